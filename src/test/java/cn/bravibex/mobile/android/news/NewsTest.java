/*
 * Exercises the news tab of the workbench after a real registration and login. It covers the tab's
 * two pages, their paged lists with a header banner, and the detail screen's collect, share and
 * uncollect actions. It also checks how an uncollect reports back to My collection. The helpers
 * open a page by tapping its title, read and tap rows by adding getHeaderViewsCount, and let the
 * detail screen settle. Every network answer arrives asynchronously, so each step waits on a
 * visible condition before it asserts.
 */
package cn.bravibex.mobile.android.news;

import static cn.bravibex.mobile.android.AppDriver.appCookie;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.failNextPage;
import static cn.bravibex.mobile.android.AppDriver.http;
import static cn.bravibex.mobile.android.AppDriver.idleFor;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.rows;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.tab;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.activity.ShowWebpageActivity;
import cn.bravibex.mobile.android.common.entity.Infomation;
import cn.bravibex.mobile.android.news.activity.NewsDetailActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyCollectionActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;
import unnamed.ApiUrls;
import unnamed.QuickNewsFragment;
import unnamed.TabPagerAdapter;
import unnamed.TypeNewsFragment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Opens the news tab and the page (0 campus, 1 talks) by tapping its title; returns its list once loaded. */
    private static ListView newsPage(WorkbenchNavigationActivity main, int page) {
        click(main, R.id.news_radio_btn);
        // The scrolling title bar wraps its tabs in a single child group, so the page titles are
        // that group's children, in page order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_scrolltitle)).getChildAt(0);
        titles.getChildAt(page).performClick();
        ViewPager pager = main.findViewById(R.id.news_viewpager);
        // Tapping a title must also move the pager; otherwise the list fetched below would belong
        // to a page the user isn't looking at.
        assertEquals(page, pager.getCurrentItem());
        // The list is reached through the fragment that the adapter's getItem returns for the same
        // index, not through the pager's child views.
        ListView list = ((TabPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.type_news_xlistview);
        // The method returns only after the first load has put rows in, so callers can read row 0
        // straight away.
        waitFor(() -> rows(list) > 0);
        return list;
    }

    private static Infomation row(ListView list, int i) {
        // Adds the header count, so i = 0 is the first news item and i = -1 reaches the last
        // header row, which is the banner.
        return (Infomation) list.getItemAtPosition(list.getHeaderViewsCount() + i);
    }

    private static void tapRow(ListView list, int i) {
        int p = list.getHeaderViewsCount() + i;
        // Builds the row view that the adapter would show and clicks it with the row's real
        // position and id, which is what the list's item-click listener receives on a user tap.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getItemIdAtPosition(p));
    }

    private static int shownImage(ImageView view) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so the
        // star state can be compared by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens the next detail screen and gives its collection check time to answer before the user acts. */
    private static NewsDetailActivity nextDetail() throws InterruptedException {
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        // The sleep gives the screen's request real time to finish. Idling the main looper then
        // runs the posted answer, so the star reflects the server's state before a click toggles
        // it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void newsTabHasCampusAndTalkPages() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView campus = newsPage(main, 0);
        QuickNewsFragment tab = (QuickNewsFragment) tab(main, 1);
        assertEquals("快讯", tab.getTitleView().getText().toString());
        ViewPager pager = main.findViewById(R.id.news_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("校园头条", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("宣讲会", pager.getAdapter().getPageTitle(1).toString());
        ListView talks = newsPage(main, 1);
        // Page 0's list is read after page 1 has been opened, so the first page must keep its rows
        // while the other page is shown.
        assertEquals("春季校园招聘会本周六在体育馆举行", row(campus, 0).title);
        assertEquals("应届毕业生档案转递办理指南", row(talks, 0).title);
    }

    @Test
    public void newsListPagesAndBannerOpensItsPage() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView list = newsPage(main, 1);
        // The talks page's first load fills exactly one page of 10 rows.
        assertEquals(10, rows(list));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(row(list, 0).title, ((TextView) first.findViewById(R.id.news_item_title_tv)).getText().toString());
        assertEquals("学生就业指导中心", ((TextView) first.findViewById(R.id.news_item_content_address)).getText().toString());

        ViewPager banner = findBanner(list);
        assertEquals(2, banner.getAdapter().getCount()); // the talks' banner images (type 3)
        assertEquals(0, banner.getCurrentItem());
        // Clicking the current banner page starts the web page screen. The intent carries the
        // banner's title and a show URL with the item's numeric id.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowWebpageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("毕业生专栏", page.getStringExtra("page_title"));
        assertTrue(page.getStringExtra("page_address").matches("http://.*/kd/infomation/show\\.html\\?id=\\d+"));
        // Idling just over two seconds lets the banner's timer advance it by one page.
        idleFor(2100);
        assertEquals(1, banner.getCurrentItem()); // auto-scrolled

        list.setSelection(list.getCount() - 2); // scrolls to the last row: the next page loads
        // 12 rows means 10 from the first page plus 2 from the second. Row 9 is still the tenth
        // item of the first page after the append.
        waitFor(() -> rows(list) == 12);
        assertEquals("西部计划志愿者招募启动", row(list, 9).title);
    }

    @Test
    public void pageThatFailedLoadsOnTheNextScroll() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView list = newsPage(main, 1);
        // With the next page request made to fail, scrolling to the end must request it again
        // rather than leave the list stuck at 10 rows.
        failNextPage(list);
        list.setSelection(0);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        assertEquals("西部计划志愿者招募启动", row(list, 9).title);
    }

    private static ViewPager findBanner(ListView list) {
        // Header views come first in the adapter, so only positions below getHeaderViewsCount are
        // searched.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header instanceof ViewPager) {
                return (ViewPager) header;
            }
        }
        // Reached only when no header is a ViewPager, which fails the test.
        throw new AssertionError("no banner");
    }

    @Test
    public void newsDetailShowsBodyCollectsSharesAndUncollects() throws Exception {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView list = newsPage(main, 0);
        // The entity from the list is kept so the detail screen can be checked against the same
        // title, time, body, url and image.
        Infomation news = row(list, 1);
        tapRow(list, 1);
        NewsDetailActivity detail = nextDetail();
        assertEquals(news.title, text(detail, R.id.news_detail_title));
        assertEquals(news.createTime, text(detail, R.id.news_detail_time));
        WebView body = detail.findViewById(R.id.news_detail_view);
        // The body goes into the WebView through loadDataWithBaseURL, and the shadow keeps the
        // data of the last such call.
        assertEquals(news.content, shadowOf(body).getLastLoadDataWithBaseURL().data);

        // The right image toggles collection: star means collected and unstar means not collected.
        detail.getRightImage().performClick();
        waitFor(() -> shownImage(detail.getRightImage()) == R.drawable.star);
        // Checks the server through the app's own session cookie, by searching the first 20
        // collected items' JSON for the title.
        assertTrue(http(ApiUrls.COLLECTION_LIST_URL + "?page=1&pageSize=20", null, appCookie())[0].contains("\"title\":\"" + news.title + "\""));

        // Cleared so the next check sees only the share parameters that this click produces.
        OnekeyShare.lastParams = null;
        detail.getRightAlignImage().performClick();
        Map<String, Object> shared = OnekeyShare.lastParams.toMap(); // on WechatMoments
        assertEquals(news.title, shared.get("title"));
        assertEquals(news.url, shared.get("url"));
        assertEquals(news.titleImage, shared.get("imageUrl"));

        detail.getRightImage().performClick();
        waitFor(() -> shownImage(detail.getRightImage()) == R.drawable.unstar);
        assertFalse(http(ApiUrls.COLLECTION_LIST_URL + "?page=1&pageSize=20", null, appCookie())[0].contains("\"title\":\"" + news.title + "\""));
        detail.onBackPressed(); // opened from the list, not from My collection: no result
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void headerTapOpensNothingAndRefreshReplacesLoadedPages() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView list = newsPage(main, 0);
        tapRow(list, -1); // the banner row
        // Null means the tap on the header row started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        list.setSelection(list.getCount() - 2);
        waitFor(() -> rows(list) == 12);
        ViewPager pager = main.findViewById(R.id.news_viewpager);
        ((TypeNewsFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0)).refresh(); // a pull down
        // After a refresh the list goes back to the first page's 10 rows instead of keeping all
        // 12, and row 0 is the first item again.
        waitFor(() -> rows(list) == 10);
        assertEquals("春季校园招聘会本周六在体育馆举行", row(list, 0).title);
    }

    @Test
    public void backFromUncollectedNewsRemovesItFromMyCollection() throws Exception {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("n"), 1);
        ListView news = newsPage(main, 0);
        tapRow(news, 0);
        NewsDetailActivity detail = nextDetail();
        detail.getRightImage().performClick();
        waitFor(() -> shownImage(detail.getRightImage()) == R.drawable.star);
        // Backing out with the item collected gives My collection exactly one row to show.
        detail.onBackPressed();

        click(main, R.id.my_collect_layout);
        MyCollectionActivity collection = next(MyCollectionActivity.class);
        ListView list = collection.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 1);
        tapRow(list, 0);
        // The started intent is kept, rather than opening the screen through next, so that the
        // same request can be paired with the detail screen's result later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // open starts the detail screen from that exact intent, so the screen sees the extras that
        // My collection put in.
        NewsDetailActivity again = (NewsDetailActivity) open(request);
        waitFor(() -> shownImage(again.getRightImage()) == R.drawable.star); // the server's check: collected
        again.getRightImage().performClick();
        waitFor(() -> shownImage(again.getRightImage()) == R.drawable.unstar);
        again.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Robolectric does not return results by itself. receiveResult delivers RESULT_OK to My
        // collection as onActivityResult would, and the list then drops the uncollected row.
        shadowOf(collection).receiveResult(request, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(0, rows(list));
    }
}
