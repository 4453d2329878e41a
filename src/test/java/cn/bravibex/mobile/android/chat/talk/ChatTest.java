package cn.bravibex.mobile.android.chat.talk;

import static cn.bravibex.mobile.android.AppDriver.call;
import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.failNextPage;
import static cn.bravibex.mobile.android.AppDriver.http;
import static cn.bravibex.mobile.android.AppDriver.idleFor;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.loginOnServer;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.rows;
import static cn.bravibex.mobile.android.AppDriver.scrollToEnd;
import static cn.bravibex.mobile.android.AppDriver.session;
import static cn.bravibex.mobile.android.AppDriver.tab;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.chat.activity.ChatMessageListActivity;
import cn.bravibex.mobile.android.chat.activity.ChatMessageManager;
import cn.bravibex.mobile.android.chat.activity.FriendCircleFragment;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.ApplyForFriend;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.home.activity.WorkDetailActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessPreviewActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import com.android.volley.VolleyError;
import org.robolectric.shadows.ShadowToast;
import unnamed.ApiUrls;
import unnamed.FriendApprovalService;
import unnamed.ApplyFriendListService;
import unnamed.RequestListener;
import unnamed.QuickChatFragment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** An employer (type 2) with an enterprise and one job offer, made over HTTP; returns the offer. */
    static RecruitInfo employerWithOffer(String employer) throws Exception {
        String cookie = session(employer, 2);
        call(ApiUrls.ENTERPRISE_URL, "name=Shop%20" + employer + "&licenseNo=L" + employer, cookie);
        JsonObject offer = call(ApiUrls.RECRUIT_INFO_URL, "title=Helper&section.id=1&position.id=101&needNum=2&workDesc=Shelves&contacts=Li&phone=123", cookie);
        return new Gson().fromJson(offer, RecruitInfo.class);
    }

    /** A message another user sent from their device to a chat name, while that user is away. */
    static void receive(String fromLogin, String toLogin, String text) throws InterruptedException {
        EMChatManager chat = EMChatManager.getInstance();
        chat.login(fromLogin.toLowerCase(), "", NO_CALLBACK);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(toLogin.toLowerCase());
        message.addBody(new TextMessageBody(text));
        chat.sendMessage(message, null);
        chat.logout(null);
        Thread.sleep(2);
    }

    static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** The count badge of the chat tab's first page title. */
    static String badge(QuickChatFragment tab) {
        ViewGroup titles = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.scrolltitle)).getChildAt(0);
        TextView count = (TextView) ((ViewGroup) titles.getChildAt(0)).getChildAt(1);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    static void sendText(ChatActivity chat, String text) {
        type(chat, R.id.et_input, text);
        click(chat, R.id.btn_send);
        waitFor(() -> chat.getListView().getChildCount() > 0);
    }

    /** The text of a view in the index-th shown row that holds such a view (headers are skipped). */
    static String rowText(ListView list, int index, int viewId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(viewId);
            if (view != null && index-- == 0) {
                return view.getText().toString();
            }
        }
        throw new AssertionError("no row " + index);
    }

    static QuickChatFragment chatTab(WorkbenchNavigationActivity main) {
        click(main, R.id.chat_radio_btn);
        return (QuickChatFragment) tab(main, 2);
    }

    static void logout(WorkbenchNavigationActivity main) {
        click(main, R.id.workbench_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idleFor(500);
    }

    /**
     * The goal: a job seeker talks to an employer from the job's detail (they become
     * friends), sends a message; the employer logs in on the same device, sees the conversation
     * with its unread count on the chat tab, opens it and reads it.
     */
    @Test
    public void seekerTalksToEmployerWhoReadsIt() throws Exception {
        String employer = uniqueName("e"), seeker = uniqueName("s");
        RecruitInfo offer = employerWithOffer(employer);
        WorkbenchNavigationActivity main = registerAndLogin(seeker, 1);

        Activity detail = open(new Intent(main, WorkDetailActivity.class).putExtra("recruitInfo", offer));
        click(detail, R.id.talk_layout);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals(employer, chat.getIntent().getStringExtra("userName"));
        sendText(chat, "Is the job still open?");
        assertEquals("Is the job still open?", rowText(chat.getListView(), 0, R.id.tv_chatcontent));
        assertEquals(View.VISIBLE, chat.getListView().getChildAt(0).findViewById(R.id.timestamp).getVisibility());
        chat.finish();
        // talking made them friends (BECOME_FRIEND_URL)
        String bossCookie = loginOnServer(employer);
        waitFor(() -> friends(bossCookie).contains("\"nickName\":\"" + seeker + "\""));

        logout(main);
        WorkbenchNavigationActivity boss = login(next(LoginActivity.class), employer, "secret1");
        assertEquals("1", ((TextView) boss.findViewById(R.id.chat_message_count)).getText().toString());
        QuickChatFragment tab = chatTab(boss);
        ViewPager pages = tab.getView().findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1) instanceof FriendCircleFragment);
        assertEquals("1", badge(tab));
        ListView conversations = tab.getView().findViewById(R.id.listview);
        waitFor(() -> conversations.getChildCount() == 1 && seeker.equals(rowText(conversations, 0, R.id.name)));
        assertEquals("1", rowText(conversations, 0, R.id.tip));
        assertEquals("Is the job still open?", rowText(conversations, 0, R.id.message));

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        ChatActivity read = next(ChatActivity.class);
        waitFor(() -> read.getListView().getChildCount() == 1);
        assertEquals("Is the job still open?", rowText(read.getListView(), 0, R.id.tv_chatcontent));
        assertEquals(0, ChatMessageManager.getUnreadMsgCount());
        sendText(read, "Yes, come by tomorrow.");
        read.finish();

        logout(boss);
        WorkbenchNavigationActivity again = login(next(LoginActivity.class), seeker, "secret1");
        ListView mine = chatTab(again).getView().findViewById(R.id.listview);
        waitFor(() -> mine.getChildCount() == 1 && "1".equals(rowText(mine, 0, R.id.tip)));
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        ChatActivity answer = next(ChatActivity.class);
        waitFor(() -> answer.getListView().getChildCount() == 2);
        assertEquals("Yes, come by tomorrow.", rowText(answer.getListView(), 1, R.id.tv_chatcontent));
        // the employer's read receipt shows on the seeker's own message
        assertEquals(View.VISIBLE, answer.getListView().getChildAt(0).findViewById(R.id.tv_ack).getVisibility());
        // the employer's avatar opens the enterprise (RESUME_FIND_BY_USER_URL)
        answer.getListView().getChildAt(1).findViewById(R.id.iv_userhead).performClick();
        BusinessPreviewActivity shop = next(BusinessPreviewActivity.class);
        assertEquals("Shop " + employer, ((Enterprise) shop.getIntent().getSerializableExtra("enterprise")).name);
    }

    @Test
    public void conversationsShowNewestFirstWithNicknamesAndUnreadCounts() throws Exception {
        String me = uniqueName("Me"), ann = uniqueName("Ann"), bob = uniqueName("Bob");
        registerOnServer(ann, "secret1", 1);
        registerOnServer(bob, "secret1", 1);
        receive(ann, me, "one");
        receive(ann, me, "two");
        receive(bob, me, "three");
        QuickChatFragment tab = chatTab(registerAndLogin(me, 1));
        ListView list = tab.getView().findViewById(R.id.listview);
        // nicknames come from the server's lookup by chat names (these differ in case)
        waitFor(() -> list.getChildCount() == 2 && bob.equals(rowText(list, 0, R.id.name)));
        assertEquals("1", rowText(list, 0, R.id.tip));
        assertEquals(ann, rowText(list, 1, R.id.name));
        assertEquals("2", rowText(list, 1, R.id.tip));
        assertEquals("3", badge(tab));

        list.performItemClick(list.getChildAt(1), 1, 1);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals(ann.toLowerCase(), chat.getIntent().getStringExtra("userId"));
        assertEquals(ann, chat.getIntent().getStringExtra("userName"));
        waitFor(() -> chat.getListView().getChildCount() == 2);
        assertEquals(1, ChatMessageManager.getUnreadMsgCount());
    }

    @Test
    public void failedMessageIsResentAfterConfirming() throws Exception {
        String me = uniqueName("s"), peer = uniqueName("p");
        WorkbenchNavigationActivity main = registerAndLogin(me, 1);
        ChatActivity chat = (ChatActivity) open(new Intent(main, ChatActivity.class)
                .putExtra("userId", peer).putExtra("userName", peer));
        EMChatManager.getInstance().logout(null); // the chat connection is lost
        sendText(chat, "hello");
        View status = chat.getListView().getChildAt(0).findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("发送失败：连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        EMChatManager.getInstance().login(me, "", NO_CALLBACK);
        status.performClick();
        Intent confirm = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity dialog = open(confirm);
        click(dialog, R.id.btn_commit);
        shadowOf(chat).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        waitFor(() -> chat.getListView().getChildAt(0).findViewById(R.id.msg_status).getVisibility() == View.GONE);
        assertEquals("hello", ((TextMessageBody) EMChatManager.getInstance().getConversation(peer)
                .getLastMessage().getBody()).getMessage());
    }

    @Test
    public void serverConversationListShowsTheOtherPartyWithUnreadCount() throws Exception {
        String me = uniqueName("Me"), ann = uniqueName("Ann");
        registerOnServer(ann, "secret1", 1);
        WorkbenchNavigationActivity main = registerAndLogin(me, 1);
        call(ApiUrls.MESSAGE_URL, "talkUserId=" + UserPrefs.getInstance(main).getUser().id + "&content=Hi", loginOnServer(ann));
        Activity talks = open(new Intent(main, ChatMessageListActivity.class));
        ListView list = talks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(ann, rowText(list, 0, R.id.name));
        assertEquals("1", rowText(list, 0, R.id.tip));
        assertEquals("Hi", rowText(list, 0, R.id.message));
    }

    @Test
    public void conversationPageThatFailedLoadsWhenScrolledAgain() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("Me"), 1);
        int pageSize = ChatMessageListActivity.PAGE_SIZE;
        for (int i = 0; i <= pageSize; i++) {
            String other = uniqueName("o");
            registerOnServer(other, "secret1", 1);
            call(ApiUrls.MESSAGE_URL, "talkUserId=" + UserPrefs.getInstance(main).getUser().id + "&content=Hi", loginOnServer(other));
        }
        ListView list = open(new Intent(main, ChatMessageListActivity.class)).findViewById(R.id.listview);
        waitFor(() -> rows(list) == pageSize);
        failNextPage(list);
        scrollToEnd(list);
        waitFor(() -> rows(list) == pageSize + 1);
    }

    @Test
    public void friendApplicationApprovedMakesFriends() throws Exception {
        String me = uniqueName("Me"), ann = uniqueName("Ann");
        registerOnServer(ann, "secret1", 1);
        String annCookie = loginOnServer(ann);
        WorkbenchNavigationActivity main = registerAndLogin(me, 1);
        call(ApiUrls.APPLY_ADD_FRIEND_URL, "userId=" + UserPrefs.getInstance(main).getUser().id + "&applyDesc=hi", annCookie);

        ApplyFriendListService applications = new ApplyFriendListService(main);
        Done listed = new Done();
        applications.getApplyFriendList(1, 20, this, listed);
        waitFor(() -> listed.done);
        ApplyForFriend apply = applications.getResponse().result.applyForFriends.get(0);
        FriendApprovalService approval = new FriendApprovalService(main);
        Done approved = new Done();
        approval.approveFriend(apply.id, 0, this, approved);
        waitFor(() -> approved.done);
        assertTrue(approval.isSuccess());
        assertTrue(friends(annCookie).contains("\"nickName\":\"" + me + "\""));
    }

    static class Done implements RequestListener {
        volatile boolean done;

        public void onStart() {
        }

        public void onFinish(VolleyError error) {
            assertEquals(null, error);
            done = true;
        }
    }

    /** The server's friend list (CIRCLE_FRIEND_LIST_URL) of the user of a session. */
    static String friends(String cookie) {
        return http(ApiUrls.CIRCLE_FRIEND_LIST_URL, null, cookie)[0];
    }
}
