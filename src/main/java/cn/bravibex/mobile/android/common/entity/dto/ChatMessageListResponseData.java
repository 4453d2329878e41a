/*
 * Pairs a page of `MessageListItem` entries with its paging counters as plain public fields.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.MessageListItem;

import java.util.List;

/**
 * 
* 类名称：ChatMessageListResponseData   
* 类描述：会话记录
 */
public class ChatMessageListResponseData {

	public int recordCount;
	/**
	 * Stays null unless assigned. Nothing here ties `recordCount` or `pageSize` to the size of
	 * this list.
	 */
	public List<MessageListItem> recordList;
	public boolean hasPrePage;
	public int prePage;
	public int nextPage;
	public boolean hasNextPage;
	public int offset;
	public int pageCount;
	public int currentPage;
	public int pageSize;
}
