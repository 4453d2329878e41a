package cn.bravibex.mobile.android;

import java.lang.reflect.Field;

import com.android.volley.RequestQueue;
import com.easemob.kdwork.KdworkHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.bravibex.mobile.android.common.app.BravibexApp;
import unnamed.ServerConfig;

/**
 * The app under test. Robolectric keeps a JVM's static fields from one test to the next, while
 * the app expects each start to be a new process: this clears the app's process-wide singletons
 * (and the stand-ins' recorded state) before BravibexApp.onCreate runs, as a new process would.
 */
public class FreshProcessApp extends BravibexApp {

    @Override
    public void onCreate() {
        RequestQueue queue = (RequestQueue) clear("unnamed.RequestQueueManager", "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true); // answers on their way to the last test's app must not reach this one
            queue.stop();
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        clear("cn.bravibex.mobile.android.common.app.UserPrefs", "instance");
        clear("cn.bravibex.mobile.android.common.app.AppStorage", "instance");
        clear("cn.bravibex.mobile.android.common.app.AppConfig", "instance");
        clear("cn.bravibex.mobile.android.common.lbs.LocationManager", "instance");
        clear("cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity", "instance");
        clear("unnamed.SimpleUserCache", "instance");
        clear("unnamed.RequestQueueManager", "instance");
        clear("unnamed.DatabaseManager", "instance");
        clear("com.umeng.message.PushAgent", "instance");
        clear("android.support.v4.content.LocalBroadcastManager", "mInstance");
        clear("com.umeng.update.c", "checkListener");
        clear("cn.sharesdk.onekeyshare.OnekeyShare", "lastPlatform");
        clear("cn.sharesdk.onekeyshare.OnekeyShare", "lastParams");
        ServerConfig.applyState(ServerConfig.STATE_RELEASE);
        hxSdkHelper = new KdworkHXSDKHelper();
        super.onCreate();
    }

    private static Object clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
