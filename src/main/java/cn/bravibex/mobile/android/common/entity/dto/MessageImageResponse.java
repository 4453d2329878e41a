/*
 * Unpaged reply: `result` is a plain list of `MessageImage` entries, with no paging counters
 * around it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.MessageImage;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：MessageImageResponse   
* 类描述：   消息图片数据返回
 */
public class MessageImageResponse extends BaseResponse {

	public List<MessageImage> result;
}
