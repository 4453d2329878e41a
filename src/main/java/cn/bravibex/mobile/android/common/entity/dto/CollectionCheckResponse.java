/*
 * The payload is a bare boolean in `result`, which reads false if never set.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：CollectionCheckResponse   
* 类描述：招聘收藏检查 返回数据 
 */
public class CollectionCheckResponse extends BaseResponse {

	public boolean result;
}
