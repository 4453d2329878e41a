/*
 * Unpaged reply: `result` is a plain list of `CompanyNature` entries, with no counters around it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.CompanyNature;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：CompanyNatureResponse   
* 类描述：   公司性质 返回
 */
public class CompanyNatureResponse extends  BaseResponse {
	public List<CompanyNature> result;
}
