/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: one chat message as
 * the current user's device holds it.
 */
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public Direct direct;
    public Status status = Status.CREATE;
    /** The receiver has read it (for a received message: its read receipt went out). */
    public boolean isAcked;
    /** The receiver's device has loaded it. */
    public boolean isDelivered;

    Type type;
    String msgId;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    int error;
    /** A received message the current user has not read yet. */
    boolean unread;

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message, sent by EMChatManager.sendMessage once it has a body and a receiver. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.msgId = UUID.randomUUID().toString();
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    /** Only one-to-one chats exist here: groups are loaded as none. */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    /** No message carries extra attributes in this stand-in, so the default is the answer. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return defaultValue;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public int getError() {
        return error;
    }
}
