/*
 * Adds a `result` field holding one `FriendCircle` object, not a list, to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.chat.model.FriendCircle;

import unnamed.BaseResponse;

/**
 * 
* 类名称：PublishResponse   
* 类描述：发布
 */
public class PublishResponse extends BaseResponse {

	public FriendCircle result;
}
