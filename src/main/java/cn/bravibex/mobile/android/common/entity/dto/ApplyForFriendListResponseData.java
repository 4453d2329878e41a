/*
 * Holds one page of `ApplyForFriend` entries and the paging counters sent with it.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.ApplyForFriend;

import java.util.List;

/**
 * 
* 类名称：ApplyForFriendListResponseData   
* 类描述：申请加好友数据
 */
public class ApplyForFriendListResponseData {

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
	 * Stays null unless set. No code here checks the counters above against the size of this list.
	 */
	public List<ApplyForFriend> applyForFriends;
}
