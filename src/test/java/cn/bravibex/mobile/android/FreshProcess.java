package cn.bravibex.mobile.android;

import java.lang.reflect.Field;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.easemob.kdwork.KdworkHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import cn.bravibex.mobile.android.common.app.BravibexApp;
import unnamed.ServerConfig;

/**
 * Robolectric keeps a JVM's static fields from one test to the next, while the app expects each
 * start to be a new process: before each test's application is set up, this stops the last test's
 * background work, drops what it left queued for the main thread, and clears the app's
 * process-wide singletons (and the stand-ins' recorded state), as a new process would.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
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
        BravibexApp.hxSdkHelper = new KdworkHXSDKHelper();
        if (Looper.getMainLooper() != null) {
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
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
