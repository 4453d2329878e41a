/*
 * Holds one page of `UserResumeItem` entries and the paging counters that came with it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.UserResumeItem;

import java.util.List;

/**
 * 
 * 类名称：UserResumeListResponseData 类描述：我发送的简历 data
 */
public class UserResumeListResponseData {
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
	 * Null until set. The counters above are kept as received and never compared with this list.
	 */
	public List<UserResumeItem> recordList;
}
