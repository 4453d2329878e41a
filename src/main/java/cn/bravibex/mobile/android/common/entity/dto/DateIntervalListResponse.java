/*
 * Unpaged reply: `result` is a plain list of `DateInterval` entries, with no page counters beside
 * it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.DateInterval;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：DateIntervalListResponse   
* 类描述：面试时间段 返回数据
 */
public class DateIntervalListResponse extends BaseResponse {

	public List<DateInterval> result;
}
