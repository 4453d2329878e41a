/*
 * Adds a `result` field that holds an `EnterpriseResponseData` pair to `BaseResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：EnterpriseResponse   
* 类描述：   企业信息返回
 */
public class EnterpriseResponse extends BaseResponse{
	public EnterpriseResponseData result;
}
