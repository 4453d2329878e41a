/*
 * Robolectric tests that drive the about-us, feedback, version-check and web-page screens through
 * the AppDriver helpers. Each test builds its own path into the app, usually a freshly registered
 * and logged-in user, so no test depends on another or on run order. Assertions read the latest
 * toast, the shadows of the activity and its WebView, and OnekeyShare.lastParams, which holds the
 * parameters of the most recent share.
 */
package cn.bravibex.mobile.android.leftbar;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.activity.ShowWebpageActivity;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.leftbar.activity.AboutUsActivity;
import cn.bravibex.mobile.android.leftbar.activity.FeedbackActivity;
import cn.bravibex.mobile.android.leftbar.activity.VersionCheckActivity;
import cn.bravibex.mobile.android.login.activity.GuideActivity;
import cn.bravibex.mobile.android.login.activity.RegisterActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {

    /**
     * Each call registers a new account under a fresh uniqueName and opens about-us from that
     * user's workbench. No two tests therefore share a login or any stored user data.
     */
    private static AboutUsActivity aboutUs() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("a"), 1);
        click(main, R.id.workbench_about_us);
        return next(AboutUsActivity.class);
    }

    @Test
    public void aboutUsGuideGoesBackWithoutLogin() {
        AboutUsActivity about = aboutUs();
        click(about, R.id.guide_relayout);
        GuideActivity guide = next(GuideActivity.class);
        click(guide, R.id.next_guide_tv1);
        // The guide's button only closes the guide. A null next-started activity shows that no
        // login or other screen is queued behind it, so the user lands back on about-us.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        click(aboutUs(), R.id.opinion_relayout);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // Sending with an empty text box must be refused on the spot: the prompt toast appears and
        // the page stays open.
        click(feedback, R.id.message_send_btn);
        assertEquals("请输入您的反馈意见后再点击发送。", toast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.opinion_ed, "希望增加更多兼职岗位");
        click(feedback, R.id.message_send_btn);
        // With text present the send completes asynchronously, so the test waits for the page to
        // finish before it reads the thank-you toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您对我们的支持，我们会记录下您的宝贵意见。", toast());
        // Whatever dialog was shown last must be closed once sending has ended, so no dialog
        // outlives the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void versionCheckFindsNoUpdateKeepsWifiOnlyAndRecommends() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("v"), 1);
        click(main, R.id.workbench_version_check);
        VersionCheckActivity version = next(VersionCheckActivity.class);
        assertEquals("1.0", text(version, R.id.version_check_tv));
        click(version, R.id.update_version_layout);
        // Wi-Fi-only updating is still off here, so the check runs and reports that no update
        // exists.
        assertEquals("没有更新", toast());

        ((CheckBox) version.findViewById(R.id.wifi_update_checkbox)).performClick();
        // The checkbox is written straight to UserPrefs under isWifiUpdate. The false default
        // means a missing key would fail this assertion.
        assertTrue(UserPrefs.getInstance(version).getBoolean("isWifiUpdate", false));
        click(version, R.id.update_version_layout);
        // With Wi-Fi-only on, the same check is refused because the shadowed connectivity reports
        // no Wi-Fi connection.
        assertEquals("没有wifi连接， 只在wifi下更新", toast());

        click(version, R.id.version_check_share_us);
        // Sharing uses the app name as the share title.
        assertEquals(version.getString(R.string.app_name), OnekeyShare.lastParams.toMap().get("title"));
    }

    @Test
    public void webPageShowsProgressSharesAndGoesBackThroughHistory() {
        // Start app, login, register link, terms link: this is the only route shown that opens
        // ShowWebpageActivity.
        click(toLogin(startApp()), R.id.login_register_textview);
        click(next(RegisterActivity.class), R.id.provision);
        ShowWebpageActivity web = next(ShowWebpageActivity.class);
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        View progress = web.findViewById(R.id.progressBar);
        // Progress 40 keeps the bar VISIBLE, and reaching 100 hides it with GONE rather than
        // INVISIBLE. Both calls go through the chrome client the activity installed on its
        // WebView.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        web.getRightImage().performClick();
        assertEquals("用户协议；链接自：file:///android_asset/terms/terms.html", OnekeyShare.lastParams.toMap().get("text"));

        // A link followed inside the page is loaded into the same WebView, so the last loaded URL
        // becomes the #privacy address.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/terms/terms.html#privacy");
        assertEquals("file:///android_asset/terms/terms.html#privacy", shadow.getLastLoadedUrl());
        // Back steps through WebView history first. While canGoBack is true it calls goBack
        // exactly once and keeps the activity; only with no history left does back finish the
        // page.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
