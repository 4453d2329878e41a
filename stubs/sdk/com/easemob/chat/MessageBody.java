/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: the content of a
 * message.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
