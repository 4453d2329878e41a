/*
 * Unpaged reply: `result` is a plain list of `PayUnit` entries, with no paging counters.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.PayUnit;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：PayUnitResponse   
* 类描述：   付费单元 返回
 */
public class PayUnitResponse extends  BaseResponse {

	public List<PayUnit> result;
}
