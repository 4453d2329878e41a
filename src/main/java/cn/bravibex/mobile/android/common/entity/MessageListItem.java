package cn.bravibex.mobile.android.common.entity;

/**消息列表栏实体
 */
public class MessageListItem {
	/**
	 * Each user1 field pairs with its user2 counterpart; read the id, image, name and unread count
	 * from the same side.
	 */
	public long id;
	/**用户id*/
	public long user1Id;
	/**用户id*/
	public long user2Id;
	/**用户头像*/
	public String user1HeadImage;
	/**用户头像*/
	public String user2HeadImage;
	/**用户昵称*/
	public String user1NickName;
	/**用户昵称*/
	public String user2NickName;
	/**未读消息条数*/
	public int user1UnreadCount;
	/**未读消息条数*/
	public int user2UnreadCount;
	/**最后一条消息*/
	public MessageItem message;
}
