/*
 * Holds one page of `FriendCircle` entries and the paging counters that came with it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.chat.model.FriendCircle;

import java.util.List;

/**
 * 
* 类名称：CircleListResponseData   
* 类描述：圈子列表
 */
public class CircleListResponseData {
	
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
	 * Null until set. Its size is never compared with `pageSize` or `recordCount`.
	 */
	public List<FriendCircle> recordList;

}
