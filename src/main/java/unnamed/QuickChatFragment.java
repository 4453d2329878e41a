package unnamed;

import android.support.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bravibex.library.widget.ScrollTitleWithNum;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatMessageManager;
import cn.bravibex.mobile.android.chat.activity.FriendCircleFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Chat screen with two tabs, quick chat at index 0 and friend circle at index 1.
 */
public class QuickChatFragment extends CommonTitleFragment implements ActivityInitializer{

    private ScrollTitleWithNum titleBar;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String[] tabTitles;
    private Fragment[] tabFragments;
    private ChatMessageManager quickChatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate runs once. onCreateView and
        // onActivityCreated still run each time, which rebuilds the adapter and both tab
        // fragments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Sets the content layout before findViews, which looks up the title bar and pager under
        // getRootView().
        setContentLayout(R.layout.fragment_quick_chat);
        findViews();
        bindListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
    }

    public void initContent() {
        setTitle("聊天");
        setLeftImageResource(R.drawable.setting);
        hideBack();
        showLeftImage();
        pagerAdapter = new TabPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        tabTitles = new String[]{getResources().getString(R.string.quick_chat),
                getResources().getString(R.string.friend_circle)};
        // Fragments are indexed in the same order as tabTitles; index 0 is the tab that gets the
        // unread badge.
        tabFragments = new Fragment[tabTitles.length];
        quickChatFragment = new ChatMessageManager();
        tabFragments[0] = quickChatFragment;
        tabFragments[1] = new FriendCircleFragment();
        // Old pager children and pages are cleared before the new pair is set.
        viewPager.removeAllViews();
        pagerAdapter.clear();
        pagerAdapter.setPages(tabTitles, tabFragments);
        titleBar.setViewPager(viewPager);
    }

    public void findViews() {
        titleBar = (ScrollTitleWithNum) getRootView().findViewById(R.id.scrolltitle);
        viewPager = (ViewPager) getRootView().findViewById(R.id.viewpager);
    }

    public void bindListeners() {
        getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local broadcast, so only receivers in this app process get the request to open
                // the side bar.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cn.bravibex.leftbar.workbench.OPEN"));
            }
        });
    }

    /**
     * Requires onCreateView to have run; viewPager is null before that.
     */
    public boolean isFirstPageSelected() {
        return viewPager.getCurrentItem() == 0;
    }

    /**
     * The badge goes on tab 0. Before the views exist, titleBar is null and the call does nothing.
     */
    public void refreshUnreadCount() {
        int unReadMsgCount = ChatMessageManager.getUnreadMsgCount();
        if (titleBar != null) {
            titleBar.setCountBackground(0, R.drawable.circle_tip);
            titleBar.setCountText(0, unReadMsgCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuickChatFragment");
        refreshUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuickChatFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
