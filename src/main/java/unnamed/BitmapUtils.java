package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static Bitmap decodeSampledBitmap(String filePath, int maxSizePx) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; // 解码边界
		opts.inSampleSize = 1; // 采样率
		// The first pass reads only the dimensions and allocates no pixels.
		BitmapFactory.decodeFile(filePath, opts);
		int actualWidth = opts.outWidth;
		int actualHeight = opts.outHeight;
		float zoomRatio = 1f;

		// 采样率根据实际宽高中较大者与 maxSizePx 的比率得出。
		if (actualWidth > maxSizePx || actualHeight > maxSizePx) {
			if (actualWidth > actualHeight) {
				zoomRatio = (float) (actualWidth * 1.0 / maxSizePx);
			} else {
				zoomRatio = (float) (actualHeight * 1.0 / maxSizePx);
			}
		}

		opts.inJustDecodeBounds = false;
		// Sample size is the longer side over maxSizePx, rounded up: 4000x3000 with 1000 gives 4.
		// The decoder may round odd values down to a power of two.
		opts.inSampleSize = (int) Math.ceil(zoomRatio);
		
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * Writes the bitmap as a JPEG of the given quality to the path, recycling it afterwards when
	 * asked. A bitmap that could not be decoded (null) is reported as an IOException.
	 */
	public static void saveBitmap(Bitmap bitmap, String path, int quality, boolean recycle) throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap to save to " + path);
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
		if (recycle) {
			bitmap.recycle();
		}
	}
}
