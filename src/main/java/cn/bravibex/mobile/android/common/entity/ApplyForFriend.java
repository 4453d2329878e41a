package cn.bravibex.mobile.android.common.entity;

/**
 * 	请求成为好友请求实体
 */
public class ApplyForFriend {
	/**
	 * handled is a separate flag; approval's default 0 already reads as approved.
	 */
	public long id;
	/**申请用户ID*/
	public long applyUserId;
	/**审批用户ID*/
	public long examinationUserId;
	/**接收时间*/
	public String applyTime;
	/**审批是否通过  0 是   1否  2 忽略 */
	public int approval;
	/**是否已经处理*/
	public boolean handled;
}
