/*
 * Stand-in for a switch of the Umeng analytics configuration (the SDK can't be had here); see
 * com.umeng.analytics.MobclickAgent. It does nothing.
 */
package unnamed;

public class ConfigHelper {

    public static void setEnabled(boolean enabled) {
    }
}
