/*
 * Wraps android.util.Log behind one static bit mask. Each level method tests its bit with
 * isLevelEnabled and returns early when the bit is clear; otherwise it writes under either the
 * fixed logTag or a tag the caller passes. The mask is process-wide static state set by
 * setLogLevel, so one call changes the output for every caller. logException and logBytes build
 * their text and then go through error(), while getStackTraceString and println bypass the mask.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Levels are single bits, and a call logs only when its bit is set in logLevel. For example,
 * setLogLevel(warnLevel | errorLevel) = 0x18 enables warn and error only, and levelAll is 0x1f,
 * all five bits.
 */
public class LevelLogger {
    public static final int verboseLevel = 0x01;
    public static final int debugLevel   = 0x02;
    public static final int infoLevel    = 0x04;
    public static final int warnLevel    = 0x08;
    public static final int errorLevel   = 0x10;
    public static final int levelOff     = 0x00;
    public static final int levelAll     = 0x1f;

    /**
     * Tag used by every overload that takes no tag argument, such as verbose(msg) or error(msg,
     * e).
     */
    private static final String logTag   = "PANDO_LOG";
    /**
     * Starts at levelOff, so nothing is logged until setLogLevel is called.
     */
    private static int logLevel          = levelOff;

    /**
     * Replaces the whole mask rather than adding to it. After levelAll, setLogLevel(debugLevel)
     * leaves 0x02, so only debug output remains. Bits above 0x10 match no level and have no
     * effect.
     */
    public static final void setLogLevel(int level) {
        LevelLogger.logLevel = level;
    }

    private static boolean isLevelEnabled(int level) {
        // Masking and testing for > 0 works because every level is a small positive bit, and
        // levelOff matches nothing.
        return ((LevelLogger.logLevel & level) > 0);
    }

    public static void verbose(String msg) {
        if (!isLevelEnabled(verboseLevel)) {
            return;
        }
        android.util.Log.v(logTag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!isLevelEnabled(verboseLevel)) {
            return;
        }
        android.util.Log.v(tag, msg);
    }

    public static void debug(String msg) {
        if (!isLevelEnabled(debugLevel)) {
            return;
        }
        android.util.Log.d(logTag, msg);
    }

    /**
     * Passing a literal null as the second argument is ambiguous between the (String, Throwable)
     * and (String, String) overloads and won't compile without a cast.
     */
    public static void debug(String msg, Throwable e) {
        if (!isLevelEnabled(debugLevel)) {
            return;
        }
        android.util.Log.d(logTag, msg, e);
    }

    public static void debug(String tag, String msg) {
        if (!isLevelEnabled(debugLevel)) {
            return;
        }
        android.util.Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (!isLevelEnabled(debugLevel)) {
            return;
        }
        android.util.Log.d(tag, msg, e);
    }

    public static void info(String msg) {
        if (!isLevelEnabled(infoLevel)) {
            return;
        }
        android.util.Log.i(logTag, msg);
    }

    public static void info(String msg, Throwable e) {
        if (!isLevelEnabled(infoLevel)) {
            return;
        }
        android.util.Log.i(logTag, msg, e);
    }

    public static void info(String tag, String msg) {
        if (!isLevelEnabled(infoLevel)) {
            return;
        }
        android.util.Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        if (!isLevelEnabled(infoLevel)) {
            return;
        }
        android.util.Log.i(tag, msg, e);
    }

    public static void warn(String msg) {
        if (!isLevelEnabled(warnLevel)) {
            return;
        }
        android.util.Log.w(logTag, msg);
    }

    public static void warn(String msg, Throwable e) {
        if (!isLevelEnabled(warnLevel)) {
            return;
        }
        android.util.Log.w(logTag, msg, e);
    }

    public static void warn(String tag, String msg) {
        if (!isLevelEnabled(warnLevel)) {
            return;
        }
        android.util.Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        if (!isLevelEnabled(warnLevel)) {
            return;
        }
        android.util.Log.w(tag, msg, e);
    }

    public static void error(String msg) {
        if (!isLevelEnabled(errorLevel)) {
            return;
        }
        android.util.Log.e(logTag, msg);
    }
    
    /**
     * Goes through error(), so it prints only when the error bit is set. The stack trace string is
     * still built when the level is off.
     */
    public static void logException(Throwable e){
        error(stackTraceToString(e));
    }
    
    public static void logException(Throwable e, String msg){
        // The message comes first, then a newline, then the full trace. logException(e, "save
        // failed") logs "save failed" on its own line above the trace, under logTag.
        error(msg+"\n"+stackTraceToString(e));
    }

    public static void error(String msg, Throwable e) {
        if (!isLevelEnabled(errorLevel)) {
            return;
        }
        // The throwable is handed to Log.e, which formats the trace itself. logException instead
        // builds the text with stackTraceToString.
        android.util.Log.e(logTag, msg, e);
    }

    public static void error(String tag, String msg) {
        if (!isLevelEnabled(errorLevel)) {
            return;
        }
        android.util.Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (!isLevelEnabled(errorLevel)) {
            return;
        }
        android.util.Log.e(tag, msg, tr);
    }

    /**
     * Unlike the level methods, this and println skip the logLevel check.
     */
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    public static int println(
        int priority,
        String tag,
        String msg)
    {
        // priority and tag are passed straight through, so the caller picks the Log priority
        // constant.
        return android.util.Log.println(priority, tag, msg);
    }

    public static String stackTraceToString(Throwable e) {
        // printStackTrace writes the trace and its cause chain into the StringWriter, whose buffer
        // becomes the result. e must not be null, since it is dereferenced directly.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * Each byte is written in hex followed by a space, at error level. Negative bytes sign-extend,
     * so 0x80 prints as "ffffff80", and there is no zero padding, so 0x05 prints as "5". A null
     * body logs nothing.
     */
    public static void logBytes(String tag, byte[] body) {
        if (body != null) {
            StringBuffer sBuffer = new StringBuffer();
            for (int j = 0; j < body.length; j++) {
                sBuffer.append(Integer.toHexString(body[j])).append(" ");
            }

            // The logged text is the label followed by the hex dump; the array's length itself is
            // not printed.
            error("body length: " + sBuffer.toString());
        }
    }
    
}
