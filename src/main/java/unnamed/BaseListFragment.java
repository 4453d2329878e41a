/*
 * Abstract list screen built on an XListView layout. onCreateView inflates the layout;
 * onActivityCreated then looks up the views, enables pull-to-refresh and load-more, and finally
 * passes the root to the subclass's initContentView. A top layout shows either a loading indicator
 * or a tap-to-reload tip, switched by setState. The view fields stay null until onActivityCreated
 * has run, so setState and subclass view code must come after it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.R;
import cn.bravibex.library.widget.XListView;

public abstract class BaseListFragment extends BaseFragment implements
        ListCallback {
    protected final int STATE_LOADING = 0;
    protected final int STATE_TIP = 1;
    protected final int STATE_HIDDEN = 2;
    protected Activity mActivity;
    protected XListView mListView;
    protected View mRootView;
    protected LinearLayout mTopLayout; // 提示布局
    private LinearLayout mLoadingLayout; // loading提示信息布局
    private TextView mClickTipTextView; // 点击页面重新加载提示

    public BaseListFragment(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the constructor was given no activity, the host activity is looked up and finished
        // at once.
        if (mActivity == null) {
            mActivity = getActivity();
            mActivity.finish();
        }
        System.out.println("onCreateView--->");
        // Inflated with no parent, so the layout's root layout params are not resolved against a
        // container.
        this.mRootView = inflater.inflate(R.layout.xlistview_view, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("onActivityCreated--->");
        initViews();
        initListView();
        // Runs last so the subclass can already use mListView and the tip views found above.
        initContentView(this.mRootView);
    }

    private void initViews() {
        mListView = (XListView) mRootView.findViewById(R.id.xlistview);
        mTopLayout = (LinearLayout) mRootView.findViewById(R.id.xlistview_linearlayout_top);
        mLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.xlistview_linearlayout_loading);
        mClickTipTextView = (TextView) mRootView.findViewById(R.id.xlistview_textview_click_tip);
    }

    private void initListView() {
        mListView.setPullRefreshEnable(true); // 是否能够下拉刷新
        mListView.setFooterDividersEnabled(false);
        mListView.setPullLoadEnable(true);// 是否能够上拉加载
    }

    protected abstract void initContentView(View root);

    /**
     * Values other than the three STATE constants change nothing. STATE_LOADING clears the top
     * layout's click listener, while STATE_TIP keeps any listener set earlier. STATE_HIDDEN hides
     * the whole top layout but leaves its loading part visible for the next time it is shown.
     */
    protected void setState(int type) {
        switch (type) {
            case STATE_LOADING: // 加载中，不能点击。
                mLoadingLayout.setVisibility(View.VISIBLE);
                mClickTipTextView.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mTopLayout.setOnClickListener(null);
                break;
            case STATE_TIP: // 给定提示，可以点击重新加载
                mLoadingLayout.setVisibility(View.GONE);
                mClickTipTextView.setVisibility(View.VISIBLE);
                mTopLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_HIDDEN: // 隐藏提示
                mLoadingLayout.setVisibility(View.VISIBLE);
                mClickTipTextView.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
                break;
        }
    }
}
