package cn.bravibex.mobile.android.login;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.login.activity.GuideActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;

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
    public void laterStartGoesStraightToLogin() {
        UserPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putBoolean3("isFirstLogin", false);
        assertEquals(LoginActivity.class, startApp().getClass());
    }
}
