/*
 * Holds one process-wide Logger, starting as a DefaultLogger; setLogger replaces it for every
 * later getLogger caller.
 */
package unnamed;

public final class LoggerRegistry {
    private static Logger sLogger = new DefaultLogger();

    /**
     * 设置自定义 Logger
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    /**
     * 取得当前的 Logger
     */
    public static Logger getLogger() {
        return sLogger;
    }
}
