/*
 * Unpaged reply: `result` is a plain list of `Grade` entries, with no paging counters.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.Grade;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：GradesListResponse   
* 类描述：   成绩 返回
 */
public class GradesListResponse extends BaseResponse {
	
	public List<Grade> result;
}
