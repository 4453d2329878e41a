/*
 * getInstance and getLogger() return one shared logger under the default tag. getLogger(Class)
 * builds a new logger on every call, tagged with the class's simple name. The long-named methods
 * only forward to d and e.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger: one per class (or one shared), writing to the Android log under its tag.
 */
public class TaggedLogger {

    private static final String DEFAULT_TAG = "bravibex";
    private static final TaggedLogger INSTANCE = new TaggedLogger(DEFAULT_TAG);

    private final String tag;

    private TaggedLogger(String tag) {
        this.tag = tag;
    }

    public static TaggedLogger getInstance() {
        return INSTANCE;
    }

    public static TaggedLogger getLogger() {
        return INSTANCE;
    }

    public static TaggedLogger getLogger(Class<?> cls) {
        return new TaggedLogger(cls.getSimpleName());
    }

    public void d(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public void debug(String msg) {
        d(msg);
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        e(msg);
    }

    public void logException(Throwable e) {
        // A throwable with no message logs as null, followed by its stack trace.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    /**
     * Logs the device description sent at start.
     */
    public void logDeviceInfo(String deviceInfo) {
        Log.i(tag, "device: " + deviceInfo);
    }
}
