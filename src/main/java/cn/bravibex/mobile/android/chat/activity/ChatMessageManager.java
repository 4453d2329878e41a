/*
 * Rebuilds its list from the chat SDK's conversations on every resume. refresh copies them, sorts
 * them by the time of each last message and hands them to ConversationAdapter. It then collects
 * the chat names missing from SimpleUserCache and sends at most one lookup at a time. When users
 * come back, they go into the cache and refresh runs again, so rows switch from chat names to
 * nicknames. Requests tied to this fragment are cancelled when its view goes away.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.dto.SearchUserByEasemobNameResponse;

import com.android.volley.VolleyError;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.kdwork.utils.UserUtils;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DataListAdapter;
import unnamed.RequestListener;
import unnamed.RequestQueueManager;
import unnamed.SearchUserByEasemobNameService;
import unnamed.SimpleUserCache;

/**
 * The chat tab's list of conversations: the logged-in user's chat conversations, newest first,
 * each with its unread count; a tap opens the chat with that user. Users not yet in
 * SimpleUserCache are looked up on the server, and the list shows their names once known.
 */
public class ChatMessageManager extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ConversationAdapter adapter;
    /**
     * Non-null while a lookup is in flight. It keeps a second request from starting and is cleared
     * when the request finishes or the view is destroyed.
     */
    private SearchUserByEasemobNameService lookup;

    /** The number of unread chat messages of the logged-in user. */
    public static int getUnreadMsgCount() {
        // Static and read straight from the SDK, so it needs no instance of this fragment.
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        // The empty view appears while the adapter holds no conversations.
        listView.setEmptyView(view.findViewById(R.id.empty_view));
        adapter = new ConversationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations from the chat store. */
    public void refresh() {
        // Before onCreateView there is no adapter, so an early call does nothing.
        if (adapter == null) {
            return;
        }
        // Copied into a new list so sorting never reorders the SDK's own collection.
        List<EMConversation> conversations = new ArrayList<EMConversation>(
                EMChatManager.getInstance().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime(), tb = b.getLastMessage().getMsgTime();
                // Newest last message sorts first. Compared rather than subtracted, so long
                // differences cannot overflow, and equal times keep their order because
                // Collections.sort is stable.
                return ta == tb ? 0 : ta > tb ? -1 : 1;
            }
        });
        adapter.setItems(conversations);
        lookUpUnknownUsers(conversations);
    }

    /** Asks the server for the users of conversations whose names are not known yet. */
    private void lookUpUnknownUsers(List<EMConversation> conversations) {
        List<String> unknown = new ArrayList<String>();
        for (EMConversation conversation : conversations) {
            if (SimpleUserCache.getInstance().getUser(conversation.getUserName()) == null) {
                unknown.add(conversation.getUserName());
            }
        }
        // Nothing is sent when every name is known or a lookup is already running. Names still
        // unknown are picked up by a later refresh.
        if (unknown.isEmpty() || lookup != null) {
            return;
        }
        lookup = new SearchUserByEasemobNameService(getActivity());
        // The fragment is passed with the request; onDestroyView cancels by the same object.
        lookup.searchByEasemobName(unknown, this, new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VolleyError error) {
                // The response is read from the service before lookup is cleared.
                SearchUserByEasemobNameResponse response = lookup.getResponse();
                // Cleared on every finish, success or error, so a later refresh can send a new
                // lookup.
                lookup = null;
                // Only a successful, non-empty result fills the cache and triggers refresh.
                if (error == null && response != null && response.result != null && !response.result.isEmpty()) {
                    for (SimpleUser user : response.result) {
                        SimpleUserCache.getInstance().addUser(user);
                    }
                    // This refresh runs lookUpUnknownUsers again; names the server returned are
                    // now cached and drop out.
                    refresh();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's requests so no callback arrives after the view is gone.
        // Resetting lookup lets a recreated view look up again.
        RequestQueueManager.getInstance().cancelAll(this);
        lookup = null;
    }

    /** The name shown for a chat user: the nickname when known, else the chat name. */
    static String displayName(String easemobName) {
        SimpleUser user = SimpleUserCache.getInstance().getUser(easemobName);
        // A cached user with no nickname also falls back to the chat name.
        return user != null && user.nickName != null ? user.nickName : easemobName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("userId", conversation.getUserName());
        // The same display name as the row is passed on, so the chat title matches what was
        // tapped.
        bundle.putString("userName", displayName(conversation.getUserName()));
        ActivityLauncher.start(getActivity(), ChatActivity.class, bundle,
                cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
    }

    static class ConversationAdapter extends DataListAdapter<EMConversation> {

        ConversationAdapter(Context context) {
            super(context, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set on each bind, including the tip's
            // visibility; a recycled row never keeps an old count.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_chat_item, parent, false);
            }
            EMConversation conversation = getItem(position);
            // A last message without a text body shows an empty preview line.
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.name)).setText(displayName(conversation.getUserName()));
            ((TextView) convertView.findViewById(R.id.message)).setText(last.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) last.getBody()).getMessage() : "");
            ((TextView) convertView.findViewById(R.id.time)).setText(
                    DateUtils.getTimestampString(new Date(last.getMsgTime())));
            TextView tip = (TextView) convertView.findViewById(R.id.tip);
            int unread = conversation.getUnreadMsgCount();
            tip.setText(String.valueOf(unread));
            // The unread badge hides at zero, but its text is set either way.
            tip.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            UserUtils.setUserAvatar(context, conversation.getUserName(), (ImageView) convertView.findViewById(R.id.avatar));
            return convertView;
        }
    }
}
