/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: the current user's
 * messages with one peer, oldest first, as stored on the device by EMChatManager.
 */
package com.easemob.chat;

import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> messages;

    EMConversation(String username, List<EMMessage> messages) {
        this.username = username;
        this.messages = messages;
    }

    /** The peer's chat name. */
    public String getUserName() {
        return username;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** Fetching a message means it is read: a received unread one is marked read on the device. */
    public EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        if (message.unread) {
            message.unread = false;
            EMChatManager.getInstance().markRead(message);
        }
        return message;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    /** Marks every message of the conversation read. */
    public void resetUnreadMsgCount() {
        for (int i = 0; i < messages.size(); i++) {
            getMessage(i);
        }
    }

    public void addMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }
}
