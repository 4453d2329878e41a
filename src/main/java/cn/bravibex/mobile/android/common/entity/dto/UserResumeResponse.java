/*
 * Adds a `result` field holding a `UserResumeResponseData` pair to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：UserResumeResponse 类描述：我的简历
 */
public class UserResumeResponse extends BaseResponse {

	public UserResumeResponseData result;
}
