/*
 * Shows a guide screen with agree and cancel buttons. Agreeing records the choice in UserPrefs,
 * opens WorkSectionActivity with section 4 and closes this screen. Cancelling just closes it with
 * a slide animation. Page time is reported to Umeng analytics between onResume and onPause.
 */
package cn.bravibex.mobile.android.home.activity;

import android.os.Bundle;
import android.view.View;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;

import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

public class BrigadeWorkGuidActivity extends ImageTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_brigade_guide);
        findViews();
    }

    public void findViews() {
        setTitle(R.string.brigade_guide);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired, so each visible period is timed
        // once under this page name.
        MobclickAgent.onPageStart("BrigadeWorkGuidActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BrigadeWorkGuidActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                agreeAndOpenSection();
                break;
            case R.id.btn_cancel:
                ActivityLauncher.finish(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            default:
                break;
        }
    }

    public void agreeAndOpenSection() {
        // The flag is written before WorkSectionActivity starts, so it is already stored when that
        // screen opens.
        UserPrefs.getInstance(this).putBoolean("bridageHasAgree", true);

        Bundle bundle = new Bundle();
        bundle.putInt("section", 4);
        ActivityLauncher.start(this, WorkSectionActivity.class, bundle,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        // Finishing takes the guide off the back stack, so going back from the section screen does
        // not return here.
        finish();
    }

}
