/*
 * Robolectric tests for finding and acting on job offers. Each test posts fresh offers on the
 * server as new employers, logs a seeker in, fakes a device location in the area those offers use,
 * then drives the section list, its filter pickers, the detail screen and the complaint and resume
 * screens. Pickers started for a result are opened by hand and their results handed back with
 * receiveResult, after which a DataSetObserver tells the test the list has reloaded. Offers are
 * looked up by title, which is the employer's unique login, so rows posted by other tests do not
 * interfere. locate must run after login, because it consumes the LbsService start the app has
 * already made.
 */
package cn.bravibex.mobile.android.home;

import static cn.bravibex.mobile.android.AppDriver.call;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.employerOnServer;
import static cn.bravibex.mobile.android.AppDriver.failNextPage;
import static cn.bravibex.mobile.android.AppDriver.loginOnServer;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.session;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.ListView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bravibex.mobile.android.AppDriver;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.lbs.LbsService;
import cn.bravibex.mobile.android.common.lbs.LocationManager;
import cn.bravibex.mobile.android.home.activity.BrigadeWorkGuidActivity;
import cn.bravibex.mobile.android.home.activity.JobApplyActivity;
import cn.bravibex.mobile.android.home.activity.ProvinceCityChooseActivity;
import cn.bravibex.mobile.android.home.activity.RecruitInfoComplainActivity;
import cn.bravibex.mobile.android.home.activity.ResumeDeliverEditActivity;
import cn.bravibex.mobile.android.home.activity.ResumeDeliveredActivity;
import cn.bravibex.mobile.android.home.activity.WorkConditionChooseActivity;
import cn.bravibex.mobile.android.home.activity.WorkDetailActivity;
import cn.bravibex.mobile.android.home.activity.WorkSectionActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;

/** Job search, filters, the travel guide, job detail, collect, complain and deliver a resume. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

    // 四川省 成都市 武侯区 / 锦江区 (stubs/server/data.json)
    private static final int CHENGDU = 510100, WUHOU = 510107;

    @Test
    public void sectionListsOffersOfTheLocatedCity() {
        // The offer is posted in 成都 武侯区, the same area locate reports, so the located seeker must
        // find it.
        String title = postOffer(1, "510000", "510100", "510107", "101");
        // Opens the part-time tile; loaded waits until the first page or the empty view shows.
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.parttime_linearlayout);
        assertEquals("成都", text(section, R.id.tv_city));
        // row gives -1 when the title is missing from the loaded items.
        assertTrue(row(section, title) > 0);
    }

    @Test
    public void sectionWithoutALocationFixListsOffersOfTheDefaultCity() {
        String title = postOffer(3, "19", "234", "110102", "301"); // 北京市 北京市 西城区, LocationManager's defaults
        // No locate call here, so the section falls back to the default area the offer was posted
        // in.
        WorkSectionActivity section = openSection(registerAndLogin(uniqueName("seeker"), 1), R.id.fullTime_linearlayout);
        assertTrue(row(section, title) > 0);
    }

    @Test
    public void filtersNarrowTheListAndAFilterMatchingNothingEmptiesIt() {
        String title = postOffer(1, "510000", "510100", "510107", "104");
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.parttime_linearlayout);
        // Each choose goes through its picker and waits for the list to reload before the next
        // filter is set.
        choose(section, R.id.area_layout, "武侯区");
        choose(section, R.id.type_layout, "家教");
        choose(section, R.id.time_layout, "今天");
        assertEquals("家教", text(section, R.id.tv_position_type));
        assertTrue(row(section, title) > 0);
        // Items between the first and last adapter positions are offers, and each must match the
        // chosen district and position.
        for (int i = 1; i < list(section).getAdapter().getCount() - 1; i++) {
            RecruitInfo offer = (RecruitInfo) list(section).getAdapter().getItem(i);
            assertEquals(WUHOU, offer.district.id);
            assertEquals(104, offer.position.id);
        }
        // Switching to a district with no offers leaves only the two extra items and shows the
        // empty view.
        choose(section, R.id.area_layout, "锦江区");
        assertEquals(0, list(section).getAdapter().getCount() - 2); // header and footer only
        assertEquals(View.VISIBLE, section.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void cityFilterReloadsTheListWithTheChosenCity() {
        String title = postOffer(3, "320000", "320500", "320508", "301");
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.fullTime_linearlayout);
        // The city picker is started for a result, so its Intent is captured and later replayed
        // together with the picker's result.
        Intent request = clickForResult(section, R.id.city_choose_layout);
        ProvinceCityChooseActivity chooser = (ProvinceCityChooseActivity) open(request);
        // Province first, then city; pick matches entries by their public name field.
        pick(chooser, "江苏省");
        pick(chooser, "苏州市");
        reloadWith(section, request, chooser);
        assertEquals("苏州市", text(section, R.id.tv_city));
        assertTrue(row(section, title) > 0);
    }

    @Test
    public void sectionPageThatFailedLoadsWhenScrolledAgain() {
        // 41 offers fill two pages of 20 plus one. Since the newest come first, page 1 holds
        // titles[40] down to titles[21], so titles[20] is the first offer of page 2.
        String[] titles = new String[41]; // pages of 20 rows, newest first
        for (int i = 0; i < titles.length; i++) {
            titles[i] = postOffer(2, "510000", "510100", "510107", "201");
        }
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.practice_linearlayout);
        failNextPage(list(section));
        scrollToEnd(list(section));
        // The list must grow past one page after the failed load, which shows the page was fetched
        // again.
        waitFor(() -> list(section).getAdapter().getCount() - 2 > 20);
        assertTrue(row(section, titles[20]) > 0);
    }

    @Test
    public void offerWithoutAWorkDescriptionIsListed() {
        String boss = uniqueName("boss");
        // posted by another client of the server, which asks for no work description
        call(ApiUrls.RECRUIT_INFO_URL, "id=0&title=" + boss + "&section.id=2&position.id=201&province.id=510000&city.id=510100"
                + "&district.id=510107&detailedAddress=A2&needNum=2&contacts=Li&phone=123", employerOnServer(boss, 2));
        // The offer has no workDesc, yet it must appear in the practice section.
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.practice_linearlayout);
        assertTrue(row(section, boss) > 0);
    }

    @Test
    public void travelGuideAgreementOpensTheTravelSection() {
        // Travel offers are posted without a district, so postOffer leaves district.id out of the
        // request.
        String title = postOffer(4, "440000", "440300", null, "401");
        WorkbenchNavigationActivity nav = loginAndLocate();
        click(nav, R.id.travel_linearlayout);
        // Agreeing to the guide stores the bridageHasAgree flag and opens the travel section.
        click(next(BrigadeWorkGuidActivity.class), R.id.btn_agree);
        assertTrue(UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getBoolean("bridageHasAgree", false));
        WorkSectionActivity section = loaded(next(WorkSectionActivity.class));
        assertEquals("正义旅", text(section, R.id.common_title_left_textview));
        assertTrue(row(section, title) > 0);
    }

    @Test
    public void travelSectionPicksAProvinceThenOneOfItsCities() {
        String title = postOffer(4, "440000", "440300", null, "402");
        // The agreement flag is set beforehand, so the travel tile leads straight to the section.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("bridageHasAgree", true);
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.travel_linearlayout);
        Intent request = clickForResult(section, R.id.city_choose_layout);
        ProvinceCityChooseActivity chooser = (ProvinceCityChooseActivity) open(request);
        pick(chooser, "广东省");
        // Only a province is picked; the section then shows the province as its place and the
        // district filter switches to listing its cities.
        reloadWith(section, request, chooser);
        assertEquals("广东省", text(section, R.id.tv_city));
        assertEquals("城市", text(section, R.id.tv_district));
        // The city is chosen through the district filter bar.
        choose(section, R.id.area_layout, "深圳市");
        assertTrue(row(section, title) > 0);
    }

    @Test
    public void jobDetailShowsThePostingTheCompanyAndOffersToDial() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        WorkDetailActivity detail = openDetail(loginAndLocate(), title);
        assertEquals(title, text(detail, R.id.tv_title));
        // These fields come from postOffer's values: salaryDay 150, position 101 and the
        // enterprise name made of the title plus 公司.
        assertEquals("150元/天", text(detail, R.id.tv_pay));
        assertEquals("促销导购", text(detail, R.id.tv_job_title));
        assertEquals(title + "公司", text(detail, R.id.tv_company_name));
        assertEquals("互联网/IT", text(detail, R.id.tv_company_industry));
        click(detail, R.id.phone_layout);
        // The phone tap first opens a dialog; only its dial entry starts the dialer with the
        // offer's phone number.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dial_tv);
        dialog.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void talkToThePosterBefriendsAndOpensTheChat() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        WorkDetailActivity detail = openDetail(loginAndLocate(), title);
        // Talk starts ChatActivity addressed by the lower-cased login, with the original login as
        // display name.
        click(detail, R.id.talk_layout);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(title.toLowerCase(Locale.ROOT), chat.getStringExtra("userId"));
        assertEquals(title, chat.getStringExtra("userName"));
        // Waits until the latest dialog is no longer showing, so none is left open when the test
        // ends.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void starCollectsAndUncollectsTheJob() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        WorkSectionActivity section = openSection(loginAndLocate(), R.id.parttime_linearlayout);
        // The detail is opened twice from the same section, so the second screen loads the
        // collected state again.
        WorkDetailActivity detail = openDetail(section, title);
        click(detail, R.id.iv_star);
        waitFor(() -> "收藏成功".equals(toast()));
        WorkDetailActivity again = openDetail(section, title);
        waitFor(() -> Boolean.TRUE.equals(again.findViewById(R.id.iv_star).getTag())); // the server's answer
        click(again, R.id.iv_star);
        waitFor(() -> "已取消收藏".equals(toast()));
        // After uncollecting, the star's tag is false.
        assertEquals(false, again.findViewById(R.id.iv_star).getTag());
    }

    @Test
    public void complaintIsSentWithItsType() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        RecruitInfoComplainActivity complain = openComplaint(openDetail(loginAndLocate(), title));
        // The complaint type is picked from the screen's listview, like any picker entry.
        pick(complain, "虚假信息");
        // This text is longer than the ten characters the form requires.
        type(complain, R.id.input, "这个职位要求先交培训费才能上岗");
        click(complain, R.id.btn_commit);
        waitFor(complain::isFinishing);
        assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintNeedsATypeAndTenCharacters() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        RecruitInfoComplainActivity complain = openComplaint(openDetail(loginAndLocate(), title));
        // Submitting with no type chosen is rejected before the text is checked.
        click(complain, R.id.btn_commit);
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        pick(complain, "其他");
        // Three characters are under the minimum of ten, so the form must stay open.
        type(complain, R.id.input, "太短了");
        click(complain, R.id.btn_commit);
        assertEquals("举报内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertTrue(!complain.isFinishing());
    }

    @Test
    public void resumeIsDeliveredToThePoster() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        String seeker = uniqueName("seeker");
        // The seeker is registered and given a resume on the server before logging in on the
        // device, since delivering needs one.
        registerOnServer(seeker, "secret1", 1);
        call(ApiUrls.USER_RESUME_URL, "userName=" + seeker + "&sex=1&userAge=20", loginOnServer(seeker));
        // Logs in through the app's start and login screens rather than registerAndLogin, because
        // this account already exists.
        WorkbenchNavigationActivity nav = AppDriver.login(AppDriver.toLogin(AppDriver.startApp()), seeker, "secret1");
        locate();
        WorkDetailActivity detail = openDetail(nav, title);
        click(detail, R.id.tv_delever_resume);
        ResumeDeliverEditActivity edit = next(ResumeDeliverEditActivity.class);
        // The delivery form is filled from the offer: the email is the employer's login at
        // example.com and the content mentions the title.
        assertEquals(title + "@example.com", text(edit, R.id.email));
        assertTrue(text(edit, R.id.et_contant).contains(title));
        click(edit, R.id.btn_deliver);
        next(ResumeDeliveredActivity.class);
        // The employer's own session lists received resumes, which must include the seeker's name.
        String received = call(ApiUrls.ENTERPRISE_RESUME_LIST_URL + "?page=1&pageSize=20", null, loginOnServer(title)).toString();
        assertTrue(received, received.contains(seeker));
    }

    @Test
    public void deliveringWithoutAResumeOnlyTellsSo() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        WorkDetailActivity detail = openDetail(loginAndLocate(), title);
        click(detail, R.id.tv_delever_resume);
        assertEquals("您还没有简历，请先填写简历", ShadowToast.getTextOfLatestToast());
        // Without a resume only the toast appears and no activity is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void applyListAndTheWorkbenchConditionChooserOpen() {
        String title = postOffer(1, "510000", "510100", "510107", "101");
        WorkDetailActivity detail = openDetail(loginAndLocate(), title);
        click(detail, R.id.iv_more);
        JobApplyActivity apply = next(JobApplyActivity.class);
        // The apply list shows 20 entries besides its two extra items.
        assertEquals(20, ((ListView) apply.findViewById(R.id.xlistview)).getAdapter().getCount() - 2);
        // nothing in the app starts the workbench chooser (see the report); it opens as declared
        Intent intent = new Intent(apply, cn.bravibex.mobile.android.workbench.activity.WorkConditionChooseActivity.class)
                .putExtra("condition_type", 3);
        Activity chooser = open(intent);
        assertEquals("时间", text(chooser, R.id.title));
        // This picker's adapter has no extra items, so the count is the number of entries.
        assertEquals(20, ((ListView) chooser.findViewById(R.id.listview)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Logs a new job seeker in and locates the device in 成都 武侯区. */
    private static WorkbenchNavigationActivity loginAndLocate() {
        WorkbenchNavigationActivity nav = registerAndLogin(uniqueName("seeker"), 1);
        locate();
        return nav;
    }

    /**
     * Runs the location service the splash screen started, with Android's last known location and
     * its Geocoder address in 成都 武侯区, until the app has matched them to the server's areas.
     */
    private static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the service reads the last known location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fixed GPS location, stamped with the current time, is set as the provider's last known
        // location.
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.64);
        here.setLongitude(104.04);
        here.setTime(System.currentTimeMillis());
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        Intent start;
        // Started services are drained in order until the LbsService start turns up; if none was
        // started, getNextStartedService returns null and the loop throws.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(LbsService.class.getName()));
        // The service is built from that same Intent and only created here; onStartCommand runs
        // later, once the geocoder answer is in place.
        LbsService service = Robolectric.buildService(LbsService.class, start).create().get();
        LocationManager lm = LocationManager.getInstance(app);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("四川省");
        address.setLocality("成都市");
        address.setSubLocality("武侯区");
        // The geocoder of the app's LocationManager client is given one address, so reverse lookup
        // yields 四川省 成都市 武侯区.
        shadowOf(lm.locationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
        service.onStartCommand(start, 0, 1);
        // Polls until the app's located city and district ids equal CHENGDU and WUHOU.
        waitFor(() -> lm.getLocationCityId() == CHENGDU && lm.getLocationDistrictId() == WUHOU);
    }

    private static WorkSectionActivity openSection(WorkbenchNavigationActivity nav, int tile) {
        click(nav, tile);
        return loaded(next(WorkSectionActivity.class));
    }

    /** Waits for the section's first page. */
    private static WorkSectionActivity loaded(WorkSectionActivity section) {
        // Either the empty view or more than two adapter items (the two extra items plus at least
        // one offer) ends the wait.
        waitFor(() -> section.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                || list(section).getAdapter().getCount() > 2);
        return section;
    }

    private static WorkDetailActivity openDetail(WorkbenchNavigationActivity nav, String title) {
        return openDetail(openSection(nav, R.id.parttime_linearlayout), title);
    }

    private static WorkDetailActivity openDetail(WorkSectionActivity section, String title) {
        // The click passes no view, only the position found by row.
        list(section).performItemClick(null, row(section, title), 0);
        return next(WorkDetailActivity.class);
    }

    private static RecruitInfoComplainActivity openComplaint(WorkDetailActivity detail) {
        click(detail, R.id.btn_report);
        RecruitInfoComplainActivity complain = next(RecruitInfoComplainActivity.class);
        // Waits until the complaint form's submit button is in the view tree.
        waitFor(() -> complain.findViewById(R.id.btn_commit) != null);
        return complain;
    }

    private static ListView list(Activity activity) {
        // The section and apply screens use xlistview, while the pickers use listview.
        return activity.findViewById(R.id.xlistview);
    }

    /** The list position of the offer with that title, or -1. */
    private static int row(WorkSectionActivity section, String title) {
        ListView list = list(section);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Non-offer items fail the instanceof check, so the extra items are never matched.
            if (item instanceof RecruitInfo && title.equals(((RecruitInfo) item).title)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of a plain list (the screen's listview) whose item is named so. */
    private static void pick(Activity activity, String name) {
        // The picker's entries may load in the background, so it waits until the named entry
        // exists.
        waitFor(() -> position(activity, name) >= 0);
        ListView list = activity.findViewById(R.id.listview);
        int position = position(activity, name);
        // Selecting scrolls the row into view, and idling the main looper lays it out so
        // getChildAt can find its view.
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int position(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.listview);
        // A screen without this list, or before its adapter is set, counts as not found.
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && name.equals(nameOf(item))) {
                return i;
            }
        }
        return -1;
    }

    private static String nameOf(Object item) {
        try {
            // Items are matched by a public field called name; an item without one makes getField
            // throw, yields null and never matches.
            return (String) item.getClass().getField("name").get(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Opens one of the section's filter pickers, picks the named entry and hands the result back. */
    private static void choose(WorkSectionActivity section, int bar, String name) {
        Intent request = clickForResult(section, bar);
        // Filter bars open the home package's WorkConditionChooseActivity, not the workbench one
        // used in applyListAndTheWorkbenchConditionChooserOpen.
        WorkConditionChooseActivity chooser = (WorkConditionChooseActivity) open(request);
        pick(chooser, name);
        reloadWith(section, request, chooser);
    }

    private static Intent clickForResult(Activity activity, int viewId) {
        click(activity, viewId);
        // click returns nothing, so the Intent is read from the application's record of started
        // activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a picker's result back to the section as the system would and waits for the reload. */
    private static void reloadWith(WorkSectionActivity section, Intent request, Activity chooser) {
        // The picker must have finished with RESULT_OK before its result is replayed.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // A one-element array lets the anonymous observer set a flag that the lambda below reads.
        boolean[] reloaded = new boolean[1];
        // The observer is registered before the result is delivered, so the reload's data change
        // cannot be missed.
        list(section).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        shadowOf(section).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitFor(() -> reloaded[0]);
    }

    /**
     * Posts a job offer on the server as a new employer (type 2) with an enterprise; the employer's
     * login name is also the offer's title, its nick name and its enterprise's name + "公司".
     */
    private static String postOffer(int section, String province, String city, String district, String position) {
        String boss = uniqueName("boss");
        // A type 2 session makes a new employer, and its cookie owns the enterprise and the offer.
        String cookie = session(boss, 2);
        // The enterprise is created first, named after the login plus 公司, which the detail screen
        // shows as the company name.
        call(ApiUrls.ENTERPRISE_URL, "name=" + enc(boss + "公司") + "&industry.id=1&companyNature.id=2"
                + "&quantityScale.id=2&province.id=" + province + "&city.id=" + city
                + "&detailedAddress=" + enc("人民南路1号") + "&enterpriseDesc=" + enc("一家公司"), cookie);
        // district.id is left out of the request when district is null, as for travel offers.
        call(ApiUrls.RECRUIT_INFO_URL, "id=0&title=" + boss + "&position.id=" + position + "&province.id=" + province
                + "&city.id=" + city + (district == null ? "" : "&district.id=" + district)
                + "&detailedAddress=" + enc("人民南路1号") + "&needNum=3&salaryDay=150&meteringMode.id=2"
                + "&contacts=" + enc("王经理") + "&phone=13800000000&email=" + boss + "%40example.com"
                + "&workDesc=" + enc("站店促销") + "&section.id=" + section + "&workingWeek=3&infoPlatformType.id=1", cookie);
        // The unique login doubles as the title, so tests find the offer by it.
        return boss;
    }

    private static String enc(String s) {
        // Values are form-encoded as UTF-8 so the Chinese text survives the request.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
