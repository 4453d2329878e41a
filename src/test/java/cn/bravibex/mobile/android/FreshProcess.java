/*
 * Makes each Robolectric test start from a state like a new app process. The order matters: the
 * request queue is stopped first, then every background thread of this sandbox is waited for, and
 * only then are the singletons cleared, so a late response cannot repopulate a singleton after it
 * was reset. Last, the server state and the chat SDK helper are set anew and the main looper's
 * queue is emptied so no message of the last test runs in this one.
 */
package cn.bravibex.mobile.android;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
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
 * background work and waits for what was already running to end, drops what it left queued for
 * the main thread, and clears the app's process-wide singletons (and the stand-ins' recorded
 * state), as a new process would.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // clear hands back the old queue, so it can still be cancelled and stopped after its
        // static field is already null.
        RequestQueue queue = (RequestQueue) clear("unnamed.RequestQueueManager", "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true); // answers on their way to the last test's app must not reach this one
            queue.stop();
        }
        // Must come after the queue is stopped and before the singletons are cleared, because work
        // still running could write into them.
        awaitBackgroundWork();
        // Guarded by isInited because the image loader is configured by the app's start, and a
        // test may have ended before that happened.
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
        clear("com.umeng.update.UmengUpdateAgent", "updateListener");
        clear("cn.sharesdk.onekeyshare.OnekeyShare", "lastPlatform");
        clear("cn.sharesdk.onekeyshare.OnekeyShare", "lastParams");
        // The server state and the chat SDK helper are static too, and are reset to what a new
        // process starts with rather than cleared to null.
        ServerConfig.applyState(ServerConfig.STATE_RELEASE);
        BravibexApp.hxSdkHelper = new KdworkHXSDKHelper();
        // The reset drops messages the last test posted to the main looper, such as delayed
        // callbacks of its screens.
        if (Looper.getMainLooper() != null) {
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
    }

    /**
     * Waits for the unnamed threads (Volley's dispatchers and the app's own background threads)
     * that this sandbox's last test started to end: a request already on the network is still
     * parsed, and its parse may store a user, a cookie or rows through the singletons cleared after
     * this. A dispatcher is told to quit again while it runs, as the interrupt of the first quit may
     * be taken by a request's work. Threads of another sandbox (tests of another configuration) only
     * reach that sandbox's singletons, which its own next test clears in the same way.
     */
    private static void awaitBackgroundWork() {
        // One deadline covers all threads together, so the whole wait is at most about a minute,
        // not a minute per thread.
        long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-<number>" name whose context class loader is
            // this sandbox's are waited for; the current thread is skipped, as joining itself
            // would never end.
            if (thread == Thread.currentThread() || !thread.getName().matches("Thread-\\d+")
                    || thread.getContextClassLoader() != FreshProcess.class.getClassLoader()) {
                continue;
            }
            // Each pass repeats quit and then joins for 100 ms, so a dispatcher whose first
            // interrupt was swallowed gets another, up to the deadline.
            while (thread.isAlive() && System.currentTimeMillis() < end) {
                if (thread instanceof NetworkDispatcher) {
                    ((NetworkDispatcher) thread).quit();
                } else if (thread instanceof CacheDispatcher) {
                    ((CacheDispatcher) thread).quit();
                }
                try {
                    thread.join(100);
                } catch (InterruptedException e) {
                    // An interrupt of the setup thread fails the setup rather than leaving the
                    // wait half done.
                    throw new AssertionError(e);
                }
            }
            if (thread.isAlive()) {
                // A thread still alive at the deadline fails the setup, since clearing state under
                // it would let it write into the next test.
                throw new AssertionError("the last test's " + thread + " is still running");
            }
        }
    }

    /**
     * Only works on static fields: boolean fields are set to false and all others to null, and the
     * previous value is returned. A class or field that cannot be found fails the setup with an
     * AssertionError.
     */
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
