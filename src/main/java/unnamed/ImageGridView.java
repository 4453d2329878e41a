/*
 * Lays out up to nine image thumbnails inside a parent view as at most three rows of three. The
 * row container is inflated once and the image views are added to its rows. The constructors and
 * setImages store the images and call layoutImages. Each image view gets an ImageClickListener
 * holding its index, which forwards taps to the listener set with setOnItemClickListener.
 * getPicUrls covers every image, including any past the ninth.
 */
package unnamed;

import cn.bravibex.library.widget.ScrollTitleWithNum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.model.Image;

import java.util.List;

public class ImageGridView {
	
	private final int maxColumns = 3;
	private ViewGroup parentGroup;
	private ViewGroup imageGroupView;
	private Image[] images;
	private ImageItemClickListener itemClickListener;

	public ImageGridView(ViewGroup parentGroup, List<Image> images) {
		this.parentGroup = parentGroup;
		// A null list throws NullPointerException on size(), while the array constructor accepts
		// null and then lays out nothing.
		this.images = new Image[images.size()];
		this.images = images.toArray(this.images);
		layoutImages();
	}
	
	public ImageGridView(ViewGroup parentGroup, Image[] images) {
		this.parentGroup = parentGroup;
		this.images = images;
		layoutImages();
	}
	
	/**
	 * Returns an empty array when images is null, for example after release. It uses the original
	 * pictures, while the grid shows thumbnails.
	 */
	public String[] getPicUrls() {
		String[] picUrls = new String[0];
		if (images != null) {
			picUrls = new String[images.length];
			for (int i = 0; i < images.length; i++) {
				picUrls[i] = images[i].getOriginalPic();
			}
		}
		
		return picUrls;
	}
	
	public void setOnItemClickListener (ImageItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	private void layoutImages() {
		if (images == null || images.length == 0)
			return;
		
		if (imageGroupView == null) {
			imageGroupView = (ViewGroup) LayoutInflater.from(parentGroup.getContext()).inflate(R.layout.view_image_group, parentGroup, false);
			parentGroup.addView(imageGroupView);
		}
		int screenWidth = parentGroup.getResources().getDisplayMetrics().widthPixels;
		
		final ViewGroup lineGroup1 = (ViewGroup) imageGroupView.findViewById(R.id.line_one);
		final ViewGroup lineGroup2 = (ViewGroup) imageGroupView.findViewById(R.id.line_two);
		final ViewGroup lineGroup3 = (ViewGroup) imageGroupView.findViewById(R.id.line_three);
		
		ViewGroup currentLineGroup;
		// A lone image sits in the first row at 35% of the screen width, with its height following
		// the content. On a 1080-pixel screen that is ceil(378.0) = 378 pixels.
		if (images.length == 1) {
			// 单图
			int singleImageWidth = (int) Math.ceil(screenWidth * 0.35);
			final ImageView imageView = (ImageView) LayoutInflater.from(parentGroup.getContext()).inflate(R.layout.view_photo_select_item, lineGroup1, false);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			imageView.setMinimumWidth(singleImageWidth);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = singleImageWidth;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lineGroup1.addView(imageView, params);
			imageView.setOnClickListener(new ImageClickListener(0));
			ImageLoaderHelper.display(imageView, ApiUrls.toAbsoluteImageUrl(images[0].getThumbnailPic()), R.drawable.icon_friend_circle_default);
		} else {
			// The grid width is the screen width less dipToPx of 96. If that call returns 288 on a
			// 1080-pixel screen, 792 pixels remain and each square cell is 792 / 3 = 264.
			int parentGroupWidth = screenWidth - ScrollTitleWithNum.dipToPx(parentGroup.getContext(), 32 * 3);
			int imageSize = parentGroupWidth / maxColumns;
			
			// Indices 0–2 go to row one, 3–5 to row two and 6–8 to row three. The loop breaks at
			// index 9, so images past the ninth get no view.
			for(int i=0;i<images.length;i++) {
				if(i < maxColumns) {
					currentLineGroup = lineGroup1;
				} else if (i < maxColumns * 2) {
					currentLineGroup = lineGroup2;
				} else if (i < maxColumns * 3) {
					currentLineGroup = lineGroup3;
				} else {
					break;
				}
				addChildImage(currentLineGroup, imageSize, i);
			}
		}
		
		// Unused rows are set INVISIBLE rather than GONE, so they keep their layout space. For
		// example, five images show rows one and two.
		if (images.length <= 3) {
			lineGroup2.setVisibility(View.INVISIBLE);
			lineGroup3.setVisibility(View.INVISIBLE);
		} else if (images.length <= 6) {
			lineGroup2.setVisibility(View.VISIBLE);
			lineGroup3.setVisibility(View.INVISIBLE);
		} else {
			lineGroup2.setVisibility(View.VISIBLE);
			lineGroup3.setVisibility(View.VISIBLE);
		}
	}
	
	private void addChildImage(ViewGroup lineGroup, int imageSize, int index) {
		ImageView childImageView = (ImageView) LayoutInflater.from(parentGroup.getContext()).inflate(R.layout.view_photo_select_item, lineGroup, false);
		ViewGroup.LayoutParams params = childImageView.getLayoutParams();
		params.width = imageSize;
		params.height = imageSize;
		lineGroup.addView(childImageView, params);
		childImageView.setOnClickListener(new ImageClickListener(index));
		ImageLoaderHelper.display(childImageView, ApiUrls.toAbsoluteImageUrl(images[index].getThumbnailPic()), R.drawable.icon_friend_circle_default);
	}
	
	/**
	 * The index is fixed when the listener is created, but itemClickListener is read at tap time.
	 * A listener set after layout therefore still gets taps, and with none set a tap does nothing.
	 */
	private class ImageClickListener implements View.OnClickListener {
		int index;
		
		public ImageClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null)
				itemClickListener.onItemClick(v, index);
		}
	}
	
	
	/**
	 * clearViews runs first and also drops the click listener, so setOnItemClickListener has to be
	 * called again after either setImages.
	 */
	public void setImages(List<Image> images) {
		clearViews();
		this.images = new Image[images.size()];
		this.images = images.toArray(this.images);
		layoutImages();
	}
	
	public void setImages(Image[] images) {
		clearViews();
		this.images = images;
		layoutImages();
	}
	
	public void clearViews() {
		if (imageGroupView != null) {
			ViewGroup lineGroup1 = (ViewGroup) imageGroupView.findViewById(R.id.line_one);
			ViewGroup lineGroup2 = (ViewGroup) imageGroupView.findViewById(R.id.line_two);
			ViewGroup lineGroup3 = (ViewGroup) imageGroupView.findViewById(R.id.line_three);
			
			lineGroup1.removeAllViews();
			lineGroup2.removeAllViews();
			lineGroup3.removeAllViews();
		}
		itemClickListener = null;
	}
	
	/**
	 * Removes every child of parentGroup, not only the grid container, and forgets the images. The
	 * next setImages inflates a fresh container.
	 */
	public void release() {
		parentGroup.removeAllViews();
		imageGroupView = null;
		images = null;
	}
}
