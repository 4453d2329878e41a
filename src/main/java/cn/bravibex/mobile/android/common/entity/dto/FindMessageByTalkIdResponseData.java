/*
 * Holds one page of `MessageItem` entries and the paging counters that came with it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.MessageItem;

import java.util.List;

/**
 * 
* 类名称:FindMessageByTalkIdResponseData
* 类描述:会话数据 
 */
public class FindMessageByTalkIdResponseData {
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
	 * Null until set. The counters above are plain values that nothing here checks against this
	 * list.
	 */
	public List<MessageItem> recordList;
}
