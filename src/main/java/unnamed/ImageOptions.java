/*
 * Builds the Universal Image Loader display settings used for loading images: the logo drawable
 * stands in while loading and for empty or failed sources, and results are cached in memory and on
 * disk. A new options object is built on every call.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.bravibex.mobile.android.R;

public class ImageOptions {


    public static DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.logo) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.logo) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置支持拉伸ImageView
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20)).displayer(new FadeInBitmapDisplayer(100))
                .build(); // 构建完成
    }

}
