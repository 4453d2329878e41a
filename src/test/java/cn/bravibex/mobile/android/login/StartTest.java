/*
 * Drives the app's launch under Robolectric through the shared app driver. A fresh install shows
 * the guide, and its button finishes the guide and opens login. Launch also copies the city
 * database into the files directory, and province lookups depend on that copy. Once the
 * first-login preference is false, launch goes straight to login.
 */
package cn.bravibex.mobile.android.login;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.login.activity.GuideActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import unnamed.ProvinceCityAreaUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsGuideThenLogin() {
        Activity first = startApp();
        assertTrue(first instanceof GuideActivity);
        click(first, R.id.next_guide_tv1);
        assertTrue(first.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void firstStartCopiesCityDatabaseAndReadsProvinces() {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getFilesDir(), "city");
        // The copy is written in the background, so the test waits for a non-empty file before it
        // asks for provinces.
        waitFor(() -> copy.length() > 0);
        assertFalse(ProvinceCityAreaUtils.getProvinces(app).isEmpty());
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // The flag is stored before startApp runs, so this launch reads it as a later start rather
        // than a first one.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isFirstLogin", false);
        assertEquals(LoginActivity.class, startApp().getClass());
    }
}
