/*
 * Receives a tapped grid image's view and its index in the images.
 */
package unnamed;

import android.view.View;

public interface ImageItemClickListener {
	public void onItemClick(View v, int index);
}
