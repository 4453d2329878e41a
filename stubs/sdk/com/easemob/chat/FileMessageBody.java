/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: the body of an
 * attachment message. This stand-in carries text messages only, so no such body is ever
 * created and nothing is downloaded.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    EMCallBack downloadCallback;

    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }
}
