/*
 * Fixed keys and values: two key names, several integer platform type codes, and the default logo
 * image address that the web page share sends to WeChat Moments.
 */
package cn.bravibex.mobile.android.common.app;

/**固定常量
 */
public class AppConstants{
    public static final String KEY_CLIENT_PLATFORM_TYPE = "clientPlatformType";
    public static final String KEY_INFO_PLATFORM_TYPE = "infoPlatformType";
    public static final int PLATFORM_TYPE_1 = 1;
    public static final int PLATFORM_TYPE_2 = 2;
    public static final int PLATFORM_TYPE_5 = 5;
    /**
     * Has the same value as PLATFORM_TYPE_1, so the two cannot be told apart by value.
     */
    public static final int PLATFORM_TYPE_1_ALT = 1;
    public static final int PLATFORM_TYPE_6 = 6;
    //logo 地址
    public static final String DEFAULT_LOGO_URL = "http://img.wdjimg.com/mms/icon/v1/3/4b/b401e1be4d7620dc096151a05bd854b3_256_256.png";
}
