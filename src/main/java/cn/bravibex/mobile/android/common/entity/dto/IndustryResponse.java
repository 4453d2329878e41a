package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.Industry;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：IndustryResponse   
* 类描述：   行业信息
 */
public class IndustryResponse extends  BaseResponse {

	/**
	 * Null until assigned; nothing here rules out an empty list.
	 */
	public List<Industry> result;
}
