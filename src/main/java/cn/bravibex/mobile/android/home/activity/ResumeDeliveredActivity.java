/*
 * Brief confirmation screen shown after a resume is delivered: it stretches its root layout to the
 * screen size minus the status bar and closes itself one second after creation.
 */
package cn.bravibex.mobile.android.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;

import unnamed.ScreenHelper;

public class ResumeDeliveredActivity extends NoImageTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_delivered);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_layout);
        ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
        rootViewParams.width = getResources().getDisplayMetrics().widthPixels;
        // Height excludes the status bar; a 1920 px screen with a 72 px bar gives 1848 px.
        rootViewParams.height = getResources().getDisplayMetrics().heightPixels
                - ScreenHelper.getStatusBarHeight(this);
        rootView.setLayoutParams(rootViewParams);
        // The Handler is created on the thread running onCreate, so finish runs there 1000 ms
        // later with no user action.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
