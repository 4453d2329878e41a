/*
 * Adds a `result` field holding a paged list of `UserResumeItem` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：UserResumeLogResponse 类描述：我投递的简历列表
 */
public class UserResumeLogResponse extends BaseResponse {

	public UserResumeLogResponseData result;
}
