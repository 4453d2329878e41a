/*
 * Adds a `result` field holding a paged list of `RecruitInfo` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：RecruitInfoSearchResponse   
* 类描述：招聘列表 搜索返回
 */
public class RecruitInfoSearchResponse extends BaseResponse {
	
	public RecruitInfoSearchResponseData result;

}
