/*
 * Static wrappers around the ImageLoader singleton that display a URL into an ImageView. They can
 * take one drawable, used as the loading, empty-URL and failure placeholder, and optionally a
 * loading listener.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

	/**
	 * All calls share one builder with memory and disk caching on. Each call sets all three
	 * placeholders before build, so an earlier call's drawable does not carry over.
	 */
	private final static DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public static void display(ImageView imageView, String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}

	public static void display(ImageView imageView, String imageUrl,
			int imageResId) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions.showImageOnLoading(imageResId)
				.showImageForEmptyUri(imageResId).showImageOnFail(imageResId).build());
	}
	
	public static void display(ImageView imageView, String imageUrl,
			int imageResId, ImageLoadingListener loadListener) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions.showImageOnLoading(imageResId)
				.showImageForEmptyUri(imageResId).showImageOnFail(imageResId).build(),
				loadListener);
	}
}
