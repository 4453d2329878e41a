/*
 * Full-screen splash screen that starts the logo animation, the location service and analytics,
 * and preloads friend, user, group and conversation data. After 2000 ms it opens the workbench if
 * the user is logged in, the guide on first launch, or the login screen otherwise, and then
 * finishes. The exitRequested flag is shared between the back-press handler and the delayed task,
 * so leaving early suppresses the navigation.
 */
package cn.bravibex.mobile.android.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.activity.BaseActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.BravibexApp;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.lbs.LbsService;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.kdwork.KdworkHXSDKHelper;
import com.easemob.kdwork.utils.UserUtils;

import unnamed.AppInitializer;
import unnamed.ConfigHelper;
import unnamed.TaggedLogger;
import com.umeng.analytics.MobclickAgent;
import unnamed.ActivityLauncher;
import unnamed.ViewInitializer;

/**
 * 开屏页和欢迎页
 * 
 */
public class SplashActivity extends BaseActivity implements ViewInitializer {

    /**
     * Written in onBackPressed and read by the delayed Runnable. Both run on the main thread.
     */
    private boolean exitRequested = false;

    private TaggedLogger logger;
    private TextView logoText;
    private ImageView logoImage;

    /**
     * The logger is obtained in the constructor so it is already set when initData calls
     * initDeviceInfo.
     */
    public SplashActivity() {
        super();
        logger = TaggedLogger.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏显示
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // findViews must run before initData, because startLogoAnimation uses logoImage and
        // logoText.
        findViews();
        initData();
        initEvents();
    }

    public void initData() {
        startLogoAnimation();
        startLocationService();
        initDeviceInfo();
        AppInitializer.preloadMessageImages(getApplicationContext());
        // Friend list and user info are preloaded only when a stored user exists.
        if (UserPrefs.getInstance(this).getUser() != null) {
            AppInitializer.loadFriendList(getApplicationContext());
            // 预加载用户信息
            UserUtils.updateSimpleUser(getApplicationContext());
        }

        // 开启，预加载群列表和会话列表
        if (KdworkHXSDKHelper.getInstance().isLogined()) {
            // Loading groups and conversations runs on a separate thread so the main thread keeps
            // animating. It starts only when the chat SDK reports a login.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                }
            }).start();
        }
        // 2秒钟后关闭启动页，示意动画
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 如果退出请求已经触发，就不再触发跳转。
                if (exitRequested) {
                    return;
                }
                // A missing "isFirstLogin" value defaults to true, so a fresh install without a
                // logged-in user goes to GuideActivity.
                if (UserPrefs.getInstance(SplashActivity.this).isLoggedIn()) {
                    ActivityLauncher.start(SplashActivity.this, WorkbenchNavigationActivity.class);
                } else {
                    if (UserPrefs.getInstance(SplashActivity.this).getBoolean("isFirstLogin", true)) {
                        ActivityLauncher.start(SplashActivity.this, GuideActivity.class);
                    } else {
                        ActivityLauncher.start(SplashActivity.this, LoginActivity.class);
                    }
                }
                // Finishing keeps the splash out of the back stack whichever screen was opened.
                finish();
            }
        }, 2000);

    }

    public void findViews() {
        logoImage = (ImageView) findViewById(R.id.splash_logo_imageview);
        logoText = (TextView) findViewById(R.id.splash_logo_textview);
    }

    public void initEvents() {
    }

    // 初始化统计配置及设备信息
    private void initDeviceInfo() {
        // Tracker settings are applied before MobclickAgent.init.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setReportEnabled(false);
        ConfigHelper.setEnabled(true);
        MobclickAgent.init(this);
        // The device description from BravibexApp is written through the tagged logger.
        String deviceInfo = BravibexApp.getDeviceInfo(this);
        logger.logDeviceInfo(deviceInfo);
    }

    // 开始logo动画
    private void startLogoAnimation() {
        // One Animation instance drives both the logo image and the logo text, so they move
        // together.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.wel_logo_background);
        logoImage.startAnimation(animation);
        logoText.startAnimation(animation);
    }

    // 启动定位服务
    public void startLocationService() {
        Intent locationSvc = new Intent(this, LbsService.class);
        // LbsService is started with the action "cn.bravibex.location.REQUEST".
        locationSvc.setAction("cn.bravibex.location.REQUEST");
        startService(locationSvc);
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the activity closes, so the delayed task that fires later returns
        // without navigating.
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }
}
