/*
 * Unpaged reply: `result` is a plain list of `Degree` entries, with no paging counters.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.Degree;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：DegreesListResponse   
* 类描述：   学历 返回
 */
public class DegreesListResponse extends BaseResponse {

	public List<Degree> result;
}
