/*
 * Tests the employer side of the personal centre for businesses, registered with user type 2, and
 * employment offices, registered with user type 3. It covers profile editing with picture upload
 * and region choice, posting offers, and the offer history with refresh, selection and delete. It
 * also covers received resumes and their unread badge. Most tests create accounts and data
 * directly over HTTP with the driver's server helpers, then log in through the app and act on real
 * screens. Outcomes are checked both on screen and by reading the record back from the server with
 * the account's cookie.
 */
package cn.bravibex.mobile.android.personalcenter.employer;

import static cn.bravibex.mobile.android.AppDriver.answerCrop;
import static cn.bravibex.mobile.android.AppDriver.call;
import static cn.bravibex.mobile.android.AppDriver.choose;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.employerOnServer;
import static cn.bravibex.mobile.android.AppDriver.field;
import static cn.bravibex.mobile.android.AppDriver.http;
import static cn.bravibex.mobile.android.AppDriver.image;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.loginOnServer;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.nextPageLoadsAfterFailing;
import static cn.bravibex.mobile.android.AppDriver.offerOnServer;
import static cn.bravibex.mobile.android.AppDriver.offline;
import static cn.bravibex.mobile.android.AppDriver.pictureWidth;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.rows;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.session;
import static cn.bravibex.mobile.android.AppDriver.spinning;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessPreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficeIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficePreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.PostRecruitInfoActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoDetailActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.ResumePostedActivity;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;

/** The jobs of businesses and employment offices, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EmployerTest {

    // ---- helpers -------------------------------------------------------------------------------

    /** Registers a user of the type, logs in through the app and opens the personal-centre tab. */
    private static WorkbenchNavigationActivity centre(String name, int userType) {
        // The workbench opens on a different tab, so the individual radio button is clicked to
        // reach the personal centre.
        WorkbenchNavigationActivity w = registerAndLogin(name, userType);
        click(w, R.id.individual_radio_btn);
        return w;
    }

    /** Logs a user registered on the server in through the app and opens the personal-centre tab. */
    private static WorkbenchNavigationActivity loginCentre(String name) {
        // Logs in with "secret1", so any account used here must have been registered with that
        // password.
        WorkbenchNavigationActivity w = login(toLogin(startApp()), name, "secret1");
        click(w, R.id.individual_radio_btn);
        return w;
    }

    private static String title(ListView list, int position) {
        // The position is passed unchanged, so callers count the list's header row: with two
        // offers, the newest is at position 1.
        return ((RecruitInfo) list.getItemAtPosition(position)).title;
    }

    /** Lays the list out so that its rows exist as views. */
    private static void layout(ListView list) {
        // Robolectric lays nothing out by itself, so without an exact measure and layout the list
        // has no child rows for getChildAt to return. A 480 by 1600 box is tall enough for the few
        // rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Answers the image picker the screen started with a real picture, as the system would. */
    private static void answerPicker(Activity a, String name) throws Exception {
        // Robolectric recorded the picker intent when the screen's image view was clicked.
        // Asserting its target ensures the answer goes to the picker request.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File file = new File(a.getCacheDir(), name);
        // The driver's image helper puts picture data in the file before its path is handed back,
        // so the screen has a real picture to decode.
        image(file);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The screen reads the chosen files from the "select_result" string list, in the same
        // shape the picker itself returns.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private static String string(int id) {
        // Resolved against the app's resources, so toast texts are compared in the same locale the
        // screens use.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    public void businessPanelNeedsAProfileBeforePosting() {
        WorkbenchNavigationActivity w = centre(uniqueName("b"), 2);
        // A new business has no received resumes, so the unread badge stays hidden.
        assertEquals(View.GONE, w.findViewById(R.id.job_seek_resume_count).getVisibility());
        click(w, R.id.post_recruitinfo_layout);
        // Posting is refused with this toast until an enterprise profile exists, and no post
        // screen opens.
        assertEquals(string(R.string.business_enterprise_empty), toast());
        click(w, R.id.resume_layout);
        // Without a profile, the profile entry opens the edit screen; once the server holds a
        // profile, it opens the preview instead.
        next(BusinessIntroduceEditActivity.class);
        click(w, R.id.recruit_info_layout);
        next(RecruitInfoHistoryActivity.class);
    }

    @Test
    public void employmentOfficePanelNeedsAProfileBeforePosting() {
        WorkbenchNavigationActivity w = centre(uniqueName("o"), 3);
        click(w, R.id.post_recruitinfo_layout);
        assertEquals(string(R.string.employment_office_enterprise_empty), toast());
        click(w, R.id.resume_layout);
        // An office without a profile gets its own edit screen, and its received-resume entry
        // opens the list of posted resumes.
        next(EmploymentOfficeIntroduceEditActivity.class);
        click(w, R.id.resume_received_layout);
        next(ResumePostedActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void businessFillsItsProfileWithLogoAndLicence() throws Exception {
        WorkbenchNavigationActivity w = centre(uniqueName("b"), 2);
        click(w, R.id.resume_layout);
        BusinessIntroduceEditActivity edit = next(BusinessIntroduceEditActivity.class);
        type(edit, R.id.et_employ_office_name, "Acme");
        type(edit, R.id.et_address, "Road 1");
        type(edit, R.id.et_contacts, "Li");
        type(edit, R.id.et_contact_mobile, "13800000000");
        type(edit, R.id.et_email, "hr@acme.cn");
        // Each choose picks an index in that field's list. City and district lists are filled from
        // the chosen province and city, so they must be chosen in this order.
        choose(edit, R.id.tv_industry, 1);
        choose(edit, R.id.tv_nature, 0);
        choose(edit, R.id.tv_count, 2);
        choose(edit, R.id.tv_province, 2);
        choose(edit, R.id.tv_city, 1);
        choose(edit, R.id.tv_district, 2);
        click(edit, R.id.btn_submit);
        // The logo is validated first, so with every text field filled, the missing head picture
        // is the one error left.
        assertEquals("您还没上传头像", toast());

        click(edit, R.id.img_head_icon);
        answerPicker(edit, "logo.jpg");
        // The logo passes through a crop step after the picker, while the licence picture below is
        // used as picked.
        answerCrop(edit);
        // Uploads finish asynchronously, and the URL field is set only when the server answers. A
        // submit before that would send no picture.
        waitFor(() -> field(edit, "headImageUrl") != null);
        click(edit, R.id.img_business_license);
        answerPicker(edit, "licence.jpg");
        // The licence preview shows the picked picture straight away, and the driver reads its
        // width as 40.
        assertEquals(40, pictureWidth(edit.findViewById(R.id.img_business_license)));
        waitFor(() -> field(edit, "licenseImageUrl") != null);
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);

        // The screen finishes with the saved enterprise under "enterprise". A positive id shows
        // that the server stored it.
        Enterprise saved = (Enterprise) shadowOf(edit).getResultIntent().getSerializableExtra("enterprise");
        assertTrue(saved.id > 0);
        assertEquals("深圳市", saved.city.name);
        assertEquals("南山区", saved.district.name);
        // The saved profile is also cached in UserPrefs, which other screens read.
        assertEquals("Acme", UserPrefs.getInstance(edit).getEnterprise().name);
        // Reads the record back from the server by user id, which proves that the industry and
        // licence were stored and not only cached.
        JsonObject stored = call(ApiUrls.RESUME_FIND_BY_USER_URL,
                "userId=" + UserPrefs.getInstance(edit).getUser().id, null).getAsJsonObject("enterprise");
        // Industry choice 1 was saved as "金融", and the licence image path is non-empty.
        assertEquals("金融", stored.getAsJsonObject("industry").get("name").getAsString());
        assertTrue(stored.get("businessLicenseImage").getAsString().length() > 0);
    }

    @Test
    public void businessPreviewShowsTheProfileAndEditsIt() {
        String name = uniqueName("b");
        // The server-side helper creates an account that already has a profile, so the profile
        // entry opens the preview.
        employerOnServer(name, 2);
        WorkbenchNavigationActivity w = loginCentre(name);
        click(w, R.id.resume_layout);
        BusinessPreviewActivity preview = next(BusinessPreviewActivity.class);
        assertEquals(name, text(preview, R.id.tv_business_name));
        click(preview, R.id.edit_btn);
        BusinessIntroduceEditActivity edit = next(BusinessIntroduceEditActivity.class);
        // The edit screen is pre-filled from the existing profile, whose address is "A1".
        assertEquals("A1", text(edit, R.id.et_address));
        type(edit, R.id.et_employ_office_name, "Renamed");
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        // Replays the preview's own for-result intent with the edit screen's result, so the
        // preview updates its name as it would on return.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Renamed", text(preview, R.id.tv_business_name));
    }

    @Test
    public void employmentOfficeFillsItsProfileThenPreviewsIt() throws Exception {
        WorkbenchNavigationActivity w = centre(uniqueName("o"), 3);
        click(w, R.id.resume_layout);
        EmploymentOfficeIntroduceEditActivity edit = next(EmploymentOfficeIntroduceEditActivity.class);
        type(edit, R.id.et_school_name, "North Uni");
        type(edit, R.id.et_address, "Campus 1");
        type(edit, R.id.et_website, "http://north.example");
        type(edit, R.id.et_head_name, "Wang");
        type(edit, R.id.et_contact, "010-1");
        type(edit, R.id.et_email, "job@north.cn");
        type(edit, R.id.et_school_motto, "Learn");
        choose(edit, R.id.tv_province, 0);
        choose(edit, R.id.tv_city, 0);
        choose(edit, R.id.tv_district, 1);
        click(edit, R.id.img_head_icon);
        answerPicker(edit, "logo.jpg");
        answerCrop(edit);
        waitFor(() -> field(edit, "logoUrl") != null);
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        // Province 0, city 0 and district 1 resolve to "西城区", the same choice checked in the
        // business edit test below.
        assertEquals("西城区", UserPrefs.getInstance(edit).getEnterprise().district.name);

        click(w, R.id.resume_layout);
        EmploymentOfficePreviewActivity preview = next(EmploymentOfficePreviewActivity.class);
        // The school name is shown through a format string, so the expected text is built with the
        // same resource.
        assertEquals(preview.getString(R.string.school_name_format, "North Uni"), text(preview, R.id.tv_school_name));
        assertEquals("Learn", text(preview, R.id.tv_school_motto));
    }

    @Test
    public void businessPostsAnOfferThatASeekerFinds() {
        String name = uniqueName("b");
        employerOnServer(name, 2);
        WorkbenchNavigationActivity w = loginCentre(name);
        click(w, R.id.post_recruitinfo_layout);
        PostRecruitInfoActivity post = next(PostRecruitInfoActivity.class);
        String title = uniqueName("job");
        type(post, R.id.et_title, title);
        choose(post, R.id.work_time_layout, 4);
        choose(post, R.id.job_section_layout, 2);
        choose(post, R.id.job_position_layout, 0);
        choose(post, R.id.province_layout, 2);
        choose(post, R.id.city_layout, 0);
        choose(post, R.id.area_layout, 0);
        type(post, R.id.et_job_address, "Road 2");
        // Every required field is filled, so the commit below goes through and the screen
        // finishes.
        type(post, R.id.et_count, "3");
        choose(post, R.id.pay_unit_layout, 3);
        type(post, R.id.et_job_pay, "5000");
        type(post, R.id.et_contcts, "Li");
        type(post, R.id.et_contcts_phone, "123");
        type(post, R.id.et_contcts_email, "hr@acme.cn");
        type(post, R.id.et_work_description, "Writing code");
        click(post, R.id.btn_commit);
        waitFor(post::isFinishing);
        assertEquals(string(R.string.publish_success), toast());

        // The search sends no cookie, which shows the offer is public. The ids must match what the
        // province, city and section choices above send.
        String found = http(ApiUrls.RECRUIT_SEARCH_URL, "provinceId=440000&cityId=440100&sectionId=3&page=1&pageSize=50", null)[0];
        // The response is the failure message, so a miss prints what the server returned. Work
        // time choice 4 is stored as workingWeek 5.
        assertTrue(found, found.contains(title) && found.contains("软件工程师") && found.contains("\"workingWeek\":5"));
    }

    @Test
    public void myOffersOpenOneRefreshTheSelectedAndDeleteOne() {
        String name = uniqueName("b");
        String cookie = employerOnServer(name, 2);
        offerOnServer(cookie, "older", 1);
        // Offers come back newest first, so "newer" sits at position 1, just under the header.
        offerOnServer(cookie, "newer", 1);
        WorkbenchNavigationActivity w = loginCentre(name);
        click(w, R.id.recruit_info_layout);
        RecruitInfoHistoryActivity history = next(RecruitInfoHistoryActivity.class);
        XListView list = history.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        assertEquals("newer", title(list, 1));

        // A null view is enough here because the listener works from the position: 1 is the first
        // offer after the header.
        list.performItemClick(null, 1, 1);
        RecruitInfoDetailActivity detail = next(RecruitInfoDetailActivity.class);
        // The detail content lives in a fragment inside container, and it must have been added
        // when the screen was created.
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.container));

        click(history, R.id.refresh);
        // After refresh is tapped, the list is laid out so real rows exist. Child 0 is the header,
        // child 1 is "newer" and child 2 is "older".
        layout(list);
        list.getChildAt(2).findViewById(R.id.check_layout).performClick();
        click(history, R.id.delete_btn);
        // In this mode delete_btn applies to the checked offers: the refresh toast shows and the
        // refreshed "older" moves up to position 1.
        waitFor(() -> string(R.string.refresh_success).equals(toast()) && "older".equals(title(list, 1)));

        layout(list);
        // After the reorder, child 2 is "newer", and its own delete button removes it from the
        // list and the server.
        list.getChildAt(2).findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list) == 1);
        // The server's list for this cookie must agree with the screen.
        String mine = http(ApiUrls.MY_RECRUIT_INFO_LIST_URL, "page=1&pageSize=20", cookie)[0];
        assertTrue(mine, mine.contains("older") && !mine.contains("newer"));
    }

    @Test
    public void myOfferPostedWithoutAWorkDescriptionOpens() {
        String name = uniqueName("b");
        // posted by another client of the server, which asks for no work description
        call(ApiUrls.RECRUIT_INFO_URL, "id=0&title=plain&section.id=1&position.id=101&province.id=440000&city.id=440300"
                + "&district.id=440305&detailedAddress=A2&needNum=2&contacts=Li&phone=123", employerOnServer(name, 2));
        click(loginCentre(name), R.id.recruit_info_layout);
        XListView list = next(RecruitInfoHistoryActivity.class).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, 1, 1);
        RecruitInfoDetailActivity detail = next(RecruitInfoDetailActivity.class);
        assertEquals("plain", text(detail, R.id.tv_title));
        // With no work description, the detail screen hides the whole work content section instead
        // of showing it empty.
        assertEquals(View.GONE, detail.findViewById(R.id.work_content_layout).getVisibility());
    }

    @Test
    public void receivedResumeOpensAndTheBadgeDrops() {
        String name = uniqueName("b");
        // offerOnServer returns the new offer's id, which the resume send below targets.
        long offer = offerOnServer(employerOnServer(name, 2), "post", 1);
        String seeker = uniqueName("s");
        registerOnServer(seeker, "secret1", 1);
        String s = loginOnServer(seeker);
        call(ApiUrls.USER_RESUME_URL, "userName=Zhang&sex=0&specialty=Math&introduce=hi", s);
        // The seeker builds a resume and sends it to the offer, leaving the employer one unread
        // resume before login.
        call(ApiUrls.SEND_RESUME_URL, "introduce=hi&recruitInfoId=" + offer, s);

        WorkbenchNavigationActivity w = loginCentre(name);
        // The badge shows the unread count that the login brought in.
        assertEquals("1", text(w, R.id.job_seek_resume_count));
        click(w, R.id.view_resume_layout);
        ResumePostedActivity posted = next(ResumePostedActivity.class);
        XListView list = posted.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Zhang", ((UserResume) open.getSerializableExtra("userResume")).userName);
        // Opening a resume marks it read. The list screen reports RESULT_OK, and the cached unread
        // count drops to 0.
        waitFor(() -> shadowOf(posted).getResultCode() == Activity.RESULT_OK);
        assertEquals(0, UserPrefs.getInstance(w).getUser().unreadResumeCount);

        posted.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(w);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(w);
        // Pausing and resuming the workbench runs its resume-time update, and idling the looper
        // lets that update reach the badge, which is now hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, w.findViewById(R.id.job_seek_resume_count).getVisibility());
        String received = http(ApiUrls.ENTERPRISE_RESUME_LIST_URL, "page=1&pageSize=20", loginOnServer(name))[0];
        // Read back with a fresh server session, which shows that the read flag was stored on the
        // server.
        assertTrue(received, received.contains("\"readed\":true"));
    }

    // ---- rules the jobs rest on ------------------------------------------------------------------

    @Test
    public void postingDropsTheOldSectionsPositionAndSendsNoPayForNegotiable() {
        String name = uniqueName("b");
        String cookie = employerOnServer(name, 2);
        click(loginCentre(name), R.id.post_recruitinfo_layout);
        PostRecruitInfoActivity post = next(PostRecruitInfoActivity.class);
        type(post, R.id.et_title, "Tutor");
        choose(post, R.id.work_time_layout, 1);
        choose(post, R.id.job_section_layout, 0);
        choose(post, R.id.job_position_layout, 3);
        // Choosing another section clears the position picked under the old one, so the commit
        // that follows is refused for lacking a position.
        choose(post, R.id.job_section_layout, 1);
        assertEquals("", text(post, R.id.tv_job_position));
        click(post, R.id.btn_commit);
        assertEquals("请选择岗位分类", toast());

        choose(post, R.id.job_position_layout, 0);
        choose(post, R.id.province_layout, 0);
        choose(post, R.id.city_layout, 0);
        choose(post, R.id.area_layout, 0);
        choose(post, R.id.province_layout, 2);
        // Choosing a new province cleared the city, so the area picker refuses to open until a
        // city is chosen again.
        click(post, R.id.area_layout);
        assertEquals("请先选择省市", toast());
        choose(post, R.id.city_layout, 0);
        choose(post, R.id.area_layout, 0);
        type(post, R.id.et_job_address, "Road 3");
        type(post, R.id.et_count, "1");
        type(post, R.id.et_job_pay, "80");
        choose(post, R.id.pay_unit_layout, 5);
        // Pay unit 5 hides the pay field. The 80 typed earlier is not sent, and the server stores
        // salaryDay "0" with "面谈".
        assertEquals(View.GONE, post.findViewById(R.id.et_job_pay).getVisibility());
        type(post, R.id.et_contcts, "Li");
        type(post, R.id.et_contcts_phone, "123");
        type(post, R.id.et_contcts_email, "hr@acme.cn");
        type(post, R.id.et_work_description, "Teach");
        click(post, R.id.btn_commit);
        waitFor(post::isFinishing);
        String mine = http(ApiUrls.MY_RECRUIT_INFO_LIST_URL, "page=1&pageSize=20", cookie)[0];
        assertTrue(mine, mine.contains("技术开发") && mine.contains("\"salaryDay\":\"0\"") && mine.contains("面谈"));
    }

    @Test
    public void publishingFromAnEmptyOfferListNeedsAProfile() {
        WorkbenchNavigationActivity w = centre(uniqueName("b"), 2);
        click(w, R.id.recruit_info_layout);
        RecruitInfoHistoryActivity history = next(RecruitInfoHistoryActivity.class);
        waitFor(() -> history.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Cleared so that the later peek sees only what the publish click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(history, R.id.publish_btn);
        assertEquals(string(R.string.business_enterprise_empty), toast());
        // Without a profile, the publish button shows the toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void employmentOfficeOffersHaveNoRefresh() {
        String name = uniqueName("o");
        offerOnServer(employerOnServer(name, 3), "camp", 1);
        click(loginCentre(name), R.id.recruit_info_layout);
        RecruitInfoHistoryActivity history = next(RecruitInfoHistoryActivity.class);
        XListView list = history.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        // Offices have no refresh mode, so the refresh button stays hidden even when offers exist.
        assertEquals(View.GONE, history.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void businessEditNeedsTheNewProvincesCityAndDistrict() {
        String name = uniqueName("b");
        employerOnServer(name, 2);
        click(loginCentre(name), R.id.resume_layout);
        click(next(BusinessPreviewActivity.class), R.id.edit_btn);
        BusinessIntroduceEditActivity edit = next(BusinessIntroduceEditActivity.class);
        choose(edit, R.id.tv_province, 0);
        // A new province empties both the city and district fields.
        assertEquals("", text(edit, R.id.tv_city) + text(edit, R.id.tv_district));
        click(edit, R.id.btn_submit);
        assertEquals("请选择所在城市", toast());
        choose(edit, R.id.tv_city, 0);
        click(edit, R.id.btn_submit);
        // Submit checks the city before the district, so each toast appears once the field before
        // it is filled.
        assertEquals("请选择所在地区", toast());
        choose(edit, R.id.tv_district, 1);
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        assertEquals("西城区", UserPrefs.getInstance(edit).getEnterprise().district.name);
    }

    @Test
    public void employmentOfficeNewProvinceDropsTheOldArea() {
        String name = uniqueName("o");
        employerOnServer(name, 3);
        click(loginCentre(name), R.id.resume_layout);
        click(next(EmploymentOfficePreviewActivity.class), R.id.edit_btn);
        EmploymentOfficeIntroduceEditActivity edit = next(EmploymentOfficeIntroduceEditActivity.class);
        type(edit, R.id.et_website, "http://o.example");
        choose(edit, R.id.tv_province, 0);
        choose(edit, R.id.tv_city, 0);
        choose(edit, R.id.tv_district, 1);
        choose(edit, R.id.tv_province, 2);
        // Only the district shown is checked empty after the province change. The city is cleared
        // as well, which the city toast on submit shows.
        assertEquals("", text(edit, R.id.tv_district));
        click(edit, R.id.tv_district);
        assertEquals("请先选择省市", toast());
        click(edit, R.id.btn_submit);
        assertEquals("请选择学校所在城市", toast());
        choose(edit, R.id.tv_city, 1);
        choose(edit, R.id.tv_district, 2);
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        assertEquals("南山区", UserPrefs.getInstance(edit).getEnterprise().district.name);
    }

    @Test
    public void myOffersStopSpinningOnAFailedPageAndLoadItLater() {
        String name = uniqueName("b");
        String cookie = employerOnServer(name, 2);
        // 41 offers fill two pages of 20 and leave one for a third page.
        for (int i = 0; i < 41; i++) {
            offerOnServer(cookie, "o" + i, 1);
        }
        WorkbenchNavigationActivity w = loginCentre(name);
        click(w, R.id.recruit_info_layout);
        RecruitInfoHistoryActivity[] first = new RecruitInfoHistoryActivity[1];
        // The first history screen opens without a network, and the test waits until its list
        // stops spinning, so a failed load must end the spinner.
        offline(() -> first[0] = next(RecruitInfoHistoryActivity.class),
                () -> !spinning(first[0].findViewById(R.id.xlistview)));

        click(w, R.id.recruit_info_layout);
        XListView list = next(RecruitInfoHistoryActivity.class).findViewById(R.id.xlistview);
        // A second screen then loads normally: 20 rows on open, 40 after one scroll, and the 41st
        // comes through the driver's failed-then-retried page.
        waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 40);
        nextPageLoadsAfterFailing(list, 41);
    }

    @Test
    public void twoOffersDeletedQuicklyLeaveTheThird() {
        String name = uniqueName("b");
        String cookie = employerOnServer(name, 2);
        offerOnServer(cookie, "first", 1);
        offerOnServer(cookie, "second", 1);
        offerOnServer(cookie, "third", 1);
        click(loginCentre(name), R.id.recruit_info_layout);
        XListView list = next(RecruitInfoHistoryActivity.class).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 3);
        View third = list.getAdapter().getView(1, null, list);
        // Both row views are built before either delete, so the second click goes through a view
        // that was bound before the list shrank. The row left must still be "first".
        View second = list.getAdapter().getView(2, null, list);
        third.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list) == 2);
        second.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("first", title(list, 1));
    }

    @Test
    public void receivedResumesLoadAFailedPageLater() {
        String name = uniqueName("b");
        long offer = offerOnServer(employerOnServer(name, 2), "post", 1);
        // session registers the seeker and returns its cookie, used for the resume and the sends.
        String seeker = session(uniqueName("s"), 1);
        call(ApiUrls.USER_RESUME_URL, "userName=Zhang&sex=0", seeker);
        // 21 sends give one full page of 20 and one more resume for the next page.
        for (int i = 0; i < 21; i++) {
            call(ApiUrls.SEND_RESUME_URL, "recruitInfoId=" + offer, seeker);
        }
        click(loginCentre(name), R.id.view_resume_layout);
        XListView list = next(ResumePostedActivity.class).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 20);
        nextPageLoadsAfterFailing(list, 21);
    }

    @Test
    public void receivedResumeWithoutPhotoShowsNoEarlierPhoto() {
        String name = uniqueName("b");
        long offer = offerOnServer(employerOnServer(name, 2), "post", 1);
        String withPhoto = session(uniqueName("s"), 1);
        call(ApiUrls.USER_RESUME_URL, "userName=Zhang&sex=0&userImage=/kd/images/news1.png", withPhoto);
        call(ApiUrls.SEND_RESUME_URL, "recruitInfoId=" + offer, withPhoto);
        String noPhoto = session(uniqueName("s"), 1);
        call(ApiUrls.USER_RESUME_URL, "userName=Li&sex=1", noPhoto);
        call(ApiUrls.SEND_RESUME_URL, "recruitInfoId=" + offer, noPhoto);
        click(loginCentre(name), R.id.view_resume_layout);
        XListView list = next(ResumePostedActivity.class).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        // Newest first, position 1 is Li's resume without a photo and position 2 is Zhang's resume
        // with a photo.
        View row = list.getAdapter().getView(2, null, list);
        ImageView portrait = row.findViewById(R.id.imageview);
        // Waits until the photo has replaced the placeholder in this view.
        waitFor(() -> shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.resume_portrait_edit);
        // The same view is then rebound to Li's row, as a recycled row would be. It must go back
        // to the placeholder instead of keeping Zhang's photo.
        list.getAdapter().getView(1, row, list);
        assertEquals("Li", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.resume_portrait_edit, shadowOf(portrait.getDrawable()).getCreatedFromResId());
    }
}
