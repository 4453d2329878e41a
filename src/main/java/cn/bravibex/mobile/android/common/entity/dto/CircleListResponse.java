/*
 * Extends `BaseResponse` with a `result` field that holds a paged list of `FriendCircle` entries.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：CircleListResponse   
* 类描述：圈子列表
 */
public class CircleListResponse extends BaseResponse {

	public CircleListResponseData result;
}
