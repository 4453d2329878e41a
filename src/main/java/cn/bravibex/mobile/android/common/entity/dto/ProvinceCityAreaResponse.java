/*
 * Unpaged reply: `result` is a plain list of `ProvinceArea` entries, unlike the single one in
 * `CityNameResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：ProvinceCityAreaResponse   
* 类描述：   省市区
 */
public class ProvinceCityAreaResponse extends BaseResponse {
	public List<ProvinceArea> result;
}
