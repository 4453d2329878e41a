/*
 * Adds a `result` field holding a paged list of `MessageListItem` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：ChatMessageListResponse   
* 类描述：会话记录
 */
public class ChatMessageListResponse extends BaseResponse{
	
	public ChatMessageListResponseData result;
}
