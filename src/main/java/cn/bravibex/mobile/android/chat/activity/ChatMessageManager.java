package cn.bravibex.mobile.android.chat.activity;

import android.support.v4.app.Fragment;

import com.easemob.chat.EMChatManager;

/**
 * The chat tab's list of conversations.
 */
public class ChatMessageManager extends Fragment {

    /** The number of unread chat messages of the logged-in user. */
    public static int getUnreadMsgCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }
}
