package cn.bravibex.mobile.android.chat.activity;

import android.widget.ListView;

import cn.bravibex.library.activity.NoImageTitleActivity;

/**
 * One-to-one chat with a user (extras userId: the chat name, userName).
 */
public class ChatActivity extends NoImageTitleActivity {

    private ListView listView;

    public ListView getListView() {
        return listView;
    }
}
