/*
 * Unpaged reply: `result` is a plain list of `ComplainType` entries, with no page counters beside
 * it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.ComplainType;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：ComplainTypeListResponse   
* 类描述：投诉类型 列表 返回
 */
public class ComplainTypeListResponse extends BaseResponse {
	
	public List<ComplainType> result;
}
