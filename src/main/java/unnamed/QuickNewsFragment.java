/*
 * Shows the two news lists as swipeable pages under a scrolling tab strip, with titles from the
 * titles array and one TypeNewsFragment per page. The first page uses newsType 1 and the second
 * newsType 2. Selecting a page logs an analytics event for it, and the left title image sends the
 * workbench-open local broadcast.
 */
package unnamed;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.bravibex.library.widget.ScrollTitleWithNum;
import cn.bravibex.mobile.android.R;
import com.umeng.analytics.MobclickAgent;

public class QuickNewsFragment extends CommonTitleFragment implements ActivityInitializer {

	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private ScrollTitleWithNum tabTitle;
	private ImageView menuButton;
	private String[] titles = new String[] { "校园头条", "宣讲会"};

	/**
	 * Sized from titles so each title has exactly one page; adding a title needs a matching
	 * fragment in initData and a case in onPageSelected.
	 */
	private Fragment[] fragments = new Fragment[titles.length];

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentLayout(R.layout.fragment_news);
		// initViews must come first, because bindListeners and initData both use the views it
		// finds.
		initViews();
		bindListeners();
		initData();
	}
    public void initViews() {
		tabTitle = (ScrollTitleWithNum) getRootView().findViewById(R.id.news_scrolltitle);
		viewPager = (ViewPager) getRootView().findViewById(R.id.news_viewpager);
		menuButton = getLeftImageView();
	}
	
	public void bindListeners() 
	{
		tabTitle.setOnScrollTitlePageChangeListener(new ScrollTitleWithNum.PageChangeListener() 
		{
					@Override
					public void onPageScrollStateChanged(int state) 
					{

					}
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
					{
					}

					@Override
					public void onPageSelected(int position) 
					{
						// Positions follow the order of titles: 0 logs the campus headlines event,
						// 1 logs the presentations event, and any other position logs nothing.
						switch (position) 
						{
						case 0:
							onFirstPageSelected();
							break;
						case 1:
							onSecondPageSelected();
							break;
						default:
							break;
						}
					}
				});
		menuButton.setOnClickListener(new android.view.View.OnClickListener() 
		{
					@Override
					public void onClick(View v) 
					{
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
								new Intent("cn.bravibex.leftbar.workbench.OPEN"));
					}
				});

	}
	
	public void initData()
	{
		setTitle("快讯");
		setLeftImageResource(R.drawable.setting);
		hideBack();
		showLeftImage();
	    pagerAdapter = new TabPagerAdapter(getActivity());
		viewPager.setAdapter(pagerAdapter);
		fragments[0] = new TypeNewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("newsType", 1);
		fragments[0].setArguments(bundle);
		fragments[1] = new TypeNewsFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("newsType", 2);
		fragments[1].setArguments(bundle1);
		viewPager.removeAllViews();
		pagerAdapter.clear();
		pagerAdapter.setPages(titles, fragments);
		tabTitle.setViewPager(viewPager);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The Umeng page name here must match the one passed in onPause.
		MobclickAgent.onPageStart("QuickNewsFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("QuickNewsFragment");
	}

	// One analytics event per news tab, as the main screen reports its tabs.
	private void onFirstPageSelected()
	{
		MobclickAgent.onEvent(getActivity(), "quick_news_campus_headlines", "校园头条");
	}

	private void onSecondPageSelected()
	{
		MobclickAgent.onEvent(getActivity(), "quick_news_presentations", "宣讲会");
	}
}
