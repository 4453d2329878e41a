/*
 * Resolves chat partners' display data. updateSimpleUser asks the server for the user records of
 * every conversation partner and puts them into SimpleUserCache. setUserAvatar reads that cache
 * later, so an avatar appears only after a lookup has finished.
 */
package com.easemob.kdwork.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.dto.SearchUserByEasemobNameResponse;

import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.ImageLoaderHelper;
import unnamed.RequestListener;
import unnamed.SearchUserByEasemobNameService;
import unnamed.SimpleUserCache;

/**
 * 聊天对象的用户信息（昵称、头像）
 */
public class UserUtils {

    /**
     * 向服务器查询本地会话中所有聊天对象的用户信息；服务写入 simple_user 表，这里再放入 SimpleUserCache
     */
    public static void updateSimpleUser(Context context) {
        // The conversation keys are the partners' chat names, copied into a list for the request.
        List<String> easemobNames = new ArrayList<String>(EMChatManager.getInstance().getAllConversations().keySet());
        // No conversations means no request is sent.
        if (easemobNames.isEmpty()) {
            return;
        }
        final SearchUserByEasemobNameService service = new SearchUserByEasemobNameService(context);
        // UserUtils.class is passed as the request's tag.
        service.searchByEasemobName(easemobNames, UserUtils.class, new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VolleyError error) {
                SearchUserByEasemobNameResponse response = service.getResponse();
                // On an error or a missing response, the cache keeps its previous users.
                if (error == null && response != null) {
                    SimpleUserCache.getInstance().replaceUsers(response.result);
                }
            }
        });
    }

    /**
     * 显示聊天对象的头像；缓存中没有该用户或没有头像时不变
     */
    public static void setUserAvatar(Context context, String easemobName, ImageView imageView) {
        if (easemobName == null) {
            return;
        }
        SimpleUser simpleUser = SimpleUserCache.getInstance().getUser(easemobName);
        if (simpleUser != null && !TextUtils.isEmpty(simpleUser.headImage)) {
            // A stored headImage is turned into a full URL before display.
            ImageLoaderHelper.display(imageView, ApiUrls.toAbsoluteImageUrl(simpleUser.headImage));
        }
    }
}
