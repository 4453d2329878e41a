/*
 * Holds one page of `RecruitInfo` entries and its paging counters, with the same fields as
 * `RecruitInfoSearchResponseData`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import java.util.List;

/**
 * 
 * 类名称：MyRecruitInfoListResponseData 类描述：我发布的招聘列表数据
 */
public class MyRecruitInfoListResponseData {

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
	 * Null until set. No code here checks its size against `pageSize` or `recordCount`.
	 */
	public List<RecruitInfo> recordList;
}
