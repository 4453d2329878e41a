/*
 * Adds a `result` field holding a `FindUserResumeResponseData` pair to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * @类名：FindUserResumeResponse
 * @类描述：查询用户简历
 */
public class FindUserResumeResponse extends BaseResponse {

	public FindUserResumeResponseData result;
}
