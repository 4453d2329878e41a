/*
 * Test steps that share the main looper and Robolectric's record of started activities. startApp
 * and next build each screen the app starts, type and click act on views by id, and waitFor polls
 * the looper against a deadline because answers come from other threads. The server helpers use
 * HTTP directly to create users, employers and offers and to get session cookies. offline routes
 * every connection to a closed port so a network failure can be forced and then undone. Screens
 * must be taken with next in the order the app starts them.
 */
package cn.bravibex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bravibex.mobile.android.common.app.UserPrefs;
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

    /**
     * Deadline for every waitFor; a condition still false after 15 seconds fails the test, with
     * the latest toast as a clue.
     */
    private static final long TIMEOUT_MS = 15000;
    /**
     * Area parameters appended unchanged to the enterprise and offer forms.
     */
    private static final String AREA = "&province.id=440000&city.id=440300&district.id=440305";
    /**
     * Seeded from the last six digits of the clock so names differ between runs against the same
     * server, and incremented atomically within a run.
     */
    private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis() % 1000000);
    /**
     * The proxy selector in force when the class loads; offline restores it after each forced
     * outage.
     */
    private static final ProxySelector NETWORK = ProxySelector.getDefault();

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Idling first runs callbacks already posted, so a condition that is already true
            // returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that comes true at the deadline still
            // passes; fail throws and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // A short sleep lets network threads post their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked because waitFor declares no exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock run on, e.g. past a screen's delay. */
    public static void idleFor(long millis) {
        // Advances the looper's fake clock and runs the delayed messages due in that span; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen's tab at a position (0 home, 1 news, 2 chat, 3 personal centre). */
    public static Fragment tab(WorkbenchNavigationActivity main, int position) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so this returns null until the pager has created that tab.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** Starts the launcher screen and returns the screen it routes to after its delay. */
    public static Activity startApp() {
        // setup takes the splash through create, start and resume and makes it visible.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash waits longer than 2100 ms before routing, next times out.
        idleFor(2100);
        return next();
    }

    /** Waits for the next screen the app starts, creates and shows it. */
    public static Activity next() {
        // A one-slot array lets the lambda hand the intent out, because locals it captures must be
        // effectively final.
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once and in order.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(intent[0]);
    }

    /** Waits for the next screen the app starts, checks its class, creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        // Fails with both class names when the app went elsewhere, for example to the guide
        // instead of login.
        assertEquals(expected, activity.getClass());
        return (T) activity;
    }

    /** Creates and shows the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // Only explicit intents work; an implicit one has no component, and this line throws.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed on so the screen sees its extras through getIntent.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int viewId, String text) {
        TextView view = activity.findViewById(viewId);
        // A missing id fails with the id number in the message.
        assertNotNull("no view " + viewId, view);
        // No key events are sent, so key listeners on the view do not run.
        view.setText(text);
    }

    public static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        // Idles so work the click posts, such as starting a screen, has run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int viewId) {
        // Unlike type and click, there is no null check, so a missing id throws
        // NullPointerException.
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** A name no earlier run has used on the running server. */
    public static String uniqueName(String prefix) {
        // For example, with the counter at 123456, uniqueName("u") returns u123457.
        return prefix + counter.incrementAndGet();
    }

    /** Registers a user of a type (1 job seeker, 2 business, 3 employment office) on the server. */
    public static void registerOnServer(String loginName, String password, int userType) {
        // Values are joined without URL encoding, so names must use only URL-safe characters. The
        // status is not checked here, so a failed registration shows up only at login.
        post(ApiUrls.USER_REGISTER_URL, "loginName=" + loginName + "&email=" + loginName + "%40example.com"
                + "&password=" + password + "&userType=" + userType + "&nickName=" + loginName
                + "&clientPlatformType.id=1");
    }

    /** Registers a user on the server, then logs in through the app's login screen. */
    public static WorkbenchNavigationActivity registerAndLogin(String loginName, int userType) {
        // Uses the same fixed password as loginOnServer, so users made here can also log in over
        // HTTP.
        registerOnServer(loginName, "secret1", userType);
        // startApp can land on the guide or on login, and toLogin handles both.
        return login(toLogin(startApp()), loginName, "secret1");
    }

    /** From the first screen after the splash (the guide on a first start) on to the login screen. */
    public static LoginActivity toLogin(Activity first) {
        // The guide's next button leads to the login screen.
        if (first instanceof GuideActivity) {
            click(first, R.id.next_guide_tv1);
            return next(LoginActivity.class);
        }
        // Any other first screen is cast, so an unexpected one fails with ClassCastException.
        return (LoginActivity) first;
    }

    public static WorkbenchNavigationActivity login(LoginActivity login, String loginName, String password) {
        type(login, R.id.login_username_edittext, loginName);
        type(login, R.id.login_password_edittext, password);
        // click idles the looper, but the answer arrives later from the network, which next waits
        // for.
        click(login, R.id.login_btn);
        // Only a successful login reaches the main screen; a rejected one times out in next, with
        // the error toast in the message.
        return next(WorkbenchNavigationActivity.class);
    }

    /** Logs a user registered on the server in over HTTP; returns the session cookie. */
    public static String loginOnServer(String loginName) {
        // Index 1 is the Set-Cookie header, or null when the server sets none.
        return http(ApiUrls.USER_LOGIN_URL, "loginName=" + loginName + "&password=secret1", null)[1];
    }

    /** Registers a user of a type on the server and logs in over HTTP; returns the session cookie. */
    public static String session(String loginName, int userType) {
        registerOnServer(loginName, "secret1", userType);
        return loginOnServer(loginName);
    }

    /** The session cookie the app keeps. */
    public static String appCookie() {
        // Gives the empty string when the app has stored no cookie, for example before any login.
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getString("cookie", "");
    }

    /** An employer (type 2 or 3) with a stored enterprise named as the user; returns its session. */
    public static String employerOnServer(String loginName, int userType) {
        String cookie = session(loginName, userType);
        // The enterprise is created under the new session, and call fails the test unless the
        // status is 0.
        call(ApiUrls.ENTERPRISE_URL, "name=" + loginName + "&detailedAddress=A1&contacts=Li&phone=123&email=e%40x.cn"
                + "&industry.id=1&companyNature.id=1&quantityScale.id=1" + AREA, cookie);
        return cookie;
    }

    /** Posts a job offer of a section with an employer's session; returns its id. */
    public static long offerOnServer(String cookie, String title, int section) {
        // call returns null when the result is not an object, and the id lookup then throws.
        return call(ApiUrls.RECRUIT_INFO_URL, "id=0&title=" + title + "&section.id=" + section + "&position.id=101" + AREA
                + "&detailedAddress=A2&needNum=2&salaryDay=100&meteringMode.id=2&contacts=Li&phone=123&email=e%40x.cn"
                + "&workDesc=work&workingWeek=5&infoPlatformType.id=1", cookie).get("id").getAsLong();
    }

    /** Posts a form to the server and returns its JSON answer. */
    public static String post(String url, String form) {
        // Index 0 is the body; unlike call, this does not check the status.
        return http(url, form, null)[0];
    }

    /** The answer's result object (null if none) to a form sent as http does; fails unless its status is 0. */
    public static JsonObject call(String url, String form, String cookie) {
        // parseString throws on a body that is not JSON, for example an HTML error page.
        JsonObject answer = JsonParser.parseString(http(url, form, cookie)[0]).getAsJsonObject();
        // The whole answer is the failure message, so the server's error text shows in the report.
        assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
        // A result that is a JSON array, primitive or null also gives null.
        return answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : null;
    }

    /** POSTs a form (GETs when it is null) with a session cookie (none when null); returns the body and Set-Cookie. */
    public static String[] http(String url, String form, String cookie) {
        try {
            // openConnection consults the default ProxySelector, so offline cuts these calls too.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                connection.setRequestMethod("POST");
                // getOutputStream throws unless output is enabled first.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // try-with-resources closes the stream, which finishes the request body before the
                // response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws on an error status, and that lands in the catch below.
            return new String[] {new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8),
                    connection.getHeaderField("Set-Cookie")};
        } catch (Exception e) {
            // Every failure, including an HTTP error status, is reported with the URL.
            throw new AssertionError("server not reachable at " + url, e);
        }
    }

    /** The text of the latest toast, also of one with a custom view (CustomToastUtils). */
    public static String toast() {
        // Idles first so a toast that pending work posts is counted.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // For a toast with a view, the root must be a ViewGroup whose first child is the TextView;
        // otherwise the casts throw.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /** The rows a list of the app holds, its headers and footers aside. */
    public static int rows(ListView list) {
        // Adapter counts include header and footer views, so they are subtracted; for example, 12
        // entries with one header and one footer give 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a field, again each second until its list has loaded and opened, then picks a row. */
    public static void choose(Activity a, int viewId, int row) {
        // A one-slot counter the lambda can change; it counts polls, not clicks.
        int[] polls = {0};
        waitFor(() -> {
            // Each poll sleeps 20 ms plus idle time, so every 50th poll, about once a second, taps
            // again; the first poll always taps.
            if (polls[0]++ % 50 == 0) {
                click(a, viewId);
            }
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Done only when a popup exists and is showing, since the list it holds can still be
            // loading.
            return p != null && p.isShowing();
        });
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, row, row);
        // The popup's content view is taken as the ListView, and row is both position and id.
        // Idling lets the field's handler run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row, as a user's swipe would, and lays it out. */
    public static void scrollToEnd(ListView list) {
        // Selects the last data row, offset past the headers; for example, one header and 10 rows
        // select position 10.
        list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
        // A fixed 480 by 1600 pixel measure and layout pass applies the selection, as it would on
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Whether a list shows its pull-refresh or load-more spinner. */
    public static boolean spinning(ListView list) {
        // Both the header and footer progress views must be in the list, or findViewById returns
        // null and this throws.
        return list.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.VISIBLE;
    }

    /** Does the action with the network down (each connection goes to a closed port) until the condition holds. */
    public static void offline(Runnable action, BooleanSupplier until) {
        // Every connection that consults the default selector goes to a closed local port and
        // fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            action.run();
            // The wait runs inside the outage, so a retry the app makes while waiting fails too.
            waitFor(until);
        } finally {
            // Restored in finally so a failing wait does not leave later tests offline.
            ProxySelector.setDefault(NETWORK);
        }
    }

    /** Scrolls a list to its end while the network is down, until its next page has failed. */
    public static void failNextPage(ListView list) {
        // Done when the latest toast is the app's network_disable text; toast() idles on each
        // poll.
        offline(() -> scrollToEnd(list), () -> RuntimeEnvironment.getApplication().getString(R.string.network_disable).equals(toast()));
    }

    /** Scrolls a list to its end with the network down until its spinner stops, then again until it holds the rows. */
    public static void nextPageLoadsAfterFailing(ListView list, int rows) {
        // The first wait ends once neither spinner shows, so the failed attempt is over before the
        // network returns and the list is scrolled again.
        offline(() -> scrollToEnd(list), () -> !spinning(list));
        scrollToEnd(list);
        // rows is the expected total after the page arrives, not the page size; for example, 10
        // rows shown and a page of 10 means 20.
        waitFor(() -> rows(list) == rows);
    }

    /** Answers the system crop the host started by writing the cropped picture where it asked. */
    public static void answerCrop(Activity host) throws Exception {
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started intent must be the crop request; any other screen started before it
        // fails the assertion.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the picture to the path in the EXTRA_OUTPUT Uri the host passed.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result intent carries no data; only the file written above holds the picture.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Writes a small JPEG picture to the file. */
    public static void image(File file) throws Exception {
        // The result of mkdirs is ignored, so a failure shows up as FileNotFoundException on open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 bitmap at JPEG quality 80, so a view that shows it unscaled gives
            // pictureWidth 40.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** The width of the picture an image view shows. */
    public static int pictureWidth(View imageView) {
        // Works only for a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getWidth();
    }

    /** A private field's value. */
    public static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field throws
            // and is reported as an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
