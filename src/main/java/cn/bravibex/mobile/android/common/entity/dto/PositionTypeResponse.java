/*
 * Unpaged reply: `result` is a plain list of `PositionType` entries, with no page counters beside
 * it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.PositionType;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：PositionTypeResponse   
* 类描述：   职位类型 返回
 */
public class PositionTypeResponse extends BaseResponse{
	
	public List<PositionType> result;

}
