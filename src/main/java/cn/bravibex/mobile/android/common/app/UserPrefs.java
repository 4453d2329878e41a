/*
 * Keeps the logged-in user's data in one private preferences file behind a lazily created
 * singleton. The user, resume and enterprise are saved as JSON strings under their own keys and
 * also cached in fields. The getters return the cached object or parse it from the file on first
 * use, so isLoggedIn depends only on the stored user. logout also signs out from the server and
 * the chat service after emptying the caches.
 */
package cn.bravibex.mobile.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import unnamed.GsonHelper;
import unnamed.ActivityRequestListener;
import unnamed.LogoutTask;

/**
 * 偏好设置文件：用来管理用户信息
 */
public class UserPrefs {

    /**
     * Holds the logged-in user's data; logout and clear wipe this whole file.
     */
    private static final String PREFS_NAME = "bravibex_user_prefs";

    private SharedPreferences prefs;
    private static UserPrefs instance;
    private UserResume userResume;
    private User user;
    private Enterprise enterprise;

    /**
     * Opens the file through the application context; the null check keeps an existing prefs
     * object from being replaced.
     */
    private void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    private UserPrefs(Context context) {
        initPrefs(context);

    }

    /**
     * Singleton on demand.
     */
    public static UserPrefs getInstance(Context context) {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both passed it from building two instances. The first caller's context is the one
        // used.
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存当前用户
     */
    public void saveUser(User user) {
        // A null argument is ignored, leaving the cache and the stored JSON as they were; removing
        // a value takes logout or clear.
        if (user != null) {
            this.user = user;
            putString("user", GsonHelper.getInstance().getGson().toJson(user));
        }
    }

    public void saveUserResume(UserResume userResume) {
        if (userResume != null) {
            this.userResume = userResume;
            putString("userResume", GsonHelper.getInstance()
                    .getGson().toJson(userResume));
        }

    }

    public void saveEnterprise(Enterprise enterprise) {
        if (enterprise != null) {
            this.enterprise = enterprise;
            putString("enterprise", GsonHelper.getInstance().getGson()
                    .toJson(enterprise));
        }
    }

    /**
     * 
     * @Description 全局的企业信息
     */
    public Enterprise getEnterprise() {
        // The cached object wins. Otherwise a missing or empty stored string gives null and leaves
        // the cache null, so the next call reads the file again.
        if (enterprise == null) {
            String enterpriseString = getString("enterprise", "");
            if (TextUtils.isEmpty(enterpriseString)) {
                return null;
            }
            enterprise = GsonHelper.getInstance().getGson()
                    .fromJson(enterpriseString, Enterprise.class);

        }
        return enterprise;
    }

    /**
     * 
     * @Description 全局的用户简历
     */
    public UserResume getUserResume() {
        if (userResume == null) {
            String resumeString = getString("userResume", "");
            if (TextUtils.isEmpty(resumeString)) {
                return null;
            }
            userResume = GsonHelper.getInstance().getGson()
                    .fromJson(resumeString, UserResume.class);
        }
        return userResume;
    }

    /**
     * 
     * @return 当前用户，如果未登录，则没有信息 Return null
     */
    public User getUser() {
        // Once a user is cached, later writes under the user key through putString or PrefsEditor
        // are not seen here, because the cached object is returned without reading the file.
        if (user == null) {
            String userStr = getString("user", "");
            if (TextUtils.isEmpty(userStr)) {
                return null;
            }
            user = GsonHelper.getInstance().getGson().fromJson(userStr, User.class);

        }

        return user;
    }

    /**
     * 
     * @Description 判断是否登录了
     */
    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public void logout(Activity activity) {
        // Local state is wiped first and synchronously, so the app counts as logged out whatever
        // the server and chat logouts later report.
        user = null;
        userResume = null;
        enterprise = null;

        prefs.edit().clear().commit();

        LogoutTask settingService = new LogoutTask(activity);
        settingService.logout("logout", new ActivityRequestListener(activity));
        // 退出环信
        EMChatManager.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("SettingFragment", "logout successfully....");

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Failures are only logged; local data was already cleared.
                Log.e("SettingFragment", "logout failed. \n code:" + code
                        + "  message:" + message);

            }
        });
    }

    /**
     * clear data
     */
    public void clear() {
        // Same local wipe as logout, without contacting the server or the chat service.
        user = null;
        userResume = null;
        enterprise = null;

        prefs.edit().clear().commit();

    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Batches writes on one editor; nothing is saved until commit.
     */
    public static class PrefsEditor {
        private SharedPreferences.Editor editor;

        /**
         * Takes one editor on the shared UserPrefs file. Writes made through it never update the
         * cached user, resume or enterprise objects held by UserPrefs.
         */
        public PrefsEditor(Context context) {
            if (editor == null) {
                editor = UserPrefs.getInstance(context).getPrefs().edit();
            }
        }

        public PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PrefsEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public void commit() {
            editor.commit();
        }
    }
}
