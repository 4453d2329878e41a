/*
 * Sets up the process at startup. The application stores itself in a static field, opens the
 * database and loads the cached user, then makes storage folders and applies a saved server
 * environment. It then starts, in order, the image loader, request queue, map SDK, chat helper,
 * push agent, tracking and share SDK. A background thread copies the city database and reads the
 * province list. Chat identity and contact calls forward to one static helper, and getDeviceInfo
 * builds a JSON device tag on demand.
 */
package cn.bravibex.mobile.android.common.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.kdwork.KdworkHXSDKHelper;
import com.easemob.kdwork.domain.User;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

import unnamed.SimpleUserCache;
import unnamed.DatabaseManager;
import unnamed.ProvinceCityAreaUtils;
import unnamed.ServerConfig;
import unnamed.GsonHelper;
import unnamed.RequestQueueManager;
import unnamed.RoleHelper;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BravibexApp extends Application {
    private final static String CLASS_NAME = BravibexApp.class.getName();

    private static BravibexApp instance;

    /**
     * Created when the class loads, so it exists before onCreate calls onInit on it; every chat
     * accessor below forwards to this one object.
     */
    public static KdworkHXSDKHelper hxSdkHelper = new KdworkHXSDKHelper();
    // 友盟推送实例
    private PushAgent pushAgent;

    @Override
    public void onCreate() {
        // Set first: the user cache's loading thread reads the stored user through it.
        instance = this;
        // The database must be initialised before the user cache loads from it.
        DatabaseManager.init(this);
        SimpleUserCache.getInstance().loadFromDatabase();
        super.onCreate();

        AppStorage.getInstance(this).createDirs();

        initEnvironment();

        // ImageLoader
        initImageLoader(getApplicationContext());
        RequestQueueManager.init(this);

        // 注册百度地图
        SDKInitializer.initialize(this);

        // 注册环信
        hxSdkHelper.onInit(this);

        // 友盟推送
        initPush();
        RoleHelper.configureTracking();

        // 初始化shareSDK
        ShareSDK.initSDK(this);

        // 拷贝 数据库
        new Thread(new Runnable() {

            @Override
            public void run() {
                ProvinceCityAreaUtils.copyCityDatabase(BravibexApp.this);
                List<ProvinceArea> provinceAreaList = ProvinceCityAreaUtils.getProvinces(BravibexApp.this);
                Log.e("BravibexApp", "provinceAreaList:" + GsonHelper.getInstance().getGson().toJson(provinceAreaList));
            }
        }).start();

    }

    public static BravibexApp getInstance() {
        return instance;
    }

    public void initEnvironment() {
        // Only a value saved earlier under cur_env is applied; with none saved, ServerConfig keeps
        // the state it starts with.
        if (AppConfig.getInstance(this).contains("cur_env")) {
            int state = AppConfig.getInstance(this).getInt("cur_env", 3);
            ServerConfig.applyState(state);
        }
    }

    // 初始化配置图片加载类ImageLoader
    public void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk by default, decoded with power-of-two
        // downsampling in full ARGB_8888 colour.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoaderConfiguration config = null;

        // One eighth of the heap limit, capped at 8 MiB: a 128 MiB heap gives 16 MiB, cut to
        // 8388608 bytes, while a 48 MiB heap gives 6 MiB.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 1024 * 1024 * 8);
        MemoryCache memoryCache = new LruMemoryCache(maxMemory);

        // Three loader threads take tasks first in, first out. Only one size of each image is kept
        // in memory, and the disk cache holds up to 50 MiB under hashed file names.
        config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPoolSize(3)
                .memoryCache(memoryCache).defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024). // 50mb
                diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();

        imageLoader.init(config);
    }

    /**
     * 获取设备标记
     * 
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        // Returns JSON with mac and device_id. The id is the telephony device id, or the Wi-Fi MAC
        // when that is empty, or the ANDROID_ID setting when both are empty. Any exception on the
        // way is printed and null is returned.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description 初始化友盟推送
     */
    private void initPush() {

        pushAgent = PushAgent.getInstance(this);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification;
                // Messages with builder_id 1 get the custom layout with title, text and both
                // icons; every other id uses the push library's default notification.
                switch (msg.builder_id) {
                case 1:
                    // 定制1号通知栏
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                            R.layout.notification_view);
                    notificationView.setTextViewText(R.id.notification_title, msg.title);
                    notificationView.setTextViewText(R.id.notification_text, msg.text);
                    notificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    notificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                    builder.setContent(notificationView);
                    builder.setSmallIcon(getSmallIconId(context, msg));
                    // Auto-cancel removes the notification once the user taps it.
                    builder.setAutoCancel(true);

                    notification = builder.build();
                    notification.contentView = notificationView;
                    break;
                default:
                    // 其他builder_id使用默认样式
                    notification = super.getNotification(context, msg);
                    break;
                }
                return notification;
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {

            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * 获取联系人列表
     */
    public Map<String, User> getContactList() {
        // The contact list and the chat id and password below are all held by the shared helper;
        // these methods only forward to it.
        return hxSdkHelper.getContactList();
    }

    /**
     * 设置联系人列表
     */
    public void setContactList(Map<String, User> contactList) {
        hxSdkHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getHXId() {
        return hxSdkHelper.getHXId();
    }

    public String getPassword() {
        return hxSdkHelper.getPassword();
    }

    /**
     * 设置用户名
     * 
     * @param username
     */
    public void setHXId(String username) {
        hxSdkHelper.setHXId(username);
    }

    /**
     * 设置密码
     * 
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSdkHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        // Logs out of the chat service only; stored user data is wiped separately by
        // UserPrefs.logout or clear.
        hxSdkHelper.logout(emCallBack);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the share SDK that onCreate started.
        ShareSDK.stopSDK(this);
    }

}
