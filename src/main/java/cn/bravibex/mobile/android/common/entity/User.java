/*
 * Holds a user's full profile: identity, images, type, notification switches, unread counters,
 * completion percentages and last location. Int constants give numeric codes for profile settings
 * and for the three user types. The instance role checks read the userType field, while the static
 * overloads test a raw code, so a caller can classify a user from just the number.
 */
package cn.bravibex.mobile.android.common.entity;

/**
 * 用户详细信息实体
 * 
 * 
 */
public class User{
	public static final int USER_NICKNAME = 1;
	public static final int USER_SIGNATURE = 2;
	public static final int USER_AVATAR = 3;
	public static final int USER_BACKGROUND = 4;
	public static final int USER_MESSAGE_VIBRATE = 4;
	public static final int USER_MESSAGE_SOUND = 5;
	public static final int USER_PASSWORD = 14;
	/** 求 职 用 户 */
	public static final int JOB_SEEK_USER = 1;
	/** 中介组织用户 */
	public static final int BUSINESS_CENTER_USER = 2;
	/** 就 业 办 用 户 */
	public static final int EMPLOYMENT_OFFICE_USER = 3;

	public long id;
	/** 用户名 */
	public String loginName;
	/** 用户头像 */
	public String headImage;
	/** 用户背景图片 */
	public String backgroundImage;
	/** 用户昵称 */
	public String nickName;
	/** 个性签名 */
	public String indiviSign;
	/** 性别(0:保密 1:男 2:女) */
	public int sex;
	/** 用户类型(1:求职用户  2: 单位性质  3:就业办 ) */
	public int userType;
	/** 是否需要验证才能添加我为好友 */
	public boolean addMeNeedValid;
	/** 是否收到陌生人简历 */
	public boolean strangerLookResume;
	/** 是否推送 */
	public boolean pushEnable;
	/** 上次登录时间 */
	public String lastLoginTime;
	/** 个人未读好友申请消息条数 */
	public int unreadResumeCount;
	/** 未读朋友圈动态 */
	public int unreadCircleInfoCount;
	/** 未读简历 */
	public int unreadTalkCount;
	/** 未读资讯信息 */
	public int unreadMessageNum;
	/** 环信Key */
	public String easemobKey;
	/** 环信picName */
	public String easemobName;
	/**接收消息是否提醒*/
	public boolean messageNoticeShow;
	/**消息铃声开关*/
	public boolean messageVoice;
	/**消息震动开关*/
	public boolean messageShock;
	/** 是否显示在我附近 */
	public boolean showMeVicinity;
	/**退出登录后是否继续推送*/
	public boolean logoutStillPush;
	/**朋友圈更新是否提醒*/
	public boolean firnedCircleRenewRemind;
	/**设置省流量图片显示*/
	public boolean minTrafficImg;
	/**是否验证过邮箱*/
	public boolean isValidateEmail;
	/**用户邮箱*/
	public String email;
	/**好友数目*/
	public int friendsNum;
	/**文章收藏数目*/
	public int collectionNum;
	/**简历完善百分比*/
	public int resumeIntrodPercent;
	/**企业信息完善百分比*/
	public int enterpriseInfoPercent;
	/**手机号*/
	public String mobilePhone;
	/**朋友圈互动未读数目*/
	public int unreadCircleInfoNum;
	/**最后一次登录地理位置坐标*/
	public String lastAddressCoordinates;
	/**最后一次登录地理位置名称*/
	public String lastAddressName;
	
	/**
	 * Sex codes are 0, 1 and 2; any other value, such as 3, makes isMale, isFemale and isUnknown
	 * all return false.
	 */
	public static boolean isMale(int sex){
		return sex == 1 ? true : false;
	}
	public static boolean isFemale(int sex){
		return sex == 2 ? true : false;
	}
	public static boolean isUnknown(int sex){
		return sex == 0 ? true : false;
	}
	
	/**
	 * Compares the stored userType; 2 makes isBusinessCenter true and the other two false, and a
	 * new User with userType 0 matches none.
	 */
	public boolean isJobSeeker(){
		return JOB_SEEK_USER == userType;
	}
	
	public boolean isBusinessCenter(){
		return BUSINESS_CENTER_USER == userType;
	}
	
	public boolean isEmploymentOffice(){
		return EMPLOYMENT_OFFICE_USER == userType;
	}
	
	/**
	 * Static twins of the checks above, for a role code held outside any User object; results
	 * match for equal codes.
	 */
	public static boolean isJobSeeker(int roleType){
		return JOB_SEEK_USER == roleType;
	}
	
	public static boolean isBusinessCenter(int roleType){
		return BUSINESS_CENTER_USER == roleType;
	}
	
	public static boolean isEmploymentOffice(int roleType){
		return EMPLOYMENT_OFFICE_USER == roleType;
	}
}
