/*
 * Unpaged reply: `result` is a plain list of `QuantityScale` entries, with no page counters beside
 * it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.QuantityScale;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：QuantityScaleResponse   
* 类描述：   公司规模
 */
public class QuantityScaleResponse extends BaseResponse {

	public List<QuantityScale> result;
}
