/*
 * Robolectric tests of the main screen, WorkbenchNavigationActivity. Each test starts from a fresh
 * account that AppDriver registers and logs in under uniqueName, with type 1 everywhere except the
 * business-card test, which uses type 2. The tests act as a user would, through clicks, back key
 * events, a page change and local broadcasts, and then read views, toasts, dialogs and the stored
 * user. Screens that a click opens are never run. assertStarted takes the started intents from
 * Robolectric's record one at a time, so the checks must come in the same order as the clicks.
 * Time moves forward through idleFor, through slide for the side menu's animation, and through a
 * real sleep where the screen reads the wall clock.
 */
package cn.bravibex.mobile.android.workbench;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.idleFor;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.post;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.tab;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bravibex.library.widget.SlidingMenu;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.lbs.LocationManager;
import cn.bravibex.mobile.android.home.activity.BrigadeWorkGuidActivity;
import cn.bravibex.mobile.android.home.activity.UrlConfigActivity;
import cn.bravibex.mobile.android.home.activity.WorkSectionActivity;
import cn.bravibex.mobile.android.leftbar.activity.AboutUsActivity;
import cn.bravibex.mobile.android.leftbar.activity.SettingActivity;
import cn.bravibex.mobile.android.leftbar.activity.VersionCheckActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessIntroduceEditActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;
import unnamed.PersonalCenterFragment;
import unnamed.QuickChatFragment;
import unnamed.QuickNewsFragment;
import unnamed.WorkbenchFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Lets the side menu's slide run: the window is drawn frame by frame as a device would. */
    private static void slide(Activity activity) {
        // The window is drawn into an off-screen 320 by 480 bitmap only so that each frame runs;
        // nothing reads the pixels afterwards.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Ten steps of 50 ms give the menu 500 ms to finish its slide, with a draw after each step
        // so that any work done while drawing also moves on.
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a failed test, not a shorter wait that could let the assertions
            // run too early.
            throw new AssertionError(e);
        }
    }

    /** Checks the screen the app started last, without opening it. */
    private static Intent assertStarted(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // not yet checked. When none is left it returns null and getComponent throws, which fails
        // the test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the class name is compared, so extras and flags are left to callers, who can read
        // them from the returned intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsSideMenuAndDoubleBack() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("u"), 1);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Tabs 0 to 3 must hold these four fragments in this order; the page indexes used below
        // depend on it.
        assertTrue(tab(main, 0) instanceof WorkbenchFragment);
        assertTrue(tab(main, 1) instanceof QuickNewsFragment);
        assertTrue(tab(main, 2) instanceof QuickChatFragment);
        assertTrue(tab(main, 3) instanceof PersonalCenterFragment);

        assertEquals(View.GONE, main.findViewById(R.id.chat_message_count).getVisibility()); // no unread chat
        click(main, R.id.chat_radio_btn);
        // The chat button selects page 2, the same index the QuickChatFragment check above uses.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3); // a swipe
        // After the change to page 3, the personal tab's label must take the first colour and the
        // chat label, selected just before, the second. This shows the labels follow the pager,
        // not only clicks.
        assertEquals(Color.parseColor("#F4700B"), ((TextView) main.findViewById(R.id.individual_radio_btn)).getCurrentTextColor());
        assertEquals(Color.parseColor("#525252"), ((TextView) main.findViewById(R.id.chat_radio_btn)).getCurrentTextColor());

        SlidingMenu menu = main.findViewById(R.id.slidingpanellayout);
        // LocalBroadcastManager delivers through the main looper, so the menu only receives this
        // when slide idles the looper.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("cn.bravibex.leftbar.workbench.OPEN"));
        slide(main);
        assertTrue(menu.isOpen());
        ((WorkbenchFragment) tab(main, 0)).getLeftImageView().performClick(); // the home tab's menu icon
        // The home tab's menu icon closes a menu that is open, so after this second slide the menu
        // must be shut.
        slide(main);
        assertFalse(menu.isOpen());

        // The first back press only shows the toast and leaves the screen open; a second press
        // soon after finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No idle or sleep comes in between, so this press falls well inside the two-second window
        // that backPressesFurtherApartThanTwoSecondsDoNotLeave checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsServerBannerTilesAndProfileCard() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("u"), 1);
        // The banner list is fetched here with AppDriver's post, so the expected count follows
        // whatever the server returns at test time. The test needs at least one banner.
        String banners = post(ApiUrls.IMAGE_FIND_BY_TYPE_URL, "type=1&count=5");
        // Only the size of the "result" array is used; for example, three banners mean the banner
        // adapter must report 3 pages.
        int count = JsonParser.parseString(banners).getAsJsonObject().getAsJsonArray("result").size();
        ViewPager banner = tab(main, 0).getView().findViewById(R.id.view_pager);
        assertTrue(count > 0);
        assertEquals(count, banner.getAdapter().getCount());
        int first = banner.getCurrentItem();
        // Two seconds of idle must move the banner on by exactly one page, wrapping at the end:
        // with 3 banners and page 2 showing, page 0 is expected.
        idleFor(2000);
        assertEquals((first + 1) % count, banner.getCurrentItem()); // auto-scrolled

        click(main, R.id.fullTime_linearlayout);
        // Because getIntExtra defaults to 0, a missing "section" extra reads as 0 instead of
        // failing the test.
        assertEquals(WorkbenchFragment.SECTION_FULL_TIME, assertStarted(WorkSectionActivity.class).getIntExtra("section", 0));
        click(main, R.id.travel_linearlayout);
        assertStarted(BrigadeWorkGuidActivity.class);

        // A type-1 account with no resume shows resume_empty1 on the profile card, and tapping the
        // card must open ResumeActivity.
        assertEquals(main.getString(R.string.resume_empty1), text(main, R.id.txt_detail));
        click(main, R.id.imfomation_relativelayout);
        assertStarted(ResumeActivity.class);

        View title = tab(main, 0).getView().findViewById(R.id.common_title_left_textview);
        // After seven taps on the home tab's left title, the next start must be UrlConfigActivity;
        // no other start may come in between.
        for (int i = 0; i < 7; i++) {
            title.performClick();
        }
        assertStarted(UrlConfigActivity.class);
    }

    @Test
    public void sideMenuShowsUserAndOpensItsRows() {
        String name = uniqueName("u");
        WorkbenchNavigationActivity main = registerAndLogin(name, 1);
        // The side menu must show the name the account was registered with.
        assertEquals(name, text(main, R.id.setting_username));
        // The location row stays hidden while no city is known.
        assertEquals(View.GONE, main.findViewById(R.id.location_layout).getVisibility());

        LocationManager.getInstance(main).setLocationCity("杭州");
        // The broadcast asks the menu to refresh. idleFor(0) then runs the delivery, which
        // LocalBroadcastManager posts to the main looper, so the city shows only after that idle.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("cn.bravibex.userinfo.UPDATE"));
        idleFor(0);
        assertEquals("杭州", text(main, R.id.tv_location));

        // Each row is checked before the next click, because assertStarted takes the starts in
        // order.
        click(main, R.id.workbench_setting);
        assertStarted(SettingActivity.class);
        click(main, R.id.workbench_version_check);
        assertStarted(VersionCheckActivity.class);
        click(main, R.id.workbench_about_us);
        assertStarted(AboutUsActivity.class);
    }

    @Test
    public void logoutFromSideMenuReturnsToLogin() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("u"), 1);
        click(main, R.id.workbench_logout);
        // Logout asks for confirmation first; pressing the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The login state must already be cleared here, before any idle.
        assertFalse(UserPrefs.getInstance(main).isLoggedIn());
        // The switch to the login screen and the finishing of main are checked only after 500 ms
        // of idle.
        idleFor(500);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void conflictFlagSurvivesRecreationAndRoutesToLogin() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("u"), 1);
        // conflict is set directly on the field before recreate() rebuilds the screen. The test
        // passes only if the flag reaches the new instance and sends the user to LoginActivity.
        main.conflict = true;
        main.recreate();
        next(LoginActivity.class);
    }

    @Test
    public void backPressesFurtherApartThanTwoSecondsDoNotLeave() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("u"), 1);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 2100 ms puts the second press 100 ms past the two seconds, so it counts as a new first
        // press and the screen stays open.
        sleep(2100); // the screen times the presses by the wall clock
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void businessCardOpensEnterpriseEditorAndShowsCompletionOnUpdate() {
        // Type 2 here, where the other tests use 1. This account's card shows resume_empty2 and
        // opens BusinessIntroduceEditActivity instead of ResumeActivity.
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("b"), 2);
        assertEquals(main.getString(R.string.resume_empty2), text(main, R.id.txt_detail));
        click(main, R.id.imfomation_relativelayout);
        assertStarted(BusinessIntroduceEditActivity.class);

        // The stored user is edited and saved before the broadcast, so the card must read the
        // percentage from UserPrefs when it receives the update.
        User user = UserPrefs.getInstance(main).getUser();
        user.enterpriseInfoPercent = 40;
        UserPrefs.getInstance(main).saveUser(user);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("cn.bravibex.resume.UPDATE"));
        idleFor(0);
        // The expected text is resume_not_complete2 with its "[s]" placeholder replaced by the
        // percentage, here 40 as set above.
        assertEquals(main.getString(R.string.resume_not_complete2).replace("[s]", "40"), text(main, R.id.txt_detail));
    }
}
