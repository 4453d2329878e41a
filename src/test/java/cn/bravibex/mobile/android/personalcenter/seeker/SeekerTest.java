/*
 * Drives the job seeker's side of the app end to end under Robolectric. Each test seeds the server
 * through the shared AppDriver calls (sessions, resumes, offers, collections, posts), starts the
 * app or a single screen, taps views, and then checks both the rows on screen and what the server
 * returns. The private helpers build on one another: centre opens the personal-centre tab, row
 * taps an entry of the fragment in that tab's container and returns the activity it started, and
 * deviceImages plus pickImage feed the image picker from a fake media store. Network results
 * arrive later, so tests drain the main looper after clicks or poll with waitFor.
 */
package cn.bravibex.mobile.android.personalcenter.seeker;

import static cn.bravibex.mobile.android.AppDriver.answerCrop;
import static cn.bravibex.mobile.android.AppDriver.appCookie;
import static cn.bravibex.mobile.android.AppDriver.call;
import static cn.bravibex.mobile.android.AppDriver.choose;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.employerOnServer;
import static cn.bravibex.mobile.android.AppDriver.field;
import static cn.bravibex.mobile.android.AppDriver.http;
import static cn.bravibex.mobile.android.AppDriver.image;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.nextPageLoadsAfterFailing;
import static cn.bravibex.mobile.android.AppDriver.offerOnServer;
import static cn.bravibex.mobile.android.AppDriver.offline;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.pictureWidth;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.rows;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.session;
import static cn.bravibex.mobile.android.AppDriver.spinning;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.tab;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.chat.model.FriendCircle;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.home.activity.ResumeDeliverEditActivity;
import cn.bravibex.mobile.android.news.activity.NewsDetailActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyCollectionActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyMessageActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoDeliveredActivity;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;
import unnamed.ApiUrls;
import unnamed.JobSeekCenterFragment;

/** The job seeker's personal centre, resume and collections, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SeekerTest {

    // ---- helpers -------------------------------------------------------------------------------

    /** Opens the personal-centre tab of the main screen; returns its fragment. */
    private static Fragment centre(WorkbenchNavigationActivity main) {
        // The radio button is clicked before tab is asked for index 3, so the fragment returned is
        // the one that click brought up.
        click(main, R.id.individual_radio_btn);
        return tab(main, 3);
    }

    private static void tap(Fragment fragment, int viewId) {
        // getView must be non-null, so the fragment has to be attached and showing when this runs.
        fragment.getView().findViewById(viewId).performClick();
        // Draining the main looper lets posted work, such as fragment transactions and handler
        // callbacks, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts pictures on the device: real files, listed by the media store. */
    private static void deviceImages(String... names) throws Exception {
        for (String name : names) {
            // Each name becomes a real image file in the app's cache directory, and the query
            // below builds the same paths so that they match.
            image(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
        }
        // Replaces the media-store provider in Robolectric's content resolver, so any query the
        // picker makes sees exactly these files, in argument order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every argument is ignored: whatever Uri, projection or selection is passed, the
            // result is one DATA column with one row per name.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                for (String name : names) {
                    rows.addRow(new Object[] {new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath()});
                }
                return rows;
            }
            // The other provider methods do nothing: getType and insert return null, and delete
            // and update report zero rows.
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Runs the app's picker the host started and taps the picture at a grid cell. */
    private static void pickImage(Activity host, int cell) {
        // Takes the intent the host most recently started from the application's queue. It must be
        // the picker's intent, or the cast below fails.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) open(pick);
        GridView grid = picker.findViewById(R.id.grid);
        // The cell index is passed as both the position and the id of the click.
        grid.performItemClick(null, cell, cell);
        // One tap must already finish the picker. Its result code and intent are then handed to
        // the host as the answer to that start.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Stores a resume for the session's user on the server; returns it. */
    private static JsonObject resumeOnServer(String cookie, String userName) {
        // Posts a complete form with the given cookie and returns the userResume object from the
        // reply. Spaces and the @ are URL-encoded by hand as + and %40, and userAtSchool=Uni is
        // the value the school-line assertion expects.
        return call(ApiUrls.USER_RESUME_URL, "sex=1&userName=" + userName + "&nation=Han&userStature=170+CM&userAge=20"
                + "&mobilePhone=13800000000&Email=w%40x.cn&province.id=440000&city.id=440300&district.id=440305"
                + "&ugrade=2023&degrees.id=3&grade.id=2&specialty=Maths&detailedAddress=Road+1&userAtSchool=Uni"
                + "&workIntention=Tutor&introduce=Hello", cookie).getAsJsonObject("userResume");
    }

    /** A job seeker whose resume is on the server, logged in through the app. */
    private static WorkbenchNavigationActivity seekerWithResume(String name) {
        // The account is made with role 1 and its resume is stored before the app starts, so the
        // app finds the resume on the server after its own login. login reuses the password that
        // every test here passes for accounts made by session.
        resumeOnServer(session(name, 1), "Wang");
        return login(toLogin(startApp()), name, "secret1");
    }

    /** Opens a row of the job seeker panel and returns the screen it starts. */
    private static Activity row(WorkbenchNavigationActivity main, int viewId) {
        // For a role-1 user, the first test checks that this container holds a
        // JobSeekCenterFragment. next then returns the activity the tap started.
        tap(centre(main).getChildFragmentManager().findFragmentById(R.id.container), viewId);
        return next();
    }

    private static User user() {
        // Reads the user the app stored in its preferences. Tests poll this value because uploads
        // update it later.
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getUser();
    }

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalCentreChangesAvatarAndBackground() throws Exception {
        // The panel check comes before any taps, so the later view ids are looked up in the job
        // seeker panel.
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        Fragment centre = centre(main);
        assertTrue(centre.getChildFragmentManager().findFragmentById(R.id.container) instanceof JobSeekCenterFragment);
        // Two pictures are listed so that the avatar pick and the background pick can use
        // different grid cells.
        deviceImages("a.jpg", "b.jpg");

        // Avatar path: tap, pick, then answer the crop. The test then waits until the stored user
        // has a head image and compares it with what USER_FRESHEN_INFO_URL reports for the same
        // session.
        tap(centre, R.id.portrait);
        pickImage(main, 1);
        answerCrop(main);
        waitFor(() -> user().headImage != null);
        assertEquals(user().headImage, call(ApiUrls.USER_FRESHEN_INFO_URL, "", appCookie()).getAsJsonObject("user").get("headImage").getAsString());

        // The background path has no crop step; the pick alone must lead to the upload.
        tap(centre, R.id.iv_background);
        pickImage(main, 2);
        // The background view's picture must measure 40 wide straight after the pick, before the
        // upload is awaited.
        assertEquals(40, pictureWidth(centre.getView().findViewById(R.id.iv_background)));
        waitFor(() -> user().backgroundImage != null);
        assertEquals(user().backgroundImage, call(ApiUrls.USER_FRESHEN_INFO_URL, "", appCookie()).getAsJsonObject("user").get("backgroundImage").getAsString());
    }

    /**
     * Here the crop result has to reach a new main-screen instance. After recreate, the old main
     * is no longer the target, so the crop is answered on the static instance.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarCropEndingInARecreatedMainScreenIsUploaded() throws Exception {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        deviceImages("a.jpg");
        tap(centre(main), R.id.portrait);
        pickImage(main, 1);
        main.recreate(); // the system recreates the main screen while the crop is in front
        // Idles the looper so the recreation finishes before WorkbenchNavigationActivity.instance
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        answerCrop(WorkbenchNavigationActivity.instance);
        waitFor(() -> user().headImage != null);
    }

    @Test
    public void jobSeekerPanelOpensItsScreens() {
        Fragment panel = centre(registerAndLogin(uniqueName("s"), 1)).getChildFragmentManager().findFragmentById(R.id.container);
        // The two arrays are paired by index: each row id must start the activity class at the
        // same position, so their lengths and order must match.
        int[] rows = {R.id.resume_layout, R.id.private_msg_layout, R.id.history_layout, R.id.recruit_info_posted_layout, R.id.my_collect_layout};
        Class<?>[] screens = {ResumeActivity.class, MyMessageActivity.class, MyPostHistoryActivity.class,
                RecruitInfoDeliveredActivity.class, MyCollectionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(panel, rows[i]);
            // getNextStartedActivity removes the intent from the queue, so each pass through the
            // loop sees only the start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void messagesAndHighSchoolOfficesShowTheirRows() {
        // A role-2 account is used here. The same row helper serves its panel, and the office list
        // and the message list must each show 8 rows.
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("b"), 2);
        XListView offices = row(main, R.id.employment_office_layout).findViewById(R.id.xlistview);
        assertEquals(8, rows(offices));
        XListView messages = row(main, R.id.private_msg_layout).findViewById(R.id.xlistview);
        assertEquals(8, rows(messages));
    }

    @Test
    public void ownResumeShowsAndOpensTheEditor() {
        ResumeActivity resume = (ResumeActivity) row(seekerWithResume(uniqueName("s")), R.id.resume_layout);
        assertEquals("Wang", text(resume, R.id.tv_name));
        // The expected school line is built from the school_format resource, so it follows that
        // resource's text.
        assertEquals(resume.getString(R.string.school_format, "Uni"), text(resume, R.id.tv_school_info));
        click(resume, R.id.edit_btn);
        assertEquals("Wang", text(resume, R.id.et_name));
        // The stored resume has sex=1, which must appear as the female radio button once the
        // editor is open.
        assertTrue(((RadioButton) resume.findViewById(R.id.female_btn)).isChecked());
    }

    @Test
    public void ownResumeIsSharedAsItsWebPage() {
        ResumeActivity resume = (ResumeActivity) row(seekerWithResume(uniqueName("s")), R.id.resume_layout);
        click(resume, R.id.share_btn);
        // The share text is read from the parameters OnekeyShare last recorded. The link runs from
        // the first "http" to the end of the text.
        String text = (String) OnekeyShare.lastParams.toMap().get("text");
        // Element 0 of the http result is taken as the page body, and it must contain the resume's
        // name.
        assertTrue(http(text.substring(text.indexOf("http")), null, null)[0].contains("Wang"));
    }

    @Test
    public void ownResumeOpensTheDeliverScreen() {
        ResumeActivity resume = (ResumeActivity) row(seekerWithResume(uniqueName("s")), R.id.resume_layout);
        click(resume, R.id.btn_deliver_resume);
        assertEquals(ResumeDeliverEditActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactSwitchIsSavedOnTheServer() {
        ResumeActivity resume = (ResumeActivity) row(seekerWithResume(uniqueName("s")), R.id.resume_layout);
        // Ticking check_box must switch the resume's infoForShow flag on the server. The save
        // happens later, so the find-by-user endpoint is polled until the flag reads true.
        click(resume, R.id.check_box);
        waitFor(() -> call(ApiUrls.RESUME_FIND_BY_USER_URL + "?userId=" + user().id, null, appCookie())
                .getAsJsonObject("userResume").get("infoForShow").getAsBoolean());
    }

    @Test
    public void applicantsResumeOpensAChat() {
        // Both sides are set up on the server before the app starts. A seeker with a resume sends
        // it to an offer from a new employer, and then the employer logs in and opens
        // view_resume_layout.
        String seeker = uniqueName("s");
        String cookie = session(seeker, 1);
        resumeOnServer(cookie, "Zhao");
        String employer = uniqueName("e");
        call(ApiUrls.SEND_RESUME_URL, "introduce=Hi&recruitInfoId=" + offerOnServer(employerOnServer(employer, 2), "Cook", 3), cookie);
        Activity posted = row(login(toLogin(startApp()), employer, "secret1"), R.id.view_resume_layout);
        XListView list = posted.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        // In these lists, position 1 holds the first data row; the post-deletion test reads its
        // single remaining row at position 1.
        list.performItemClick(null, 1, 0);
        ResumeActivity resume = (ResumeActivity) next();
        assertEquals("Zhao", text(resume, R.id.tv_name));
        click(resume, R.id.btn_chat);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be addressed to the seeker's easemobName as the server reports it, passed
        // in the userId extra.
        assertEquals(call(ApiUrls.USER_FRESHEN_INFO_URL, "", cookie).getAsJsonObject("user")
                .get("easemobName").getAsString(), chat.getStringExtra("userId"));
    }

    @Test
    public void resumeEditorSubmitsANewResume() throws Exception {
        // A new role-1 user has no resume, so the resume row opens the editor form directly,
        // unlike the tests that use seekerWithResume.
        ResumeActivity edit = (ResumeActivity) row(registerAndLogin(uniqueName("s"), 1), R.id.resume_layout);
        deviceImages("me.jpg");
        click(edit, R.id.imageview);
        pickImage(edit, 1);
        answerCrop(edit);
        type(edit, R.id.et_name, "Li");
        type(edit, R.id.et_nation, "Han");
        type(edit, R.id.et_mobile, "13900000000");
        type(edit, R.id.et_school_address, "Road 2");
        type(edit, R.id.et_school_name, "Tech");
        type(edit, R.id.et_school_profession, "Physics");
        click(edit, R.id.female_btn);
        // Index 0 is chosen in every list, so each field holds the first offered value whatever
        // the lists contain.
        int[] lists = {R.id.height_layout, R.id.age_layout, R.id.province_layout, R.id.city_layout, R.id.area_layout,
                R.id.upgrade_layout, R.id.degree_layout, R.id.grade_layout};
        for (int list : lists) {
            choose(edit, list, 0);
        }
        // The editor fragment sits in android.R.id.content. Its avatarUrl field becomes non-null
        // once the avatar upload returns, and commit has to wait for that, since the no-avatar
        // test shows commit is refused without one.
        Fragment editor = edit.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> field(editor, "avatarUrl") != null);
        click(edit, R.id.btn_commit);
        // A finishing screen marks a successful submit. After that, the copy saved in UserPrefs
        // and the server's copy must agree on id, avatar and district.
        waitFor(edit::isFinishing);
        UserResume saved = UserPrefs.getInstance(edit).getUserResume();
        assertEquals("Li", saved.userName);
        JsonObject onServer = call(ApiUrls.RESUME_FIND_BY_USER_URL + "?userId=" + user().id, null, appCookie())
                .getAsJsonObject("userResume");
        assertEquals(saved.id, onServer.get("id").getAsLong());
        // Clicking female_btn must save sex as 1, the same value resumeOnServer uses for a resume
        // shown as female.
        assertEquals(1, onServer.get("sex").getAsInt());
        assertEquals(field(editor, "avatarUrl"), onServer.get("userImage").getAsString());
        assertEquals(saved.district.name, onServer.getAsJsonObject("district").get("name").getAsString());
    }

    @Test
    public void deliveredResumesAreListed() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        resumeOnServer(cookie, "Wang");
        // One delivery of the seeker's resume to a new employer's offer gives the delivered list
        // exactly one row.
        call(ApiUrls.SEND_RESUME_URL, "introduce=Hi&recruitInfoId=" + offerOnServer(employerOnServer(uniqueName("e"), 2), "Waiter", 3), cookie);
        Activity log = row(login(toLogin(startApp()), name, "secret1"), R.id.recruit_info_posted_layout);
        XListView list = log.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        // The row view is built straight from the adapter at position 1, so its title can be read
        // without scrolling.
        View first = list.getAdapter().getView(1, null, list);
        // The expected title is the recruit_info_posted_format resource filled with a fixed type
        // string and the offer's name.
        assertEquals(log.getString(R.string.recruit_info_posted_format, "全职", "Waiter"),
                ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void collectionOpensItemsAndDeletesSelected() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        // One item of type 1 (the offer) and one of type 2 with id 1 are collected.
        long offer = offerOnServer(employerOnServer(uniqueName("e"), 2), "Cook", 3);
        call(ApiUrls.COLLECTION_URL, "type=1&id=" + offer, cookie);
        call(ApiUrls.COLLECTION_URL, "type=2&id=1", cookie);
        MyCollectionActivity collection = (MyCollectionActivity) row(login(toLogin(startApp()), name, "secret1"), R.id.my_collect_layout);
        XListView list = collection.findViewById(R.id.xlistview);
        // The row order in the list follows from the clicks below: row 1 opens a
        // NewsDetailActivity and row 2 opens the job, carrying it as a RecruitInfo extra.
        waitFor(() -> rows(list) == 2);
        list.performItemClick(null, 1, 0);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 2, 0);
        Intent job = shadowOf(collection).getNextStartedActivity();
        assertEquals(offer, ((RecruitInfo) job.getSerializableExtra("recruitInfo")).id);

        // In delete mode, the first row's check_layout is tapped on a freshly built adapter view
        // and delete_btn is pressed. One row must then remain on screen, and one record on the
        // server's first page of 20.
        click(collection, R.id.delete_checkbox);
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_layout).performClick();
        click(collection, R.id.delete_btn);
        waitFor(() -> rows(list) == 1);
        assertEquals(1, call(ApiUrls.COLLECTION_LIST_URL + "?page=1&pageSize=20", null, cookie)
                .getAsJsonArray("recordList").size());
    }

    @Test
    public void jobUncollectedInItsDetailLeavesTheCollection() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        call(ApiUrls.COLLECTION_URL, "type=1&id=" + offerOnServer(employerOnServer(uniqueName("e"), 2), "Cook", 3), cookie);
        MyCollectionActivity collection = (MyCollectionActivity) row(login(toLogin(startApp()), name, "secret1"), R.id.my_collect_layout);
        XListView list = collection.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(collection).getNextStartedActivity();
        Activity detail = open(intent);
        // The star's tag holds the collected state: it must read TRUE once the detail has loaded
        // and FALSE after the tap.
        waitFor(() -> Boolean.TRUE.equals(detail.findViewById(R.id.iv_star).getTag()));
        click(detail, R.id.iv_star);
        waitFor(() -> Boolean.FALSE.equals(detail.findViewById(R.id.iv_star).getTag()));
        detail.onBackPressed();
        // The detail's result is handed back to the collection, and the list must be empty
        // straight away, with no wait.
        shadowOf(collection).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, rows(list));
    }

    @Test
    public void deliveredResumesLoadPageByPageAndAFailedPageLater() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        resumeOnServer(cookie, "Wang");
        long offer = offerOnServer(employerOnServer(uniqueName("e"), 2), "Waiter", 3);
        // 41 deliveries fill two pages of 20 and leave one row for a third page.
        for (int i = 0; i < 41; i++) {
            call(ApiUrls.SEND_RESUME_URL, "introduce=Hi&recruitInfoId=" + offer, cookie);
        }
        WorkbenchNavigationActivity main = login(toLogin(startApp()), name, "secret1");
        // A one-element array lets the first lambda store the activity and the second read it,
        // because a lambda can only capture effectively final locals.
        Activity[] first = new Activity[1];
        // The first opening happens offline and waits only until the list stops spinning, so that
        // failed load is left behind before the online opening below.
        offline(() -> first[0] = row(main, R.id.recruit_info_posted_layout),
                () -> !spinning(first[0].findViewById(R.id.xlistview)));

        XListView list = row(main, R.id.recruit_info_posted_layout).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 40);
        // After 40 rows have loaded online, the last of the 41 deliveries must arrive through a
        // page that first fails and then succeeds.
        nextPageLoadsAfterFailing(list, 41);
    }

    @Test
    public void collectionLoadsAFailedPageLater() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        String employer = employerOnServer(uniqueName("e"), 2);
        // 21 collected offers, each with its own name, fill one page of 20 and put one more row on
        // the next page.
        for (int i = 0; i < 21; i++) {
            call(ApiUrls.COLLECTION_URL, "type=1&id=" + offerOnServer(employer, "Cook" + i, 3), cookie);
        }
        XListView list = row(login(toLogin(startApp()), name, "secret1"), R.id.my_collect_layout).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 20);
        nextPageLoadsAfterFailing(list, 21);
    }

    @Test
    public void postHistoryLoadsAFailedPageLater() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        for (int i = 0; i < 21; i++) {
            call(ApiUrls.ADD_CIRCLE_INFO_URL, "content=post" + i, cookie);
        }
        // The post history list is found under R.id.listview, not xlistview as on the other
        // screens.
        XListView list = row(login(toLogin(startApp()), name, "secret1"), R.id.history_layout).findViewById(R.id.listview);
        waitFor(() -> rows(list) == 20);
        nextPageLoadsAfterFailing(list, 21);
    }

    @Test
    public void twoPostsDeletedQuicklyLeaveTheThird() {
        String name = uniqueName("s");
        String cookie = session(name, 1);
        for (String post : new String[] {"one", "two", "three"}) {
            call(ApiUrls.ADD_CIRCLE_INFO_URL, "content=" + post, cookie);
        }
        XListView list = row(login(toLogin(startApp()), name, "secret1"), R.id.history_layout).findViewById(R.id.listview);
        waitFor(() -> rows(list) == 3);
        // Both row views are built before any deletion. Position 1 holds post "three" and position
        // 2 holds "two".
        View three = list.getAdapter().getView(1, null, list);
        View two = list.getAdapter().getView(2, null, list);
        three.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list) == 2);
        // The second delete is clicked on a view built before the first removal, so it must still
        // delete its own post and leave only "one".
        two.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("one", ((FriendCircle) list.getItemAtPosition(1)).content);
    }

    // ---- rules the jobs rest on ----------------------------------------------------------------

    @Test
    public void newResumeWithoutAvatarIsRefused() {
        // Every other required input is filled, so only the avatar is missing.
        ResumeActivity edit = (ResumeActivity) row(registerAndLogin(uniqueName("s"), 1), R.id.resume_layout);
        click(edit, R.id.male_btn);
        int[] fields = {R.id.et_name, R.id.et_nation, R.id.et_school_address, R.id.et_school_name, R.id.et_school_profession};
        for (int field : fields) {
            type(edit, field, "x");
        }
        type(edit, R.id.et_mobile, "13900000000");
        choose(edit, R.id.upgrade_layout, 0);
        click(edit, R.id.btn_commit);
        // The refusal is shown three ways: the expected toast text, a screen that stays open, and
        // no userResume on the server, whether the key is absent or JSON null.
        assertEquals("您还没上传简历头像", toast());
        assertFalse(edit.isFinishing());
        JsonElement none = call(ApiUrls.RESUME_FIND_BY_USER_URL + "?userId=" + user().id, null, appCookie()).get("userResume");
        assertTrue(none == null || none.isJsonNull());
    }

    @Test
    public void pickerInMultiModeKeepsEarlierPicksUpToTheLimit() throws Exception {
        // The picker is opened directly with the camera cell off, a limit of 2, multi mode and
        // a.jpg already selected.
        deviceImages("a.jpg", "b.jpg", "c.jpg");
        String a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").getPath();
        ArrayList<String> earlier = new ArrayList<>(java.util.Collections.singletonList(a));
        Activity picker = open(new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra("show_camera", false).putExtra("max_select_count", 2).putExtra("select_count_mode", 1)
                .putExtra("default_list", earlier));
        GridView grid = picker.findViewById(R.id.grid);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        click(picker, R.id.commit);
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        // After two clicks and a commit, the result must be a then b: the earlier pick keeps first
        // place and the list never grows past two.
        assertEquals(java.util.Arrays.asList(a, a.replace("a.jpg", "b.jpg")), picked);
    }

    @Test
    public void pickerCameraCellReturnsTheTakenPicture() {
        // With show_camera on, cell 0 must start an image-capture intent instead of choosing a
        // picture.
        Activity picker = open(new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("select_count_mode", 0));
        ((GridView) picker.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 20 by 20 bitmap is returned in the data extra. It must be written to a file, and that
        // file's path must come first in the picker's result.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        assertTrue(new File(picked.get(0)).length() > 0);
    }
}
