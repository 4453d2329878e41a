/*
 * Chat helper whose onInit stores the application context, creates the HXSDKModel that holds
 * account data and settings, and initializes EMChatManager. The id and password accessors delegate
 * to that model, so they need onInit to have run first. logout clears the stored password before
 * asking the chat manager to log out.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的应用层封装：初始化聊天SDK，保存聊天账号、密码和设置。
 * The instance created last is the one getInstance returns; onInit must run before getModel.
 */
public class HXSDKHelper {

    /**
     * Assigned by every constructor call and never by getInstance, so it stays null until some
     * helper has been built.
     */
    private static HXSDKHelper instance;

    protected Context appContext;

    private HXSDKModel model;

    public HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /**
     * 初始化环信SDK
     */
    public void onInit(Context context) {
        // The application context is stored instead of the passed one, so callers may hand in any
        // Context.
        appContext = context.getApplicationContext();
        model = new HXSDKModel(appContext);
        EMChatManager.getInstance().init(appContext);
    }

    public HXSDKModel getModel() {
        return model;
    }

    public String getHXId() {
        return model.getHXId();
    }

    public void setHXId(String hxId) {
        model.saveHXId(hxId);
    }

    public String getPassword() {
        return model.getPassword();
    }

    public void setPassword(String password) {
        model.savePassword(password);
    }

    /**
     * 退出登录；密码被清除，callback 可以为 null
     */
    public void logout(EMCallBack callback) {
        // The local password is cleared first, even if the chat logout later fails, while the
        // stored id is kept.
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }

    /**
     * 聊天服务器上是否有已登录的用户
     */
    public boolean isLogined() {
        // Asks the chat manager for its current user and ignores the stored id and password.
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
