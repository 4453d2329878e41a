package cn.bravibex.mobile.android.common.entity;

/**
 * Both payload fields default to null; check type before reading either one.
 */
public class CollectionItem {
	public long id;
	/**收藏类型 （资讯，招聘）*/
	public int type;
	/**校园招聘  收藏数据*/
	public RecruitInfo recruitInfo;
	/**公司资讯收藏数据*/
	public Infomation infomation;
}
