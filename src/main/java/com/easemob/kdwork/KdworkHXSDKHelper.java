/*
 * Extends the chat helper with a contact map keyed by user name that loads on demand. The first
 * getContactList after init or logout reads the contact table through UserDao. Later calls return
 * the same cached map until setContactList or logout replaces it.
 */
package com.easemob.kdwork;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.kdwork.db.UserDao;
import com.easemob.kdwork.domain.User;

import java.util.Map;

/**
 * 本应用的环信封装，另外管理联系人列表（内存中，并在数据库里保存一份）
 */
public class KdworkHXSDKHelper extends HXSDKHelper {

    /**
     * Null means not loaded yet; onInit and logout both reset it to null.
     */
    private Map<String, User> contactList;

    public KdworkHXSDKHelper() {
        super();
    }

    public static KdworkHXSDKHelper getInstance() {
        // The cast succeeds only when the last helper constructed is this subclass.
        return (KdworkHXSDKHelper) HXSDKHelper.getInstance();
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        contactList = null;
    }

    /**
     * 获取联系人列表；内存中没有时从数据库读取
     */
    public Map<String, User> getContactList() {
        // Before onInit, appContext is null and the method returns null without reading the
        // database. An empty table gives an empty map, which is then cached.
        if (contactList == null && appContext != null) {
            contactList = new UserDao(appContext).getContactList();
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    @Override
    public void logout(EMCallBack callback) {
        // Cleared before the base logout, so contacts of the old account are not served
        // afterwards.
        setContactList(null);
        super.logout(callback);
    }
}
