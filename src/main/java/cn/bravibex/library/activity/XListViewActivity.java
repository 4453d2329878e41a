/*
 * Abstract list screen placed under the image title bar. After the parent builds the bar, onCreate
 * inflates xlistview_view into the content area, looks up the list and the top status views, and
 * enables pull-to-refresh and pull-to-load. Subclasses call showLoadState to switch the top area
 * between loading, click tip and hidden.
 */
package cn.bravibex.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.R;
import cn.bravibex.library.widget.XListView;

import cn.bravibex.library.widget.XListView.XListViewListener;

/**
 * Being abstract, it implements none of the XListViewListener callbacks itself; concrete
 * subclasses supply them.
 */
public abstract class XListViewActivity  extends ImageTitleActivity implements XListViewListener{
	/* 扩展其他Activity，可以使用以下资源
	 */
	protected Activity activity;
	protected XListView listView;
	protected LinearLayout topLayout;
	protected Handler handler;
	private LinearLayout loadingLayout;
	private TextView clickTipView;
	/**
	 * Final ints with constant initializers are compile-time constants, which is what lets
	 * showLoadState use them as case labels.
	 */
	protected final int modeLoading = 0;
	protected final int modeClickTip = 1;
	protected final int modeHidden = 2;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters. super must run first so the parent's contentLayout exists, and the
		// inflation must precede findViews because the list ids live in xlistview_view.
		inflateContentLayout(R.layout.xlistview_view);
		// Both classes' findViews and initEvents are private, so neither overrides the other; each
		// onCreate calls its own.
		findViews();
		initEvents();
	}

	/**
	 * 获取组件对象
	 */
	private void findViews(){
		listView = (XListView)findViewById(R.id.xlistview);
		topLayout = (LinearLayout)findViewById(R.id.xlistview_linearlayout_top);
		loadingLayout = (LinearLayout)findViewById(R.id.xlistview_linearlayout_loading);
		clickTipView = (TextView)findViewById(R.id.xlistview_textview_click_tip);
	}

	/**
	 * 初始化界面事件
	 */
	private void initEvents(){
		//是否可以下拉刷新与上拉加载
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setFooterDividersEnabled(false);
	}

	/**
	 * Accepts modeLoading (0), modeClickTip (1) or modeHidden (2); any other value changes
	 * nothing. Loading clears the top area's click listener, while the click-tip mode leaves any
	 * listener a subclass set on topLayout in place.
	 */
	protected void showLoadState(int mode) {
		switch (mode) {
			case modeLoading:
				loadingLayout.setVisibility(View.VISIBLE);
				clickTipView.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				topLayout.setOnClickListener(null);
				break;
			case modeClickTip:
				loadingLayout.setVisibility(View.GONE);
				clickTipView.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
				break;
			case modeHidden:
				loadingLayout.setVisibility(View.VISIBLE);
				clickTipView.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				break;

		}
	}
}
