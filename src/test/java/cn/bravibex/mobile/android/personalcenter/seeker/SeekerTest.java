package cn.bravibex.mobile.android.personalcenter.seeker;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;
import unnamed.JobSeekCenterFragment;

/** The job seeker's personal centre, resume and collections, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SeekerTest {

    // ---- helpers -------------------------------------------------------------------------------

    /** Registers a job seeker, logs in through the app and opens the personal-centre tab. */
    private static Fragment centre(WorkbenchNavigationActivity main) {
        click(main, R.id.individual_radio_btn);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
    }

    private static void tap(Fragment fragment, int viewId) {
        fragment.getView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts pictures on the device: real files, listed by the media store. */
    private static void deviceImages(String... names) throws Exception {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            image(file);
            rows.addRow(new Object[] {file.getPath()});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Runs the app's picker the host started and taps the picture at a grid cell. */
    private static void pickImage(Activity host, int cell) {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) open(pick);
        GridView grid = picker.findViewById(R.id.grid);
        grid.performItemClick(null, cell, cell);
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Answers the system crop the host started by writing the cropped picture where it asked. */
    private static void answerCrop(Activity host) throws Exception {
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void image(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** Posts a form to the server with the app's session; returns the answer's result. */
    private static JsonObject call(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getString("cookie", ""));
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject o = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("status").getAsInt());
            return o.get("result").isJsonObject() ? o.getAsJsonObject("result") : null;
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    private static User user() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getUser();
    }

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    public void personalCentreChangesAvatarAndBackground() throws Exception {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        Fragment centre = centre(main);
        assertTrue(centre.getChildFragmentManager().findFragmentById(R.id.container) instanceof JobSeekCenterFragment);
        deviceImages("a.jpg", "b.jpg");

        tap(centre, R.id.portrait);
        pickImage(main, 1);
        answerCrop(main);
        waitFor(() -> user().headImage != null);
        assertEquals(user().headImage, call(ApiUrls.USER_FRESHEN_INFO_URL, "").getAsJsonObject("user").get("headImage").getAsString());

        tap(centre, R.id.iv_background);
        pickImage(main, 2);
        waitFor(() -> user().backgroundImage != null);
        assertEquals(user().backgroundImage, call(ApiUrls.USER_FRESHEN_INFO_URL, "").getAsJsonObject("user").get("backgroundImage").getAsString());
    }
}
