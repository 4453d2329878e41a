/*
 * Serializable record of one posted item in a friend feed: the publisher, post type, text,
 * comment, like and repeat counts, whether the current user liked it, publish time, attached
 * images, content type and the original publisher.
 */
package cn.bravibex.mobile.android.chat.model;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendCircle implements Serializable {

    /**
     * Boxed Long, so a record without an id holds null rather than zero.
     */
    public Long id;
    /**
     * 发表者
     */
    public SimpleUser publishUserVo;
    /**
     * 说说发表的类型
     */
    public int publishType;
    /**
     * 说说内容
     */
    public String content;
    /**
     * 评论数
     */
    public int discussNum;
    /**
     * 点赞数
     */
    public int clickLikeNum;
    /**
     * 是否自己点过赞
     */
    public boolean isSelfClickLike;
    /**
     * 说说发表时间
     */
    public String publishTime;
    /**
     * 图片列表
     */
    public ArrayList<Image> images = new ArrayList<>();
    public String imagesJson;

    /**
     * 内容的类型
     */
    public int contentType;
    /**
     * 原发表者
     */
    public SimpleUser originalUserVo;
    /**
     * 转发数
     */
    public int repeatNum;

}
