/*
 * One chat message with sender and receiver details; the sender id is a long but the receiver id
 * is a String, so comparing them needs a conversion.
 */
package cn.bravibex.mobile.android.common.entity;

/**单条消息体实体
 */
public class MessageItem {
	public long id;
	/**用户id*/
	public long sendUserId;
	/**消息内容*/
	public String content;
	/**发送时间*/
	public String sendTime;
	/**发送方昵称*/
	public String sendUserNickName;
	/**发送方头像*/
	public String sendUserHeadImage;
	public boolean existsRead;
	/**输出用户id*/
	public String takeUserId;
	/**输出用户头像*/
	public String takeUserHeadImage;
	/**输出用户昵称*/
	public String takeUserNickName;
	public boolean takeShow;
	public boolean sendShow;
}
