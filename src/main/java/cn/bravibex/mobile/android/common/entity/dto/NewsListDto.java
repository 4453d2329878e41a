/*
 * Holds one page of `Infomation` entries and the paging counters that came with it. It is used as
 * the `result` of `NewsListResponse`.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.Infomation;

import java.util.List;

/**
 * 
 * 类名称：NewsListDto 类描述：新闻列表数据
 */
public class NewsListDto {
	public int recordCount;
	public boolean hasPrePage;
	public int prePage;
	public int nextPage;
	public boolean hasNextPage;
	public int offset;
	public int pageCount;
	public int currentPage;
	public int pageSize;
	public List<Infomation> recordList;
}
