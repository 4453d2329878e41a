/*
 * Extends `BaseResponse` with a `result` field that holds a paged list of `CircleCommentItem`
 * entries.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：CircleInfoDiscussListResponse   
* 类描述：圈子消息详情 评论列表返回
 */
public class CircleInfoDiscussListResponse extends BaseResponse {
	
	public CircleInfoDiscussListResponseData result;
}
