/*
 * Adds a `result` field holding a `NewsListDto` page to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：NewsListResponse 类描述：新闻列表
 */
public class NewsListResponse extends BaseResponse {

	public NewsListDto result;
}
