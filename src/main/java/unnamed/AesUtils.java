/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding. Text becomes bytes through the GBK
 * charset, and cipher bytes become a string through CodecUtils. The one-argument forms use
 * DEFAULT_PASSWORD. Both directions build the key from the password's bytes and the IV from
 * IV_STRING's bytes, so decryption only works with the password used to encrypt. When the cipher
 * step fails, the input string is returned unchanged and the exception is logged.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * 默认密码
     */
    private static final String DEFAULT_PASSWORD = "YOUR_AES_KEY_16B";
    /**
     * IV是初始向量，CBC模式需要
     */
    private static final String IV_STRING = "0102030405060708";
    /**
     * 设置编码集
     */
    private final static String CHARSET_NAME = "GBK";
    private static TaggedLogger LOG = TaggedLogger.getLogger(AesUtils.class);

    public static String encrypt(String plainText) {
        return encrypt(DEFAULT_PASSWORD, plainText);
    }

    public static String decrypt(String cipherText) {
        return decrypt(DEFAULT_PASSWORD, cipherText);
    }

    /**
     * 加密
     *
     * @param password  密码
     * @param plainText 明文
     * @return 加密后的字符串
     */
    public static String encrypt(String password, String plainText) {
        LOG.d("加密");
        String result = plainText;
        IvParameterSpec zeroIv = new IvParameterSpec(IV_STRING.getBytes());
        // The password's platform-default bytes are the raw key, so AES needs them to be 16, 24 or
        // 32 bytes long. Any other length makes cipher.init throw, which leads to returning
        // plainText as it came in.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            byte[] encryptedData = cipher.doFinal(plainText.getBytes(CHARSET_NAME));
            result = CodecUtils.encode(encryptedData);
        } catch (Exception e) {
            LOG.e("加密失败");
            LOG.logException(e);
        }
        return result;
    }

    /**
     * 解密
     *
     * @param password   密码
     * @param cipherText 未解密的密文
     * @return 解密后的明文
     */
    public static String decrypt(String password, String cipherText) {
        LOG.d("解密");
        String plainText = cipherText;
        // Decoding runs before the try block, so an exception from CodecUtils.decode reaches the
        // caller instead of falling back to returning cipherText.
        byte[] cipherBytes = CodecUtils.decode(cipherText);
        IvParameterSpec zeroIv = new IvParameterSpec(IV_STRING.getBytes());
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] decryptedData = cipher.doFinal(cipherBytes);
            plainText = new String(decryptedData, CHARSET_NAME);
        } catch (Exception e) {
            LOG.e("解密失败");
            LOG.logException(e);
        }
        return plainText;
    }
}
