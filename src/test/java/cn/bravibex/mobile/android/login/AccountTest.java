/*
 * Account tests that register, log in and expire a session through the real screens, and check the
 * result in UserPrefs, the open SQLite databases and the server. registerOnServer creates accounts
 * without the UI when only the login or duplicate path is under test. The expiry test logs the
 * session out on the server with the app's own cookie, then restarts the app to see how it reacts.
 */
package cn.bravibex.mobile.android.login;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.login.activity.RegisterActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The store is opened on the application context, the same one the app writes the logged-in
     * user and cookie into.
     */
    private static UserPrefs prefs() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeredUserLogsInAndIsStored() {
        String name = uniqueName("reg");
        LoginActivity login = toLogin(startApp());
        click(login, R.id.login_register_textview);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.login_username_edittext, name);
        type(register, R.id.login_email_edittext, name + "@example.com");
        // substring(3) drops the first three characters of the unique name to build a distinct
        // nickname.
        type(register, R.id.login_nick_name_edittext, "Nick" + name.substring(3));
        type(register, R.id.login_password_edittext, "secret1");
        type(register, R.id.login_password_repeat_edittext, "secret1");
        // Registration here picks login_hr, and the test expects this to yield the
        // BUSINESS_CENTER_USER type checked below.
        click(register, R.id.login_hr);
        click(register, R.id.register_btn);

        // A successful registration returns to a new LoginActivity with the success toast rather
        // than logging in directly.
        LoginActivity again = next(LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        login(again, name, "secret1");
        User user = prefs().getUser();
        assertEquals(name, user.loginName);
        assertEquals(User.BUSINESS_CENTER_USER, user.userType);
        // The true default means the assertion only passes if login actually wrote false under
        // isFirstLogin.
        assertFalse(prefs().getBoolean("isFirstLogin", true));
        // getActiveDatabases is a hidden static method reached by reflection. The loop fails,
        // naming the path, if kdwork_contacts.db is still open after login.
        List<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        for (SQLiteDatabase db : open) {
            assertFalse(db.getPath(), db.isOpen() && db.getPath().endsWith("kdwork_contacts.db"));
        }
    }

    @Test
    public void takenLoginNameIsRefused() {
        String name = uniqueName("dup");
        // The name already exists on the server, so the UI registration below must collide with
        // it.
        registerOnServer(name, "secret1", 1);
        LoginActivity login = toLogin(startApp());
        click(login, R.id.login_register_textview);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.login_username_edittext, name);
        type(register, R.id.login_email_edittext, "other" + name + "@example.com");
        type(register, R.id.login_nick_name_edittext, "Nick1");
        type(register, R.id.login_password_edittext, "secret1");
        type(register, R.id.login_password_repeat_edittext, "secret1");
        click(register, R.id.login_user);
        click(register, R.id.register_btn);
        // The duplicate check is answered by the server, so the toast is awaited, and the page
        // must stay open for a new name.
        waitFor(() -> "该账号已存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String name = uniqueName("pwd");
        registerOnServer(name, "secret1", 1);
        LoginActivity login = toLogin(startApp());
        type(login, R.id.login_username_edittext, name);
        type(login, R.id.login_password_edittext, "wrong99");
        click(login, R.id.login_btn);
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no user in UserPrefs.
        assertNull(prefs().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        String name = uniqueName("exp");
        registerAndLogin(name, 1);
        // The session is ended on the server with the app's own stored cookie, so the app still
        // believes it is logged in; the server must answer 200.
        String cookie = prefs().getString("cookie", "");
        HttpURLConnection logout = (HttpURLConnection) new URL(ApiUrls.USER_LOGOUT_URL).openConnection();
        logout.setRequestProperty("cookie", cookie);
        assertEquals(200, logout.getResponseCode());

        // The next start opens the main screen; its friend-circle page asks for the feed.
        assertEquals(WorkbenchNavigationActivity.class, startApp().getClass());
        // The expired session sends the user to LoginActivity with requestCode -1, where the 0
        // default marks a missing extra. It also resets the stored cookie to an empty string and
        // removes the stored user.
        LoginActivity login = next(LoginActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, login.getIntent().getIntExtra("requestCode", 0));
        assertEquals("", prefs().getString("cookie", ""));
        assertNull(prefs().getUser());
    }
}
