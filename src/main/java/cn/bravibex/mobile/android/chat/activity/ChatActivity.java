/*
 * Opens the conversation named by userId in the chat SDK and binds it to a ChatMessageAdapter on
 * the list. Sending and resending both work by changing messages in that conversation and asking
 * the adapter to refresh; nothing here calls a send method. The title prefers the userName extra
 * and falls back to ChatMessageManager.displayName. onActivityResult handles the resend
 * confirmations, and onResume and onPause report the page to the analytics agent.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import unnamed.ChatMessageAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * One-to-one chat with a user (extras userId: the chat name, userName). Opening it reads the
 * conversation; a new text message is added to the conversation and sent as the list binds it.
 */
public class ChatActivity extends ImageTitleActivity implements View.OnClickListener {

    /** Chat types of the chat SDK; only one-to-one chats are started in this app. */
    public static final int CHATTYPE_SINGLE = 1;

    /** The request codes the message adapter starts the resend confirmation with, per message type. */
    private static final int[] RESEND_REQUEST_CODES = {5, 6, 7, 8, 10, 14};

    private ListView listView;
    private EditText inputEdit;
    private ChatMessageAdapter adapter;
    private EMConversation conversation;
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(toChatUsername)) {
            // Only a chat name opens a chat: the server's conversation list passes just its
            // messageTalkId, which names no chat account.
            finish();
            return;
        }
        String userName = getIntent().getStringExtra("userName");
        // An empty or missing userName falls back to the cached nickname or, failing that, the
        // chat name itself.
        setTitleText(TextUtils.isEmpty(userName) ? ChatMessageManager.displayName(toChatUsername) : userName);

        listView = (ListView) findViewById(R.id.listview);
        inputEdit = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btn_send).setOnClickListener(this);

        // Runs only after the empty-name check, so a conversation is fetched only for a real chat
        // name.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        adapter = new ChatMessageAdapter(this, toChatUsername, CHATTYPE_SINGLE);
        listView.setAdapter(adapter);
        // The first load shows the stored history with the newest message in view.
        adapter.refreshAndScrollToBottom();
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            String content = inputEdit.getText().toString();
            // Whitespace-only input is ignored, but accepted text is sent untrimmed, spaces
            // included.
            if (content.trim().length() > 0) {
                sendText(content);
            }
        }
    }

    /** Adds a text message to the conversation; the adapter sends it when it binds its row. */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(toChatUsername);
        message.addBody(new TextMessageBody(content));
        // Adding to the conversation first means the refresh below already includes the new
        // message.
        conversation.addMessage(message);
        adapter.refreshAndScrollToBottom();
        inputEdit.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled confirmations and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (int code : RESEND_REQUEST_CODES) {
            if (code == requestCode) {
                // The confirmed row's message goes back to CREATE, so binding it sends it again.
                int position = data.getIntExtra("position", -1);
                EMMessage message = adapter.getMessage(position);
                if (message != null) {
                    message.status = EMMessage.Status.CREATE;
                    // Refreshes while keeping the resent message's row in view instead of jumping
                    // to the bottom.
                    adapter.refreshAndScrollTo(position);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so the analytics agent can time
        // this screen.
        MobclickAgent.onPageStart("ChatActivity");
        adapter.scheduleRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatActivity");
    }
}
