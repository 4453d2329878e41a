/*
 * Holds one page of `CircleCommentItem` entries and the paging counters sent with them.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.CircleCommentItem;

import java.util.List;

/**
 * 
* 类名称：CircleInfoDiscussListResponseData   
* 类描述：圈子消息详情 评论列表数据类
 */
public class CircleInfoDiscussListResponseData {

	/**
	 * These counters are stored as received. This class derives none of them and keeps no rule
	 * between them.
	 */
	public int recordCount;
	public boolean hasPrePage;
	public int prePage;
	public int nextPage;
	public boolean hasNextPage;
	public int offset;
	public int pageCount;
	public int currentPage;
	public int pageSize;
	public List<CircleCommentItem> recordList;
}
