/*
 * Adds a `result` field holding a paged list of `MessageItem` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：FindMessageByTalkIdResponse   
* 类描述：会话列表数据
 */
public class FindMessageByTalkIdResponse extends BaseResponse{
		public FindMessageByTalkIdResponseData result;

}
