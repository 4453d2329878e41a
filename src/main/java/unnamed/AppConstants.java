/*
 * Holds input-validation regular expressions and the action strings that identify app-wide
 * broadcasts.
 */
package unnamed;

public class AppConstants {
    /**
     * Each pattern is anchored with ^ and $, so a match must cover the whole input; here 3 to 30
     * ASCII letters, digits or underscores.
     */
    public static final String ACCOUNT_PATTERN = "(^[a-zA-Z_0-9]{3,30}$)";
    public static final String PASSWORD_PATTERN = "(^[\\s\\S]{6,30}$)";
    /**
     * Two alternatives: 2 to 30 ASCII letters or digits, or 2 to 10 characters that may also
     * include CJK ideographs, so any name with a Chinese character is capped at 10.
     */
    public static final String NAME_PATTERN = "(^[a-zA-Z0-9]{2,30}$)|(^[a-zA-Z0-9\u4e00-\u9fa5]{2,10}$)";

    /**
     * 打开工作台
     */
    public static final String ACTION_WORKBENCH_OPEN = "cn.bravibex.leftbar.workbench.OPEN";
    /**
     * 定位获取成功
     */
    public static final String ACTION_LOCATION_SUCCESS = "cn.bravibex.location.SUCCESS";

    /**
     * 定位获取失败
     */
    public static final String ACTION_LOCATION_FAILURE = "cn.bravibex.location.FAILURE";

    /**
     * 请求定位
     */
    public static final String ACTION_LOCATION_REQUEST = "cn.bravibex.location.REQUEST";

    /**
     * 简历更新
     */
    public static final String ACTION_RESUME_UPDATE = "cn.bravibex.resume.UPDATE";

    /**
     * 个人信息更新
     */
    public static final String ACTION_USERINFO_UPDATE = "cn.bravibex.userinfo.UPDATE";


    /**
     * 朋友圈评论更新
     */
    public static final String ACTION_COMMENT_UPDATE = "cn.bravibex.friendcircle.COMMENT_UPDATE";
    /**
     * 朋友圈信息更新
     */
    public static final String ACTION_FRIEND_CIRCLE_UPDATE = "cn.bravibex.friend.circle.UPDATE";
    /**
     * 聊天界面未读消息更新
     */
    public static final String ACTION_UNREAD_MESSAGE_UPDATE = "cn.bravibex.chat.UNREAD_MESSAGE_UPDATE";
}
