/*
 * Shows a four-page introduction in a ViewPager, built from layouts inflated by hand. A "next"
 * text on each of pages one to three and a start button on page four all call skipGuide. skipGuide
 * just closes the guide when it was opened with comeFrom "aboutUs". Otherwise it opens
 * LoginActivity and then closes. The page-change callbacks are registered but do nothing.
 */
package cn.bravibex.mobile.android.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;

import java.util.ArrayList;

import unnamed.AppInitializer;
import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import unnamed.StringValidator;
import unnamed.ViewInitializer;
import unnamed.ViewPagerAdapter;

/***
 * 用户新手引导页面
 * 
 */
public class GuideActivity extends Activity implements ViewInitializer,
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private View guideView1, guideView2, guideView3, guideView4;
	private Button startButton;
	private TextView nextTextView1, nextTextView2, nextTextView3;

	/**
	 * Stays null when the intent has no extras. skipGuide checks isNotEmpty before calling equals
	 * on it.
	 */
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// findViews must come first, because initData adds the inflated pages and uses viewPager.
		findViews();
		initData();
		initEvents();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	public void initData() {
		pageViews = new ArrayList<View>();
		// The list is given to the adapter while still empty and filled after setAdapter.
		// notifyDataSetChanged at the end tells the pager to re-read the page count.
		pagerAdapter = new ViewPagerAdapter(pageViews);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		pageViews.add(guideView1);
		pageViews.add(guideView2);
		pageViews.add(guideView3);
		pageViews.add(guideView4);
		pagerAdapter.notifyDataSetChanged();

		if (getIntent() != null && getIntent().getExtras() != null) {
			comeFrom = getIntent().getExtras().getString("comeFrom");
		}

		// Runs on every creation of this activity, whichever way it was opened.
		AppInitializer.reportDeviceInfo(this);
	}

	public void findViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent. Each page's controls are therefore looked up on that page's own
		// view, because these views are not part of activity_guide.
		guideView1 = inflater.inflate(R.layout.guide_view01, null);
		guideView2 = inflater.inflate(R.layout.guide_view02, null);
		guideView3 = inflater.inflate(R.layout.guide_view03, null);
		guideView4 = inflater.inflate(R.layout.guide_view04, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The start button exists only on page four, and the "next" texts only on pages one to
		// three.
		startButton = (Button) guideView4.findViewById(R.id.guide_start_btn);
		nextTextView1 = (TextView) guideView1.findViewById(R.id.next_guide_tv1);
		nextTextView2 = (TextView) guideView2.findViewById(R.id.next_guide_tv2);
		nextTextView3 = (TextView) guideView3.findViewById(R.id.next_guide_tv3);
	}

	public void initEvents() {
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipGuide();
			}
		});
		nextTextView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipGuide();
			}
		});
		nextTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipGuide();
			}
		});
		nextTextView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipGuide();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}

	private void skipGuide() {
		// For example, comeFrom "aboutUs" only finishes, returning to the screen that opened the
		// guide. Null or any other value opens LoginActivity with slide animations and finishes,
		// so the guide is left off the back stack.
		if (StringValidator.isNotEmpty(comeFrom)
				&& comeFrom.equals("aboutUs")) {
			finish();
		} else {
			ActivityLauncher.start(this, LoginActivity.class,
					R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			finish();
		}
	}
}
