/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: the text of a text
 * message, the only kind this stand-in sends and stores.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
