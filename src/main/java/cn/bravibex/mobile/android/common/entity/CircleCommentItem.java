/*
 * Comment record pairing two SimpleUser objects with a time kept as a String and the comment text.
 */
package cn.bravibex.mobile.android.common.entity;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;

/**朋友圈评论数据实体*/
public class CircleCommentItem {
	public int id;
	/**主动评论人*/
	public SimpleUser activeUserVo;
	/**被评论人*/
	public SimpleUser quiltUserVo;
	/**评论时间*/
	public String discussTime;
	/**评论内容*/
	public String content;
	
}
