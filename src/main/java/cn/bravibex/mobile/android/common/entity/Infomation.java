package cn.bravibex.mobile.android.common.entity;

import java.io.Serializable;

/**
 *
 * 信息
 *
 */
public class Infomation implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field additions;
	 * change it on incompatible ones.
	 */
	private static final long serialVersionUID = 1L;
	public long id;
	/** 标题 */
	public String title;
	/** 正文内容 */
	public String content;
	/** 信息平台 */
	public String mediaPlatform;
	/** 发表时间 */
	public String createTime;
	/** 标题图片 */
	public String titleImage;
	/** 信息链接 */
	public String url;
	/** 阅读量  */
	public int readNum;
	/** 顶数目 */
	public int clickLikeNum;
	/** 是否已经顶了 */
	public boolean isFavor;
	/** 评论数目 */
	public int discussNum;
}
