/*
 * Keeps a static list of live screens: each adds itself in onCreate and removes itself in
 * onDestroy, so exitApp can finish every screen still on the list.
 */
package cn.bravibex.library.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens: a support FragmentActivity that keeps the open screens so that
 * {@link #exitApp()} can close them all.
 */
public abstract class BaseActivity extends FragmentActivity {

	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Closes every open screen of the app.
	 */
	public void exitApp() {
		// Iterates over a copy so that onDestroy removing entries from the shared list cannot
		// disturb this loop.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.finish();
		}
	}
}
