/*
 * Screen that lists the device's images in a grid and lets the user pick one or several, with an
 * optional camera cell first. onCreate reads the extras, fills images once and then wires the
 * grid. In single mode a tap returns at once. In multi mode taps toggle entries in selected, up to
 * maxCount, and the commit button returns them. A camera shot is saved to the app's image
 * directory and added to the result. Every exit with a result goes through returnResult, while
 * back returns RESULT_CANCELED.
 */
package cn.bravibex.mobile.android.workbench.activity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppStorage;
import unnamed.BitmapUtils;

/**
 * Picks images on the device (extras show_camera, max_select_count, select_count_mode,
 * default_list); returns their paths as select_result.
 */
public class MultiImageSelectorActivity extends NoImageTitleActivity {

	/**
	 * Passed with the camera intent and checked in onActivityResult, so results for other requests
	 * are ignored.
	 */
	private static final int REQUEST_CAMERA = 100;

	/**
	 * Filled once by loadImages before the adapter is created; the grid indexes into it and it is
	 * never changed afterwards.
	 */
	private final ArrayList<String> images = new ArrayList<String>();
	/**
	 * Picks in multi mode, in the order they were made; the commit button returns this same list.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private boolean showCamera;
	private int maxCount;
	/**
	 * True when select_count_mode is 1, which is also the default; any other value means a single
	 * pick.
	 */
	private boolean multi;
	private Button commitButton;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_multi_image);
		Intent intent = getIntent();
		// The fallbacks are camera shown, a limit of 9 and multi mode, so an intent with no extras
		// gives a multi picker of up to 9 images with a camera cell.
		showCamera = intent.getBooleanExtra("show_camera", true);
		maxCount = intent.getIntExtra("max_select_count", 9);
		multi = intent.getIntExtra("select_count_mode", 1) == 1;
		ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
		// Preselected paths are kept only in multi mode and are added as given, even beyond
		// maxCount; in single mode they are dropped.
		if (multi && defaults != null) {
			selected.addAll(defaults);
		}
		// Runs before the adapter exists, so the first layout already sees the full list.
		loadImages();

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		commitButton = (Button) findViewById(R.id.commit);
		// Single mode hides the commit button, since a tap there returns immediately.
		commitButton.setVisibility(multi ? View.VISIBLE : View.GONE);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult(selected);
			}
		});
		// Must come after commitButton is assigned. It sets the count label, e.g. 2 picks of 9
		// gives the finish text followed by (2/9), and disables the button while nothing is
		// picked.
		updateCommitText();

		GridView grid = (GridView) findViewById(R.id.grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the camera cell shown, position 0 is the camera and every image sits one
				// position later; getItem undoes that shift.
				if (showCamera && position == 0) {
					openCamera();
				} else {
					selectImage(adapter.getItem(position));
				}
			}
		});
	}

	/** Reads the paths of the images in the device's media store, newest first. */
	private void loadImages() {
		// Only the DATA column, the file path, is read, newest DATE_ADDED first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves images empty, so the grid then shows only the camera cell, if there
		// is one.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with a null path or a file that no longer exists are skipped.
				if (path != null && new File(path).exists()) {
					images.add(path);
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void selectImage(String path) {
		// Single mode returns the tapped path alone and ignores selected.
		if (!multi) {
			ArrayList<String> result = new ArrayList<String>();
			result.add(path);
			returnResult(result);
			return;
		}
		// A second tap on a picked path unpicks it. A new pick at the limit is ignored without
		// notice: with 9 of 9 picked, a tap on an unpicked image changes nothing.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() < maxCount) {
			selected.add(path);
		}
		updateCommitText();
		// Redraws the grid so the check marks follow the new selection.
		adapter.notifyDataSetChanged();
	}

	private void updateCommitText() {
		commitButton.setText(getString(R.string.finish) + "(" + selected.size() + "/" + maxCount + ")");
		commitButton.setEnabled(!selected.isEmpty());
	}

	private void openCamera() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/** The camera returns its picture as the "data" bitmap; it is saved and returned as a path. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancelled capture or a missing result intent leaves the screen
		// open with nothing changed.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The file name carries the current time in milliseconds, giving camera_ followed by the
		// millis and .jpg inside the image directory.
		String path = AppStorage.getInstance(this).getImageDir() + "camera_" + System.currentTimeMillis() + ".jpg";
		try {
			// If saving fails, the trace is printed and the screen stays open without returning
			// anything.
			BitmapUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), path, 90, true);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Multi mode copies the current picks and adds the photo, so the result can hold one more
		// than maxCount; single mode returns the photo alone.
		ArrayList<String> result = new ArrayList<String>(multi ? selected : new ArrayList<String>());
		result.add(path);
		returnResult(result);
	}

	/**
	 * The paths go back under select_result with RESULT_OK, and the screen closes.
	 */
	private void returnResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", paths);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Reads images, selected, showCamera and multi straight from the activity and keeps no state
	 * of its own.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The camera adds one cell; e.g. 5 images with the camera shown gives 6 cells.
			return images.size() + (showCamera ? 1 : 0);
		}

		@Override
		public String getItem(int position) {
			// Must not be called for the camera cell, which would map to index -1; e.g. with the
			// camera shown, position 3 maps to images index 2.
			return images.get(showCamera ? position - 1 : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the camera cell and type 1 an image cell, so recycled views of one kind
			// never bind as the other.
			return showCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 0) {
				// The camera cell needs no binding, so a recycled one is returned unchanged.
				return convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.list_item_camera, parent, false);
			}
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
			}
			String path = getItem(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// Every bind loads the picture from its file URI through the shared ImageLoader
			// instance.
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), image);
			ImageView check = (ImageView) convertView.findViewById(R.id.checkmark);
			// Check marks appear only in multi mode.
			check.setVisibility(multi ? View.VISIBLE : View.GONE);
			check.setImageResource(selected.contains(path) ? R.drawable.btn_selected : R.drawable.btn_unselected);
			return convertView;
		}
	}
}
