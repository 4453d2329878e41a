/*
 * Displays the enterprise type selection layout under an image title bar and does nothing beyond
 * inflating it.
 */
package cn.bravibex.mobile.android.home.activity;

import android.os.Bundle;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;

public class EnterpriseTypeSelectActivity extends ImageTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_select_enterprise_type);
	}
}
