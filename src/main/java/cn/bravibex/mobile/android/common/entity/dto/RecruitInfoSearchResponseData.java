/*
 * Holds one page of `RecruitInfo` entries and its counters. Its fields match
 * `MyRecruitInfoListResponseData` exactly.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import java.util.List;

public class RecruitInfoSearchResponseData {

	public int recordCount;
	public boolean hasPrePage;
	public int prePage;
	public int nextPage;
	public boolean hasNextPage;
	public int offset;
	public int pageCount;
	public int currentPage;
	public int pageSize;
	public List<RecruitInfo> recordList;
}
