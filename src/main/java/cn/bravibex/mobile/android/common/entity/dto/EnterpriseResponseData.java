/*
 * Pairs an `Enterprise` with an int `percent`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.Enterprise;

/**
 * 
* 类名称：EnterpriseResponseData   
* 类描述： 企业信息 数据项
 */
public class EnterpriseResponseData {

	public Enterprise enterprise;
	/**
	 * A primitive int, so it reads 0 when not set.
	 */
	public int percent;
}
