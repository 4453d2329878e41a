package cn.bravibex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bravibex.mobile.android.login.activity.GuideActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.login.activity.SplashActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;

/**
 * Drives the app as a user would under Robolectric: starts it from its launcher, types into and
 * clicks its views, runs the main looper until the stand-in server's answers have arrived, and
 * follows the screens it opens.
 */
public final class AppDriver {

    private static final long TIMEOUT_MS = 15000;
    private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis() % 1000000);

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock run on, e.g. past a screen's delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher screen and returns the screen it routes to after its delay. */
    public static Activity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2100);
        return next();
    }

    /** Waits for the next screen the app starts, creates and shows it. */
    public static Activity next() {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(intent[0]);
    }

    /** Waits for the next screen the app starts, checks its class, creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        assertEquals(expected, activity.getClass());
        return (T) activity;
    }

    /** Creates and shows the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int viewId, String text) {
        TextView view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.setText(text);
    }

    public static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** A name no earlier run has used on the running server. */
    public static String uniqueName(String prefix) {
        return prefix + counter.incrementAndGet();
    }

    /** Registers a user of a type (1 job seeker, 2 business, 3 employment office) on the server. */
    public static void registerOnServer(String loginName, String password, int userType) {
        post(ApiUrls.USER_REGISTER_URL, "loginName=" + loginName + "&email=" + loginName + "%40example.com"
                + "&password=" + password + "&userType=" + userType + "&nickName=" + loginName
                + "&clientPlatformType.id=1");
    }

    /** Registers a user on the server, then logs in through the app's login screen. */
    public static WorkbenchNavigationActivity registerAndLogin(String loginName, int userType) {
        registerOnServer(loginName, "secret1", userType);
        return login(toLogin(startApp()), loginName, "secret1");
    }

    /** From the first screen after the splash (the guide on a first start) on to the login screen. */
    public static LoginActivity toLogin(Activity first) {
        if (first instanceof GuideActivity) {
            click(first, R.id.next_guide_tv1);
            return next(LoginActivity.class);
        }
        return (LoginActivity) first;
    }

    public static WorkbenchNavigationActivity login(LoginActivity login, String loginName, String password) {
        type(login, R.id.login_username_edittext, loginName);
        type(login, R.id.login_password_edittext, password);
        click(login, R.id.login_btn);
        return next(WorkbenchNavigationActivity.class);
    }

    /** Posts a form to the server and returns its JSON answer. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError("server not reachable at " + url, e);
        }
    }
}
