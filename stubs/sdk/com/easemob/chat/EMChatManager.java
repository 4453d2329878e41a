/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had. There is no chat
 * server: messages are kept on this device in a small SQLite database, "easemob_chat.db", with one
 * row per message and per user who holds it (the sender's copy and the receiver's copy). So users
 * who log in one after the other on the same device find what the others sent them, unread until
 * they read it. The logged-in user is kept in the shared preferences "easemob_chat" and stays
 * logged in across restarts until logout.
 */
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final String PREFS = "easemob_chat";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String TABLE = "message";

    /** Error codes passed to EMCallBack.onError and kept in EMMessage.getError(). */
    private static final int ERROR_INVALID_USER = -1005;
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    private static final int ERROR_INVALID_CONTENT = -2001;

    private static final EMChatManager instance = new EMChatManager();

    private Context context;
    private Store store;
    private String currentUser;
    /** The current user's conversations loaded so far, by peer. */
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Opens the device store; the app calls this once at start through its chat helper. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (store != null) {
            store.close();
        }
        store = new Store(this.context);
        currentUser = prefs().getString(KEY_CURRENT_USER, null);
        conversations.clear();
    }

    /** The logged-in chat user's name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Any non-empty user name logs in, whatever the password: there is no account server to ask. */
    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                username = null;
            } else {
                setCurrentUser(username);
                // What others sent this user while it was away reaches its device now.
                ContentValues values = new ContentValues();
                values.put("delivered", 1);
                db().update(TABLE, values, "receiver = ?", new String[] { username });
            }
        }
        // Easemob's login goes to its server and calls back later from a background thread. This
        // stub calls back at once on the caller's thread and never calls onProgress.
        if (username == null) {
            callback.onError(ERROR_INVALID_USER, "invalid user name");
        } else {
            callback.onSuccess();
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            setCurrentUser(null);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Loads each of the current user's conversations that is not loaded yet. */
    public synchronized void loadAllConversations() {
        if (currentUser == null) {
            return;
        }
        Cursor cursor = db().query(true, TABLE, new String[] { "peer" }, "owner = ?",
                new String[] { currentUser }, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                getConversation(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    /** The current user's conversations that hold messages, by peer. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        loadAllConversations();
        Hashtable<String, EMConversation> result = new Hashtable<String, EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (!conversation.getAllMessages().isEmpty()) {
                result.put(conversation.getUserName(), conversation);
            }
        }
        return result;
    }

    /** The current user's conversation with username; an empty one if they never talked. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, loadMessages(username));
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Received messages the current user has not read, over all conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Deletes the current user's copies of all messages; the peers keep theirs. */
    public synchronized void deleteAllConversation() {
        if (currentUser != null) {
            db().delete(TABLE, "owner = ?", new String[] { currentUser });
        }
        for (EMConversation conversation : conversations.values()) {
            conversation.getAllMessages().clear();
        }
        conversations.clear();
    }

    /** Tells the sender that the current user has read msgId: both copies become acked. */
    public synchronized void ackMessageRead(String from, String msgId) {
        if (currentUser == null) {
            throw new IllegalStateException("not logged in");
        }
        ContentValues values = new ContentValues();
        values.put("acked", 1);
        db().update(TABLE, values, "msg_id = ? AND (owner = ? OR owner = ?)",
                new String[] { msgId, from, currentUser });
    }

    /**
     * Sends a text message from the current user: it is stored as sent for the sender and as
     * unread for the receiver, and added to the sender's conversation.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        int error = 0;
        synchronized (this) {
            message.direct = EMMessage.Direct.SEND;
            String text = message.body instanceof TextMessageBody
                    ? ((TextMessageBody) message.body).getMessage() : null;
            // Loaded before the message is stored, so that it does not come in twice.
            EMConversation conversation = currentUser == null || TextUtils.isEmpty(message.to)
                    ? null : getConversation(message.to);
            if (currentUser == null) {
                error = ERROR_NOT_LOGGED_IN;
            } else if (conversation == null || TextUtils.isEmpty(text)) {
                error = ERROR_INVALID_CONTENT;
            } else {
                message.from = currentUser;
                message.status = EMMessage.Status.INPROGRESS;
                store(message, currentUser, message.to, text);
                if (!message.to.equals(currentUser)) {
                    store(message, message.to, currentUser, text);
                }
            }
            message.error = error;
            message.status = error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
            if (conversation != null) {
                conversation.addMessage(message);
            }
        }
        // As with login, Easemob calls back after its server answers, from its own thread. Here
        // the callback runs before sendMessage returns.
        if (callback == null) {
            return;
        }
        if (error == 0) {
            callback.onSuccess();
        } else {
            callback.onError(error, error == ERROR_NOT_LOGGED_IN ? "not logged in" : "invalid content");
        }
    }

    synchronized void markRead(EMMessage message) {
        if (currentUser == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        db().update(TABLE, values, "owner = ? AND msg_id = ?", new String[] { currentUser, message.msgId });
    }

    private void store(EMMessage message, String owner, String peer, String text) {
        boolean received = !owner.equals(message.from);
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("msg_id", message.msgId);
        values.put("peer", peer);
        values.put("sender", message.from);
        values.put("receiver", message.to);
        values.put("type", message.type.name());
        values.put("body", text);
        values.put("time", message.msgTime);
        values.put("unread", received ? 1 : 0);
        values.put("acked", 0);
        values.put("delivered", 0);
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<EMMessage> loadMessages(String peer) {
        List<EMMessage> messages = new ArrayList<EMMessage>();
        if (currentUser == null) {
            return messages;
        }
        Cursor cursor = db().query(TABLE,
                new String[] { "msg_id", "sender", "receiver", "type", "body", "time", "unread", "acked", "delivered" },
                "owner = ? AND peer = ?", new String[] { currentUser, peer }, null, null, "time, rowid");
        try {
            while (cursor.moveToNext()) {
                EMMessage message = new EMMessage(EMMessage.Type.valueOf(cursor.getString(3)));
                message.msgId = cursor.getString(0);
                message.from = cursor.getString(1);
                message.to = cursor.getString(2);
                message.direct = currentUser.equals(message.from) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
                message.body = new TextMessageBody(cursor.getString(4));
                message.msgTime = cursor.getLong(5);
                message.unread = cursor.getInt(6) != 0;
                message.isAcked = cursor.getInt(7) != 0;
                message.isDelivered = cursor.getInt(8) != 0;
                message.status = EMMessage.Status.SUCCESS;
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private void setCurrentUser(String username) {
        currentUser = username;
        conversations.clear();
        SharedPreferences.Editor editor = prefs().edit();
        if (username == null) {
            editor.remove(KEY_CURRENT_USER);
        } else {
            editor.putString(KEY_CURRENT_USER, username);
        }
        editor.commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SQLiteDatabase db() {
        if (store == null) {
            throw new IllegalStateException("EMChatManager.init(Context) was not called");
        }
        return store.getWritableDatabase();
    }

    /** The device store: one row per message copy, keyed by the user who holds it. */
    private static class Store extends SQLiteOpenHelper {

        Store(Context context) {
            super(context, "easemob_chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT NOT NULL, msg_id TEXT NOT NULL,"
                    + " peer TEXT NOT NULL, sender TEXT NOT NULL, receiver TEXT NOT NULL, type TEXT NOT NULL,"
                    + " body TEXT, time INTEGER NOT NULL, unread INTEGER NOT NULL, acked INTEGER NOT NULL,"
                    + " delivered INTEGER NOT NULL, PRIMARY KEY (owner, msg_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
