package unnamed;

import android.util.Log;

/**
 * The app's logger: one per class (or one shared), writing to the Android log under its tag.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "bravibex";
    private static final Logger2 INSTANCE = new Logger2(DEFAULT_TAG);

    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static Logger2 getLogger() {
        return INSTANCE;
    }

    public static Logger2 getLogger(Class<?> cls) {
        return new Logger2(cls.getSimpleName());
    }

    public void d(String msg) {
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
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    /**
     * Logs the device description sent at start.
     */
    public void logDeviceInfo(String deviceInfo) {
        Log.i(tag, "device: " + deviceInfo);
    }
}
