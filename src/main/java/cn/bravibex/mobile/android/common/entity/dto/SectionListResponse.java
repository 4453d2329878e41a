/*
 * Unpaged reply: `result` is a plain list of `Section` entries, with no paging counters.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.Section;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：SectionListResponse   
* 类描述：   部门 返回
 */
public class SectionListResponse extends BaseResponse {

	public List<Section> result;
}
