package unnamed;

import android.widget.ImageView;

public class ImageLoaderHelper {

	/**
	 * Shared options builder. Each call with a resource id applies it through three setters before
	 * building, so the builder holds the last call's values.
	 */
	private final static qv.a displayOptions = new qv.a()
			.b(true).d(true);

	public static void display(ImageView imageView, String imageUrl) {
		qw imgLoader = qw.a();
		imgLoader.a(imageUrl, imageView);
	}

	public static void display(ImageView imageView, String imageUrl,
			int imageResId) {
		qw imgLoader = qw.a();
		imgLoader.a(imageUrl, imageView, displayOptions.c(imageResId)
				.b(imageResId).a(imageResId).d());
	}
	
	public static void display(ImageView imageView, String imageUrl,
			int imageResId, sc loadListener) {
		qw imgLoader = qw.a();
		imgLoader.a(imageUrl, imageView, displayOptions.c(imageResId)
				.b(imageResId).a(imageResId).d(),
				loadListener);
	}
}
