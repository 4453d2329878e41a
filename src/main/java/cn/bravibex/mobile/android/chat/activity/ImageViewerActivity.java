/*
 * Shows images full screen in a pager; the URLs and the starting index come from the intent extras
 * array and index. Each page is a FrameLayout holding a zoomable PhotoView with a loading view
 * centred on top. LoadingListener removes that loading view when the load ends and shows a toast
 * on failure. setPrimaryItem keeps currentIndex and the "n / total" indicator in step with the
 * page on screen, and tapping an image closes the activity with a fade.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.ApiUrls;
import com.nostra13.universalimageloader.core.assist.FailReason;
import unnamed.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.CustomToastUtils;

public class ImageViewerActivity extends NoImageTitleActivity {

	/**
	 * Image paths, each passed through ApiUrls.toAbsoluteImageUrl before loading; null when the
	 * extra is missing.
	 */
	private String[] imageUrls;
	private ViewPager viewPager;
	private int currentIndex;
	private TextView indicatorView;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		this.imageUrls = getIntent().getStringArrayExtra("array");
		// Page shown first; it defaults to 0 when the extra is absent.
		currentIndex = getIntent().getIntExtra("index", 0);

		setContentView(R.layout.activity_image_viewer);

		this.indicatorView = ((TextView) findViewById(R.id.indicator));

		this.viewPager = ((ViewPager) findViewById(R.id.view_pager));
		this.viewPager.setAdapter(new ImagePagerAdapter());

		this.viewPager.setCurrentItem(this.currentIndex);

		// The pager is still set up, with no pages, and the toast reports that there is nothing to
		// show.
		if ((this.imageUrls == null) || (this.imageUrls.length == 0))
			CustomToastUtils.showToast(this, "没有图片可显示");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with the back key plays no exit animation, while a tap on the image fades out
		// instead.
		overridePendingTransition(0, 0);
	}

	private class ImagePagerAdapter extends PagerAdapter implements
			PhotoViewAttacher.OnViewTapListener {

		ImagePagerAdapter() {
		}

		public int getCount() {
			if (ImageViewerActivity.this.imageUrls == null)
				return 0;
			return ImageViewerActivity.this.imageUrls.length;
		}

		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the FrameLayout returned by instantiateItem, so an identity
			// comparison is enough.
			return view == object;
		}

		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);

			ImageViewerActivity.this.currentIndex = position;

			// With 3 images and position 0 the indicator reads "1 / 3"; with a single image it is
			// hidden.
			if (ImageViewerActivity.this.imageUrls.length > 1)
				ImageViewerActivity.this.indicatorView.setText(
						position + 1 + " / "
								+ ImageViewerActivity.this.imageUrls.length);
			else
				ImageViewerActivity.this.indicatorView
						.setVisibility(View.GONE);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout frame = new FrameLayout(container.getContext());

			PhotoView imagePhotoView = new PhotoView(container.getContext());
			imagePhotoView.setOnViewTapListener(this);
			frame.addView(imagePhotoView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			View loadingView = LayoutInflater.from(container.getContext())
					.inflate(R.layout.loading_view, frame, false);
			frame.addView(loadingView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			
			container.addView(frame);

			ImageLoaderHelper
					.display(imagePhotoView,
							ApiUrls.toAbsoluteImageUrl(
								ImageViewerActivity.this.imageUrls[position]),
							0,
							new LoadingListener(loadingView));

			// The frame is both the page view and the key object that destroyItem later removes
			// from the pager.
			return frame;
		}

		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onViewTap(View view, float x, float y) {
			ImageViewerActivity.this.finish();
			ImageViewerActivity.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	protected class LoadingListener implements ImageLoadingListener {
		View loadingView;

		/**
		 * With no loading view, the listener only reports failures.
		 */
		public LoadingListener() {
			this(null);
		}

		public LoadingListener(View loadingView) {
			this.loadingView = loadingView;
		}

		/**
		 * Takes effect at most once per page: after removal the reference is cleared, so a later
		 * call finds null and does nothing.
		 */
		private void removeLoadingView() {
			if ((this.loadingView != null)
					&& (this.loadingView.getParent() != null)) {
				((ViewGroup) this.loadingView.getParent()).removeView(this.loadingView);
				this.loadingView = null;
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			removeLoadingView();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			removeLoadingView();
			CustomToastUtils.showToast(ImageViewerActivity.this
					.getApplicationContext(), "图片下载失败");
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

}
