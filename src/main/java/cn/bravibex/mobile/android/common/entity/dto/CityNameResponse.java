/*
 * `result` holds a single `ProvinceArea`, not a list as in `ProvinceCityAreaResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

import unnamed.BaseResponse;

/**
 * 
* 类名称：CityNameResponse   
* 类描述：返回城市名称
 */
public class CityNameResponse extends BaseResponse {

	public ProvinceArea result;
}
