/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed get and put
 * calls. Each put or remove commits synchronously before returning. Each get returns the given
 * default when the key is absent.
 */
package cn.bravibex.mobile.android.common.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共同配置的东西，换账号后不清空
 */
public class AppConfig {

    private static final String KEY_PREFS_NAME = "bravibex_app_config_prefs";

    private SharedPreferences prefs;

    private static AppConfig instance;

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences(KEY_PREFS_NAME, Context.MODE_PRIVATE);

    }

    /**
     * Built on the first call from that call's context; later calls return the same object and
     * ignore their context.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Lets a caller tell a stored value from a default, as BravibexApp.initEnvironment does for
     * the server environment.
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

}
