/*
 * Adds a `result` field that holds one page of `ApplyForFriend` entries, on top of the
 * `BaseResponse` fields.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：ApplyForFriendListResponse   
* 类描述：申请加好友列表返回数据
 */
public class ApplyForFriendListResponse extends BaseResponse {
	public ApplyForFriendListResponseData result;
}
