/*
 * Holds one page of `UserResumeItem` entries and its counters. It has the same shape as
 * `UserResumeListResponseData`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.UserResumeItem;

import java.util.List;

/**
 * 
 * 类名称：UserResumeLogResponseData 类描述：我投递的简历列表数据
 */
public class UserResumeLogResponseData {

	public int recordCount;
	public boolean hasPrePage;
	public int prePage;
	public int nextPage;
	public boolean hasNextPage;
	public int offset;
	public int pageCount;
	public int currentPage;
	public int pageSize;
	/**
	 * Null until assigned. Nothing here checks it against `recordCount` or `pageSize`.
	 */
	public List<UserResumeItem> recordList;
}
