/*
 * Adds a `result` field holding a paged list of `RecruitInfo` entries to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：MyRecruitInfoListResponse 类描述：我发布的招聘列表响应包
 */
public class MyRecruitInfoListResponse extends BaseResponse {

	public MyRecruitInfoListResponseData result;
}
