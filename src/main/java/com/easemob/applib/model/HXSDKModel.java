/*
 * Thin wrapper over one private SharedPreferences file. Each setter writes a single key and
 * commits it synchronously, and each getter reads its key with a default. Notifications default to
 * enabled, while the chat id and password default to null until they are saved.
 */
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天设置：新消息提醒、振动、声音，以及当前聊天账号和密码，保存在 SharedPreferences 中
 */
public class HXSDKModel {

    private static final String PREFS_NAME = "hxsdk_settings";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_HX_ID = "hx_id";
    private static final String KEY_PASSWORD = "hx_password";

    /**
     * Opened once in the constructor and shared by every method.
     */
    private final SharedPreferences prefs;

    public HXSDKModel(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean enabled) {
        // commit writes before returning, so a caller on the main thread waits for the disk.
        prefs.edit().putBoolean(KEY_MSG_NOTIFICATION, enabled).commit();
    }

    public boolean getSettingMsgNotification() {
        // Reports true until notifications are switched off.
        return prefs.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        prefs.edit().putBoolean(KEY_MSG_VIBRATE, enabled).commit();
    }

    public void setSettingMsgSound(boolean enabled) {
        prefs.edit().putBoolean(KEY_MSG_SOUND, enabled).commit();
    }

    public String getHXId() {
        return prefs.getString(KEY_HX_ID, null);
    }

    public void saveHXId(String hxId) {
        prefs.edit().putString(KEY_HX_ID, hxId).commit();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, null);
    }

    public void savePassword(String password) {
        // Putting null removes the key, so getPassword falls back to its null default afterwards,
        // which is what HXSDKHelper.logout depends on.
        prefs.edit().putString(KEY_PASSWORD, password).commit();
    }
}
