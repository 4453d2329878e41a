/*
 * Extends `BaseResponse` with a `result` field that holds a paged list of `CollectionItem`
 * entries.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：CollectionListResponse 类描述：收藏列表
 */
public class CollectionListResponse extends BaseResponse {

	public CollectionListResponseData result;
}
