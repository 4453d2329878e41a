/*
 * Hosts an AreaChooseFragment as the whole content and passes it this activity's intent extras as
 * arguments. The window is pinned to the top right at full height, and the screen closes itself
 * whenever it is paused.
 */
package cn.bravibex.mobile.android.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.WindowManager;

import cn.bravibex.library.activity.NoImageTitleActivity;

import unnamed.AreaChooseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 省市选择界面
 * 
 *
 */
public class ProvinceCityChooseActivity extends NoImageTitleActivity {
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        Fragment fragment;
        fragment = new AreaChooseFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);

        // Replacing android.R.id.content makes the fragment fill the window without a layout file.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // setFinishOnTouchOutside exists from API 11 on; false keeps a touch outside the window
        // from closing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false); 
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProvinceCityChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProvinceCityChooseActivity");
        MobclickAgent.onPause(this);
        // Because it finishes on pause, leaving the screen, for example by starting another
        // activity, closes it instead of keeping it on the back stack.
        finish();
    }
}
