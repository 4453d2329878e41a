/*
 * Builds every server endpoint as a constant string from ServerConfig's host, so all URLs are
 * fixed once, when this class is first loaded. Each endpoint is API_ROOT, an http root with the kd
 * prefix, followed by a resource path that mostly ends in .json. Two helpers turn server paths or
 * ids into full URLs for images and for the resume page.
 */
package unnamed;

import android.text.TextUtils;

public class ApiUrls {
    private static final String SLASH = "/";
    private static final String COLON = ":";
    public static final String API_PREFIX = "kd";
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String EMPTY = "";

    /**
     * Read once during class initialization; a later ServerConfig.applyState call does not change
     * this value or any URL built from it.
     */
    public static final String HOST = ServerConfig.getHost();

    public static String customBaseUrl = EMPTY;

    private static final String API_ROOT = HTTP_SCHEME + HOST + SLASH + API_PREFIX + SLASH;

    //-----------------------------------------用户模块
    //用户注册
    public static final String USER_REGISTER_URL = API_ROOT + "user/register.json";

    //用户登录
    public static final String USER_LOGIN_URL = API_ROOT + "user/login.json";

    //用户注销
    public static final String USER_LOGOUT_URL = API_ROOT + "user/logout.json";

    //根据email重置密码
    public static final String USER_RESET_PASSWORD_URL = API_ROOT + "user/resetPasswordByEmail.json";

    //修改用户信息
    public static final String USER_CHANGE_INFO_URL = API_ROOT + "user/changeUserInfo.json";

    //刷新用户信息
    public static final String USER_FRESHEN_INFO_URL = API_ROOT + "user/freshenUserInfo.json";

    /**
     * 地区
     */
    public static final String PROVINCE_CITY_AREA_URL = API_ROOT + "provinceCityArea.json";

    /**
     * 行业
     */
    public static final String INDUSTRY_LIST_URL = API_ROOT + "industryList.json";

    /**
     * 所属版块
     */
    public static final String SECTION_LIST_URL = API_ROOT + "recruitInfo/sectionList.json";

    /**
     * 计量方式
     */
    public static final String METERING_MODE_LIST_URL = API_ROOT + "recruitInfo/meteringModeList.json";

    //----------------------------------------职位模块
    //职位筛选列表
    public static final String POSITION_LIST_URL = API_ROOT + "positionList.json";

    //模糊查询地区
    public static final String FIND_CITY_BY_NAME_URL = API_ROOT + "provinceCityArea/findCityByName.json";


    //根据模块类型查找轮播图
    public static final String IMAGE_FIND_BY_TYPE_URL = API_ROOT + "image/findByType.json";


    //获取招聘信息列表
    public static final String RECRUIT_SEARCH_URL = API_ROOT + "recruitInfo/search.json";

    /***
     * 投递简历
     */
    public static final String SEND_RESUME_URL = API_ROOT + "userResume/sendResumeForJob.json";


    /**
     * 更新未读简历信息
     */
    public static final String UPDATE_UNREAD_RESUME_URL = API_ROOT + "enterprise/updateUnreadResumeInfo.json";



    //-----------------------------------------------我的简历模块
    //更新或者添加简历
    public static final String USER_RESUME_URL = API_ROOT + "userResume.json";

    //根据用户id查找简历
    public static final String RESUME_FIND_BY_USER_URL = API_ROOT + "userResume/findByUserId.json";

    //--------------------------------------------------图片上传
    /***
     * 上传图片
     */
    public static final String IMAGE_UPLOAD_URL = API_ROOT + "image/uploadImage.json";

    /**
     * 更新企业信息，或者添加企业信息
     */
    public static final String ENTERPRISE_URL = API_ROOT + "enterprise.json";


    /**
     * 获取公司性质列表
     */
    public static final String COMPANY_NATURE_LIST_URL = API_ROOT + "companyNatureList.json";


    /**
     * 规模列表
     */
    public static final String QUANTITY_SCALE_LIST_URL = API_ROOT + "quantityScaleList.json";

    //---------------------------------------------------发布招聘信息
    /**
     * 获取时间段
     */
    public static final String DATE_INTERVAL_LIST_URL = API_ROOT + "recruitInfo/dateIntervalList.json";

    //---------------------------------------------------求职圈

    /**
     * 添加用户创建的信息
     */
    public static final String ADD_CIRCLE_INFO_URL = API_ROOT + "userCircleInfo/addUserCircleInfo.json";

    /**
     * 删除用户创建的信息
     */
    public static final String DEL_CIRCLE_INFO_URL = API_ROOT + "userCircleInfo/delUserCircleInfo.json";


    /**
     * Circle entry list under the userCircleInfo resource, which the add, delete, like and discuss
     * endpoints also use.
     */
    public static final String CIRCLE_INFO_LIST_URL = API_ROOT + "userCircleInfo/userCircleInfoList.json";

    /**
     * 热点资讯列表
     */
    public static final String INFORMATION_LIST_URL = API_ROOT + "infomation/infomationList.json";
    //-------------------------------------------------收藏

    /**
     * 收藏
     */
    public static final String COLLECTION_URL = API_ROOT + "collection.json";

    /**
     * 是否收藏
     */
    public static final String IS_COLLECTION_EXIST_URL = API_ROOT + "collection/isExistCollection.json";

    /**
     * 收藏的招聘信息列表
     */
    public static final String COLLECTION_LIST_URL = API_ROOT + "collection/collectionList.json";

    /**
     * 取消收藏
     */
    public static final String DEL_COLLECTION_URL = API_ROOT + "collection/delCollection.json";

    //------------------------------------我的发布

    /**
     * 获取招聘信息详情
     */
    public static final String RECRUIT_INFO_URL = API_ROOT + "recruitInfo.json";

    //-----------hr
    /**
     * 企业列表
     */
    public static final String ENTERPRISE_LIST_URL = API_ROOT + "enterprise/enterpriseList.json";
    /**
     * hr我发布的信息列表
     */
    public static final String MY_RECRUIT_INFO_LIST_URL = API_ROOT + "recruitInfo/myRecruitInfoList.json";

    //-------------------申请添加好友
    /**
     * 申请添加好友
     */
    public static final String APPLY_ADD_FRIEND_URL = API_ROOT + "applyForFriend/applyAddFriend.json";

    /**
     * Application list under applyForFriend, the same resource prefix as APPLY_ADD_FRIEND_URL,
     * HANDLE_APPLY_URL and BECOME_FRIEND_URL.
     */
    public static final String APPLY_FRIEND_LIST_URL = API_ROOT + "applyForFriend/applyForFriendList.json";

    /**
     * Uses the userCircleFirend resource, which is separate from the userCircleInfo resource used
     * for circle entries.
     */
    public static final String CIRCLE_FRIEND_LIST_URL = API_ROOT + "userCircleFirend/userCircleFirendList.json";

    public static final String HANDLE_APPLY_URL = API_ROOT + "applyForFriend/handleApply.json";

    /**
     * Lives under the enterprise resource next to UPDATE_UNREAD_RESUME_URL, not under userResume.
     */
    public static final String ENTERPRISE_RESUME_LIST_URL = API_ROOT + "enterprise/userResumeList.json";

    //---------------------------消息
    /**
     * 消息
     */
    public static final String MESSAGE_TALK_LIST_URL = API_ROOT + "message/messageTalkList.json";

    /**
     * Bare message resource; the constants on either side reach its messageTalkList and
     * findMessageByTalkId sub-paths.
     */
    public static final String MESSAGE_URL = API_ROOT + "message.json";

    public static final String MESSAGE_FIND_BY_TALK_URL = API_ROOT + "message/findMessageByTalkId.json";
    //-----------------------------朋友圈互动

    public static final String CLICK_LIKE_URL = API_ROOT + "userCircleInfo/clickLike.json";

    /**
     * Counterpart of CLICK_LIKE_URL under the same userCircleInfo resource.
     */
    public static final String CANCEL_CLICK_LIKE_URL = API_ROOT + "userCircleInfo/cancelClickLike.json";

    public static final String CIRCLE_DISCUSS_URL = API_ROOT + "userCircleInfo/circleInfoDiscuss.json";

    /**
     * Listing counterpart of CIRCLE_DISCUSS_URL, both under userCircleInfo.
     */
    public static final String CIRCLE_DISCUSS_LIST_URL = API_ROOT + "userCircleInfo/circleInfoDiscussList.json";

    /**
     * Same resource as CIRCLE_INFO_LIST_URL but with the selfUserCircleInfoList path instead of
     * userCircleInfoList.
     */
    public static final String SELF_CIRCLE_INFO_LIST_URL = API_ROOT + "userCircleInfo/selfUserCircleInfoList.json";
    //--------------------------
    /**
     * 投诉
     */
    public static final String COMPLAIN_TYPE_LIST_URL = API_ROOT + "complainTypeList.json";

    /**
     * Sits directly at the API root rather than under recruitInfo, like its partner
     * COMPLAIN_TYPE_LIST_URL.
     */
    public static final String RECRUIT_COMPLAIN_URL = API_ROOT + "recruitInfoComplain.json";

    /**
     * 等级列表
     */
    public static final String GRADES_LIST_URL = API_ROOT + "gradesList.json";
    /**
     * 学历列表
     */
    public static final String DEGREES_LIST_URL = API_ROOT + "degreesList.json";

    public static final String SEARCH_USERS_BY_EASEMOB_URL = API_ROOT + "user/searchUserVoListByEasemobNames.json";

    public static final String SEND_RESUME_LOG_URL = API_ROOT + "userResume/sendUserResumeLog.json";

    /**
     * This and the refresh endpoint below sit under recruitInfo beside MY_RECRUIT_INFO_LIST_URL.
     */
    public static final String DEL_MY_RECRUIT_INFO_URL = API_ROOT + "recruitInfo/delMyRecruitInfo.json";

    public static final String REFRESH_RECRUIT_INFO_URL = API_ROOT + "recruitInfo/refreshMyRecruitInfo.json";

    public static final String BECOME_FRIEND_URL = API_ROOT + "applyForFriend/becomeEasemobFirend.json";

    /**
     * This and the feedback endpoint below sit directly under API_ROOT with no resource folder.
     */
    public static final String INITIAL_INFO_URL = API_ROOT + "initialInfo.json";

    public static final String ADD_FEEDBACK_LOG_URL = API_ROOT + "addFeedBackLog.json";

    /**
     * Api资源路径转成绝对路径
     *
     * @param imgPath
     * @return
     */
    public static String toAbsoluteImageUrl(String imgPath) {
        //http协议开头则直接返回
        if (TextUtils.isEmpty(imgPath) || !imgPath.startsWith("http")) {
            return HTTP_SCHEME + HOST + imgPath;
        }
        // Any value starting with http, which includes https, is returned unchanged.
        return imgPath;
    }

    public static String buildResumeUrl(String resumeId) {
        return HTTP_SCHEME + HOST + SLASH + API_PREFIX + SLASH + "userResume/showResume?resumeId=" + resumeId;
    }
}
