/*
 * Main screen with four bottom tabs backed by a ViewPager, a sliding side pane holding the
 * settings fragment, and an unread-chat badge. onCreate first checks saved state for a removed
 * account or a login conflict, then inflates the layout, finds views and runs initTabs, which
 * wires the pager, tab clicks, push registration, update checks, the side pane and a local
 * broadcast receiver that toggles the pane. Tab state lives in currentPosition, which the pager
 * listener, tab click listeners, reportTabSelected and isChatTabSelected share, and it indexes the
 * parallel icon, id and button arrays. A static instance reference is set in onCreate and cleared
 * in onDestroy.
 */
package cn.bravibex.mobile.android.workbench.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.SlidingMenu;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatMessageManager;
import cn.bravibex.mobile.android.common.app.BravibexApp;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.login.activity.LoginActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.RegisterCallback;
import com.umeng.message.tag.TagManager;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import unnamed.QuickChatFragment;
import unnamed.TaggedLogger;
import com.umeng.analytics.MobclickAgent;
import unnamed.PersonalCenterFragment;
import unnamed.QuickNewsFragment;
import unnamed.SettingFragment;
import unnamed.TagConfig;
import com.nineoldandroids.view.ViewHelper;
import unnamed.WorkbenchFragment;

/**
 * 首页作为tab的主页面。
 *
 */
public class WorkbenchNavigationActivity extends NoImageTitleActivity implements View.OnClickListener {

    /**
     * Set at the end of onCreate and reset to null in onDestroy, so it refers to the most recently
     * created instance and callers must expect null.
     */
    public static WorkbenchNavigationActivity instance;

    private TextView homeRadioBtn;
    private TextView newsRadioBtn;
    private TextView chatRadioBtn;
    private TextView individualRadioBtn;

    private int currentPosition = 0;// tab位置，默认workbench
    private TaggedLogger logger = TaggedLogger.getInstance();
    private Context activityContext;
    private View chatLayout;
    private TextView chatMessageCount;

    /**
     * radioButtons, radioIds, unselectedIcons and selectedIcons are parallel arrays indexed by tab
     * position 0 to 3: home, news, chat, individual.
     */
    private TextView[] radioButtons;
    private int[] radioIds;
    /**
     * Maps each tab button id to its position; cleared and refilled in initTabs.
     */
    private SparseIntArray idToIndex = new SparseIntArray();
    private int[] unselectedIcons;
    private int[] selectedIcons;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there.
     */
    public Handler handler = new Handler();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private SlidingMenu slidingMenu;
    private int slideThreshold = 0;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String communication = "";
    /**
     * conflict and accountRemoved are written in onSaveInstanceState and read back by
     * checkAccountStatus when the activity is recreated.
     */
    public boolean conflict = false;
    private boolean accountRemoved = false;
    private FrameLayout contentLayout;
    private SettingFragment settingFragment;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * exit toast.
     */
    private long lastBackPressTime;

    private SettingBtnOnClickReceiver settingReceiver;

    SlidingPaneLayout.PanelSlideListener panelSlideListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

            // slideOffset runs from 0 when closed to 1 when open; settingFragment is created in
            // setupSlideMenu, which attaches this listener.
            View settingView = settingFragment.getView();

            // The settings view grows from half to full size while the content shrinks to four
            // fifths, e.g. at offset 0.6 the settings scale is 0.5 + 0.3 = 0.8 and the content
            // scale is 1 - 0.12 = 0.88.
            ViewHelper.setScaleX(settingView, 0.5f + slideOffset / 2);
            ViewHelper.setScaleY(settingView, 0.5f + slideOffset / 2);

            // The translation equals the offset itself, so it never exceeds one pixel.
            ViewHelper.setTranslationX(settingView, slideOffset);

            ViewHelper.setScaleX(contentLayout, 1 - (slideOffset / 5));
            ViewHelper.setScaleY(contentLayout, 1 - (slideOffset / 5));
        }

        @Override
        public void onPanelOpened(View panel) {
        }

        @Override
        public void onPanelClosed(View panel) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTabs later sets currentPosition back to 0, so the restored value is replaced during
        // onCreate.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("lastPosition");
        }
        // Runs before super.onCreate; if it calls finish, the rest of onCreate still runs because
        // finish does not return early.
        checkAccountStatus(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.workbench_navigation);

        findViews();
        initTabs();
        instance = this;
    }

    // 从Bundle恢复出下面的值时，需要跳到登录界面并关闭当前页面。
    public void checkAccountStatus(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            // A removed account is also logged out before the login screen opens; a conflict only
            // redirects.
            BravibexApp.getInstance().logout(null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 初始化界面元素
     */
    public void findViews() {
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingpanellayout);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        chatLayout = findViewById(R.id.chat_layout);
        homeRadioBtn = (TextView) findViewById(R.id.home_radio_btn);
        newsRadioBtn = (TextView) findViewById(R.id.news_radio_btn);
        chatRadioBtn = (TextView) findViewById(R.id.chat_radio_btn);
        individualRadioBtn = (TextView) findViewById(R.id.individual_radio_btn);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        chatMessageCount = (TextView) findViewById(R.id.chat_message_count);
    }

    /**
     * 初始化tabs
     */
    public void initTabs() {
        activityContext = this;

        chatLayout.setOnClickListener(this);

        // 添加标签
        unselectedIcons = new int[] { R.drawable.tab_home1, R.drawable.tab_message1, R.drawable.tab_chat1, R.drawable.tab_individual1 };
        selectedIcons = new int[] { R.drawable.tab_home2, R.drawable.tab_message2, R.drawable.tab_chat2, R.drawable.tab_individual2 };
        radioIds = new int[] { R.id.home_radio_btn, R.id.news_radio_btn, R.id.chat_radio_btn, R.id.individual_radio_btn };
        radioButtons = new TextView[] { homeRadioBtn, newsRadioBtn, chatRadioBtn, individualRadioBtn };

        idToIndex.clear();

        for (int i = 0; i < radioIds.length; i++) {
            idToIndex.put(radioIds[i], i);
        }
        currentPosition = 0;

        // Tab 0 starts highlighted: its selected icon is sized to its minimum width and height and
        // drawn above the text in the highlight color.
        Drawable selDrawable = getResources().getDrawable(selectedIcons[currentPosition]);
        selDrawable.setBounds(0, 0, selDrawable.getMinimumWidth(), selDrawable.getMinimumHeight());
        radioButtons[currentPosition].setCompoundDrawables(null, selDrawable, null, null);
        radioButtons[currentPosition].setTextColor(Color.parseColor("#F4700B"));

        // A limit of 4 keeps all other pages alive, so each tab fragment stays in the fragment
        // manager where getChatFragment finds it by tag.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e(WorkbenchNavigationActivity.class.getSimpleName(), "onPageSelected... position: " + position);
                // updateTabSelection treats currentPosition as the tab to clear, so it must run
                // before currentPosition takes the new value.
                updateTabSelection(position);
                currentPosition = position;
                reportTabSelected();
            }

        });

        for (int i = 0; i < radioIds.length; i++) {
            radioButtons[i].setOnClickListener(new TabClickListener(i));
        }

        setupPush();
        setupUpdateChecker();

        readCommunicationExtra();

        setupSlideMenu();

        registerSettingReceiver();
    }

    static final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to workbench, news, chat and personal center; with getCount at
            // 4, the pager does not request the plain Fragment fallback.
            return position == 0 ? new WorkbenchFragment()
                    : position == 1 ? new QuickNewsFragment() : position == 2 ? new QuickChatFragment() : position == 3 ? new PersonalCenterFragment() : new Fragment();
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    class TabClickListener implements View.OnClickListener {

        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // currentPosition still holds the old tab when updateTabSelection runs; setCurrentItem
            // then moves the pager, which also fires onPageSelected when the page actually
            // changes.
            updateTabSelection(position);
            currentPosition = position;
            viewPager.setCurrentItem(position);
        }

    }

    /**
     * 更新tabs的图标和文字颜色
     */
    public void updateTabSelection(int selectedIndex) {
        // Clears the tab at currentPosition, then highlights selectedIndex; choosing the tab that
        // is already current clears and re-highlights the same button.
        Drawable drawable = getResources().getDrawable(unselectedIcons[currentPosition]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButtons[currentPosition].setCompoundDrawables(null, drawable, null, null);
        radioButtons[currentPosition].setTextColor(Color.parseColor("#525252"));

        Drawable selDrawable = getResources().getDrawable(selectedIcons[selectedIndex]);
        selDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButtons[selectedIndex].setCompoundDrawables(null, selDrawable, null, null);
        radioButtons[selectedIndex].setTextColor(Color.parseColor("#F4700B"));
    }

    /**
     * 进入聊天页面，需要刷新未读消息数
     */
    public void refreshChatFragment() {
        // Does nothing when the chat page's fragment has not been created yet.
        QuickChatFragment fragment = getChatFragment();
        if (fragment != null) {
            fragment.refreshUnreadCount();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void reportTabSelected() {
        // Maps the current position back to its button id to choose which analytics event to send.
        int currentRadioBtnId = radioIds[currentPosition];
        switch (currentRadioBtnId) {
            case R.id.home_radio_btn:
                MobclickAgent.onEvent(this, "workbench_navigation_home_radiobutton", "首页tab");
                break;
            case R.id.news_radio_btn:
                MobclickAgent.onEvent(this, "workbench_navigation_message_radiobutton", "快讯tab");
                break;
            case R.id.chat_radio_btn:
                MobclickAgent.onEvent(this, "workbench_navigation_chat_radiobutton", "聊天tab");
                break;
            case R.id.individual_radio_btn:
                MobclickAgent.onEvent(this, "workbench_navigation_individual_radiobutton", "中心tab");
                break;
            default:
                break;
        }
    }

    public boolean isChatTabSelected() {
        // True only when position 2, the chat tab, is current.
        return radioIds[currentPosition] == R.id.chat_radio_btn;
    }

    public void updateChatBadge() {
        // 0 or a negative count hides the badge, 42 shows "42", and 100 or more shows the dot
        // placeholder.
        int unReadMsgCount = ChatMessageManager.getUnreadMsgCount();
        if (unReadMsgCount <= 0) {
            chatMessageCount.setVisibility(View.GONE);
        } else {
            chatMessageCount.setVisibility(View.VISIBLE);
            if (unReadMsgCount > 99) {
                chatMessageCount.setText("···");
            } else {
                chatMessageCount.setText(String.valueOf(unReadMsgCount));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These values are read back in onCreate and checkAccountStatus when the activity is
        // recreated from this Bundle.
        outState.putInt("lastPosition", currentPosition);
        outState.putBoolean("isConflict", conflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    private void readCommunicationExtra() {
        Bundle bundle = getIntent().getExtras();
        // communication keeps its empty default when the extra is absent.
        if (bundle != null && bundle.containsKey("communication")) {
            communication = bundle.getString("communication");
        }
    }

    public void toggleSlideMenu() {
        if (slidingMenu.isOpen()) {
            slidingMenu.closePane();
        } else {
            slidingMenu.openPane();
        }
    }

    private void setupSlideMenu() {
        settingFragment = new SettingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.slide_menu_layout, settingFragment);
        transaction.commit();

        // One tenth of the screen height, e.g. 192 px on a 1920 px tall screen.
        slideThreshold = displayMetrics.heightPixels / 10;
        slidingMenu.setPanelSlideListener(panelSlideListener);
    }

    public class SettingBtnOnClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one added to the filter in registerSettingReceiver; each
            // matching broadcast flips the pane between open and closed.
            if (intent.getAction().equals("cn.bravibex.leftbar.workbench.OPEN")) {
                toggleSlideMenu();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Every back key-down is handled here and the method returns true; other keys and actions
        // go to the default dispatch. Presses at 0 ms and 1500 ms exit the app, while presses at 0
        // ms and 2500 ms only show the toast twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                exitApp();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void registerSettingReceiver() {
        // Registered with LocalBroadcastManager, so it only gets broadcasts sent through the local
        // manager in this process; onDestroy unregisters it.
        settingReceiver = new SettingBtnOnClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.bravibex.leftbar.workbench.OPEN");
        filter.setPriority(1000);
        logger.debug("注册广播");
        LocalBroadcastManager.getInstance(this).registerReceiver(settingReceiver, filter);
    }

    private void setupUpdateChecker() {
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setDefault();
        // With auto popup off, the update dialog appears only through the listener below, and only
        // for status 0.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // 读取是否wifi更新的设置
        if (UserPrefs.getInstance(this).getBoolean("isWifiUpdate", false)) {
            UmengUpdateAgent.setUpdateOnlyWifi(true);
        } else {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(activityContext, updateInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

            @Override
            public void onClick(int status) {
                // Each dialog choice only writes a debug log; none changes behavior here.
                switch (status) {
                    case 5:
                        logger.debug("User chooses update.");
                        break;
                    case 6:
                        logger.debug("User chooses cancel.");
                        break;
                    case 7:
                        logger.debug("User chooses ignore.");
                        break;
                    default:
                        break;
                }
            }
        });

        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadEnd(int result, String file) {
                logger.debug("download file path : " + file);
            }

            @Override
            public void OnDownloadStart() {
                logger.debug("download start");
            }

            @Override
            public void OnDownloadUpdate(int progress) {
            }

        });
    }

    private void setupPush() {
        // pushAgent is declared further down but is assigned here, before AddTagsTask reads it on
        // its background thread.
        pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        pushAgent.setRegisterCallback(pushCallback);
        try {
            // TagConfig.DEFAULT_TAGS is a single comma-separated string that AddTagsTask splits
            // into separate tags.
            AddTagsTask addTagsTask = new AddTagsTask(TagConfig.DEFAULT_TAGS);
            addTagsTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RegisterCallback pushCallback = new RegisterCallback() {
        @Override
        public void onRegistered(String deviceToken) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    class AddTagsTask extends AsyncTask<Void, Void, String> {

        String tag;
        String[] tags;

        public AddTagsTask(String tag) {
            this.tag = tag;
            // Example: "a,b" becomes ["a", "b"]; surrounding spaces are not trimmed.
            tags = tag.split(",");
        }

        @Override
        protected String doInBackground(Void... params) {
            return addTags();
        }

        @Override
        protected void onPostExecute(String result) {
            onTagsAdded(result);
        }

        /**
         * Runs on the background thread; any exception from the tag call becomes the result
         * "Fail", which onPostExecute passes to onTagsAdded on the main thread.
         */
        protected String addTags() {
            String result;
            try {
                TagManager.Result tagResult = pushAgent.getTagManager().add(tags);
                result = tagResult.toString();
                Log.d("", result);
            } catch (Exception e) {
                e.printStackTrace();
                result = "Fail";
            }
            return result;
        }

        protected void onTagsAdded(String result) {
        }

    }

    private PushAgent pushAgent;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkbenchNavigationActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WorkbenchNavigationActivity");
        MobclickAgent.onResume(this);
        // Refreshes the unread badge each time the screen comes back to the foreground.
        updateChatBadge();
    }
    
    public QuickChatFragment getChatFragment() {
        // The pager adapter keeps each page's fragment in the fragment manager under this tag; the
        // chat page is page 2.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 2);
        return fragment != null ? (QuickChatFragment) fragment : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initTabs and clears the static instance set in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
        instance = null;
    }
}
