/*
 * Adds a `result` field holding a paged list of `UserResumeItem` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：UserResumeListResponse 类描述：我发送的简历列表
 */
public class UserResumeListResponse extends BaseResponse {

	public UserResumeListResponseData result;
}
