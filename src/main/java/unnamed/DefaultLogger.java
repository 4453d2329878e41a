/*
 * Forwards every level call, with its tag, message and optional throwable, straight to
 * android.util.Log with no level check. Unlike LevelLogger, every call is written.
 */
package unnamed;

import android.util.Log;

/**
 * The Logger that LoggerRegistry starts with: writes to the Android log.
 */
public class DefaultLogger implements Logger {
    /**
     * Each method returns android.util.Log's own result for the write, unchanged.
     */
    public int v(String mTag, String msg) { return Log.v(mTag, msg); }
    public int v(String mTag, String msg, Throwable t) { return Log.v(mTag, msg, t); }
    public int d(String mTag, String msg) { return Log.d(mTag, msg); }
    public int d(String mTag, String msg, Throwable t) { return Log.d(mTag, msg, t); }
    public int i(String mTag, String msg) { return Log.i(mTag, msg); }
    public int i(String mTag, String msg, Throwable t) { return Log.i(mTag, msg, t); }
    public int w(String mTag, String msg) { return Log.w(mTag, msg); }
    public int w(String mTag, String msg, Throwable t) { return Log.w(mTag, msg, t); }
    public int e(String mTag, String msg) { return Log.e(mTag, msg); }
    public int e(String mTag, String msg, Throwable t) { return Log.e(mTag, msg, t); }
}
