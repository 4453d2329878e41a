/*
 * End-to-end tests of the friend circle: users are registered and logged in, posts are published
 * through the feed header's publish screen or sent straight to the server with a session cookie,
 * and the feed, comment list and post history are then checked through their views. Rows are found
 * by the text one of their child views shows, and every check waits on a condition instead of a
 * fixed delay. Seeing someone else's post is done by logging out and logging in as a second, new
 * user.
 */
package cn.bravibex.mobile.android.chat.circle;

import static cn.bravibex.mobile.android.AppDriver.call;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.failNextPage;
import static cn.bravibex.mobile.android.AppDriver.idleFor;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.session;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.CommentListActivity;
import cn.bravibex.mobile.android.chat.activity.FriendCircleFragment;
import cn.bravibex.mobile.android.chat.activity.ImageViewerActivity;
import cn.bravibex.mobile.android.chat.activity.PublishCircleActivity;
import cn.bravibex.mobile.android.chat.model.FriendCircle;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.CircleCommentItem;
import cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity;
import com.android.volley.VolleyError;
import unnamed.ApiUrls;
import unnamed.EmptyRequestListener;
import unnamed.PublishService;

/**
 * Only publishTextAndTwoImagesShowsInFeed asks for native graphics; the other tests run in the
 * runner's default graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

    /** Opens the chat tab of the main screen, then its friend-circle page, and returns the feed. */
    private static ListView feed(Activity main) {
        // Waiting for publish_text means the chat tab's content has been built, since that view
        // sits in the feed's header.
        click(main, R.id.chat_radio_btn);
        waitFor(() -> main.findViewById(R.id.publish_text) != null);
        ArrayList<View> tabs = new ArrayList<>();
        // The text view that matches the tab title need not be clickable itself, so the loop below
        // climbs to the first ancestor with a click listener; tabs.get(0) throws if no view shows
        // that title.
        main.findViewById(R.id.scrolltitle).findViewsWithText(tabs, main.getString(R.string.friend_circle),
                View.FIND_VIEWS_WITH_TEXT);
        View tab = tabs.get(0);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // publish_text lies inside the feed's header, so walking up its parents reaches the
        // XListView that holds it.
        View v = main.findViewById(R.id.publish_text);
        while (!(v instanceof XListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v;
    }

    /** The row of a list whose content text is the given text (waits for it to show). */
    private static View row(ListView list, String content) {
        View[] found = new View[1];
        // The one-element array lets the lambda pass out what it found, and waitFor keeps retrying
        // until the row has been laid out.
        waitFor(() -> (found[0] = find(list, R.id.content, content)) != null);
        return found[0];
    }

    /** The list's row whose view of that id shows the text, or null. */
    private static View find(ListView list, int id, String content) {
        // Only the rows currently laid out as children are searched, not every adapter item, so a
        // row scrolled out of view is not found; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && content.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The thumbnails a row shows. */
    private static ViewGroup thumbnails(View row) {
        // line_one holds one child per thumbnail, which is what the tests count.
        return row.findViewById(R.id.line_one);
    }

    /** Publishes text and pictures from the feed's header, picking real image files. */
    private static ListView publish(Activity main, String content, int images) throws Exception {
        ListView feed = feed(main);
        click(main, R.id.publish_image);
        PublishCircleActivity publish = next(PublishCircleActivity.class);
        type(publish, R.id.content, content);
        click(publish, R.id.image_plus);
        // The picker the publish screen started is taken from the application's started
        // activities, so its result can be sent back below as if a user had picked files.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            // Real 40 by 30 PNG files are written to the cache directory under unique names, so
            // the upload has an actual image to send.
            File file = new File(publish.getCacheDir(), uniqueName("pic") + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        click(publish, R.id.publish);
        waitFor(publish::isFinishing);
        // Waiting for the row means the returned feed already shows the new post.
        row(feed, content);
        return feed;
    }

    /** Logs out as the settings screen does and logs in as a new user from the app's start. */
    private static Activity otherUser(Activity main) {
        UserPrefs.getInstance(main).logout(main);
        // The new user starts from a fresh login, so the returned screen is that user's main
        // screen.
        return registerAndLogin(uniqueName("c"), 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishTextAndTwoImagesShowsInFeed() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        String content = uniqueName("post");
        View row = row(publish(main, content, 2), content);
        assertEquals(2, thumbnails(row).getChildCount());
        assertEquals("0", text(row, R.id.praise_count));
    }

    @Test
    public void emptyPostIsRefused() {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        feed(main);
        click(main, R.id.publish_text);
        PublishCircleActivity publish = next(PublishCircleActivity.class);
        click(publish, R.id.publish);
        assertEquals("请填写发布文字内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void feedShowsAnotherUsersPost() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        // The author's nickname is read before logging out, as it is compared with the row the
        // second user sees.
        String author = UserPrefs.getInstance(main).getUser().nickName;
        String content = uniqueName("post");
        publish(main, content, 1);
        View row = row(feed(otherUser(main)), content);
        assertEquals(author, text(row, R.id.name));
        assertEquals(1, thumbnails(row).getChildCount());
    }

    @Test
    public void feedLoadsFurtherPagesWhenScrolledToTheEnd() {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        int pageSize = FriendCircleFragment.PAGE_SIZE;
        AtomicInteger sent = new AtomicInteger();
        // The loop runs from 0 to 2 × pageSize inclusive, so it sends 2 × pageSize + 1 posts; with
        // a page size of 10 that is 21, leaving at least one post for a third page.
        for (int i = 0; i <= 2 * pageSize; i++) {
            new PublishService(main).publish(2, uniqueName("page"), null, this, new EmptyRequestListener() {
                @Override
                public void onFinish(VolleyError error) {
                    // onFinish counts every answer, failed or not, so the wait below only means
                    // all requests have ended.
                    sent.incrementAndGet();
                }
            });
        }
        waitFor(() -> sent.get() > 2 * pageSize);
        ListView feed = feed(otherUser(main));
        Adapter posts = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
        waitFor(() -> posts.getCount() == pageSize);
        for (int pages = 2; pages <= 3; pages++) {
            // shown is the count the list must exceed: 10 before page 2 and 20 before page 3 with
            // a page size of 10.
            int shown = (pages - 1) * pageSize;
            // getCount includes the header and footer views, so this selects a row near the end,
            // which makes the list ask for the next page.
            feed.setSelection(feed.getCount() - 2);
            idleFor(100);
            waitFor(() -> posts.getCount() > shown);
        }
    }

    /** Posts 2 pages and one more, "<tag>0" the oldest; for the comment list, comments of one more post. */
    private static Activity userWithPosts(String tag, boolean comments) {
        // n = 2 × PAGE_SIZE + 1 items are sent with one session: the first post carries just the
        // tag, and either its comments or further posts carry tag0 to tag(n−1).
        String name = uniqueName("c"), cookie = session(name, 1);
        int n = 2 * FriendCircleFragment.PAGE_SIZE + 1;
        long post = call(ApiUrls.ADD_CIRCLE_INFO_URL, "contentType=2&content=" + tag, cookie).get("id").getAsLong();
        for (int i = 0; i < n; i++) {
            call(comments ? ApiUrls.CIRCLE_DISCUSS_URL : ApiUrls.ADD_CIRCLE_INFO_URL, "contentType=2&userCircleInfo.id=" + post
                    + "&content=" + tag + i, cookie);
        }
        // Logging in through the app's start makes the screens load all that data from the server.
        return login(toLogin(startApp()), name, "secret1");
    }

    @Test
    public void feedPageThatFailedLoadsWhenScrolledAgain() {
        String tag = uniqueName("f");
        ListView feed = feed(userWithPosts(tag, false));
        Adapter posts = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
        int pageSize = FriendCircleFragment.PAGE_SIZE;
        waitFor(() -> posts.getCount() == pageSize);
        // The page after the first is made to fail once; scrolling to the end again must then load
        // it.
        failNextPage(feed);
        scrollToEnd(feed);
        waitFor(() -> posts.getCount() > pageSize);
        // The item at index pageSize is the first of the page that failed once, and its content
        // must be tag plus pageSize.
        assertEquals(tag + pageSize, ((FriendCircle) posts.getItem(pageSize)).content);
    }

    @Test
    public void commentPageThatFailedLoadsWhenScrolledAgain() {
        String tag = uniqueName("m");
        // The row whose content is the bare tag is the post that received the comments.
        row(feed(userWithPosts(tag, true)), tag).findViewById(R.id.layout_comment).performClick();
        ListView list = next(CommentListActivity.class).findViewById(R.id.xlistview);
        Adapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int pageSize = CommentListActivity.PAGE_SIZE;
        waitFor(() -> comments.getCount() == pageSize);
        failNextPage(list);
        scrollToEnd(list);
        waitFor(() -> comments.getCount() > pageSize);
        // With 2 × PAGE_SIZE + 1 comments the one at index PAGE_SIZE is the middle one, so with a
        // page size of 10 it is tag10 whichever order the list uses.
        assertEquals(tag + pageSize, ((CircleCommentItem) comments.getItem(pageSize)).content);
    }

    @Test
    public void secondUserLikesAndUnlikes() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        String content = uniqueName("post");
        publish(main, content, 1);
        ListView feed = feed(otherUser(main));
        row(feed, content).findViewById(R.id.layout_praise).performClick();
        // The row is looked up again on each check because the list may rebuild its row views
        // after the count changes.
        waitFor(() -> text(row(feed, content), R.id.praise_count).equals("1"));
        row(feed, content).findViewById(R.id.layout_praise).performClick();
        waitFor(() -> text(row(feed, content), R.id.praise_count).equals("0"));
    }

    @Test
    public void secondUserCommentsAndFeedRowFollows() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        String content = uniqueName("post");
        publish(main, content, 1);
        ListView feed = feed(otherUser(main));
        row(feed, content).findViewById(R.id.layout_comment).performClick();
        CommentListActivity comments = next(CommentListActivity.class);
        click(comments, R.id.comment_layout);
        // Clicking the comment bar opens a popup window; its content view is taken from the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_input)).setText("nice one");
        popup.findViewById(R.id.send).performClick();
        ListView list = comments.findViewById(R.id.xlistview);
        waitFor(() -> find(list, R.id.comment_msg, "nice one") != null);
        // The comment screen's title must show a count of one.
        assertEquals("评论(1)", text(comments.getWindow().getDecorView(), R.id.common_title_left_textview));
        // The feed row behind the comment screen must show the new comment count as well.
        assertEquals("1", text(row(feed, content), R.id.comment_count));
    }

    @Test
    public void imagesOpenInViewer() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        String content = uniqueName("post");
        // The second thumbnail is clicked, so the viewer must open on image two of two.
        thumbnails(row(publish(main, content, 2), content)).getChildAt(1).performClick();
        ImageViewerActivity viewer = next(ImageViewerActivity.class);
        waitFor(() -> "2 / 2".equals(text(viewer.getWindow().getDecorView(), R.id.indicator)));
    }

    @Test
    public void myPostsListAndDelete() throws Exception {
        Activity main = registerAndLogin(uniqueName("c"), 1);
        String content = uniqueName("post");
        publish(main, content, 2);
        click(main, R.id.individual_radio_btn);
        waitFor(() -> main.findViewById(R.id.history_layout) != null);
        click(main, R.id.history_layout);
        MyPostHistoryActivity posts = next(MyPostHistoryActivity.class);
        ListView list = posts.findViewById(R.id.listview);
        row(list, content).findViewById(R.id.delete).performClick();
        // The post must disappear from the list after deleting, without the screen being reopened.
        waitFor(() -> find(list, R.id.content, content) == null);
    }
}
