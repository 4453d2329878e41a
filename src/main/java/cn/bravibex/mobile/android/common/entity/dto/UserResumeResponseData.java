/*
 * Pairs a `UserResume` with an int `resumeIntrodPercent`, which reads 0 when not set.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.UserResume;

/**
 * 
 * 类名称：UserResumeResponseData 类描述：我的简历
 */
public class UserResumeResponseData {

	public UserResume userResume;
	public int resumeIntrodPercent;
}
