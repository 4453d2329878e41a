package cn.bravibex.mobile.android.workbench.activity;

import cn.bravibex.library.activity.NoImageTitleActivity;

/**
 * Picks images on the device (extras show_camera, max_select_count, select_count_mode,
 * default_list); returns their paths as select_result.
 */
public class MultiImageSelectorActivity extends NoImageTitleActivity {
}
