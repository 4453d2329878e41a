/*
 * Pluggable logging contract with verbose, debug, info, warn and error methods. Each takes a tag
 * and a message, optionally a Throwable, and returns an int.
 */
package unnamed;

public interface Logger {
    public int v(String mTag, String msg);
    public int v(String mTag, String msg, Throwable t);
    public int d(String mTag, String msg);
    public int d(String mTag, String msg, Throwable t);
    public int i(String mTag, String msg);
    public int i(String mTag, String msg, Throwable t);
    public int w(String mTag, String msg);
    public int w(String mTag, String msg, Throwable t);
    public int e(String mTag, String msg);
    public int e(String mTag, String msg, Throwable t);
}
