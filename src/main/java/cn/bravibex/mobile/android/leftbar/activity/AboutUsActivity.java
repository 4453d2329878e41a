/*
 * Shows the about-us screen with two tappable rows: one opens the feedback screen, the other opens
 * the guide screen with a marker saying it was opened from here. onCreate inflates the content,
 * finds the rows, sets the title and then wires the click listeners. The resume and pause hooks
 * report page start and end to Umeng analytics under one page name.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.login.activity.GuideActivity;

import unnamed.ActivityInitializer;
import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends ImageTitleActivity  implements ActivityInitializer{

    /**
     * @field @Desc：意见反馈
     */
    private RelativeLayout opinionLayout;
    
    /**
     * @field @Desc:新手指导
     */
    private RelativeLayout guideLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_about_us);
        // initViews must run before initListeners, because initListeners calls setOnClickListener
        // on the rows that initViews finds; in the reverse order both fields would still be null.
        initViews();
        initTitle();
        initListeners();
        
    }

    /**
     * @Desc：初始化标题
     */
    public void initTitle() {
        setTitleText("关于我们");
    }
    
    /**
     * @Desc： 初始化控件
     */
    public void initViews() {
    	opinionLayout = (RelativeLayout) findViewById(R.id.opinion_relayout);
    	guideLayout= (RelativeLayout) findViewById(R.id.guide_relayout);
    }

    /**
     * @Desc：初始化按钮监听事件
     */
    public void initListeners() {
    	opinionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(
						AboutUsActivity.this,
						FeedbackActivity.class,R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		});

    	guideLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only this launch passes a bundle; its single string extra, "comeFrom" =
				// "aboutUs", marks the launch as coming from this screen.
				Bundle bundle = new Bundle();
				bundle.putString("comeFrom", "aboutUs");
				ActivityLauncher.start(AboutUsActivity.this,
						GuideActivity.class, bundle,
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		});
    	
    	
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause with the same name, so each
        // visible stretch of the screen is counted once.
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }
}
