/*
 * ORMLite maps each message_image row onto these public fields, one column each: an image url, its
 * alt, name, title and description texts, and a second link url.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * 招聘会图片
 *
 */
@DatabaseTable(tableName = "message_image")
public class MessageImage {
	@DatabaseField
	public int id;
	/** 招聘会Id */
	@DatabaseField
	public int type;
	@DatabaseField
	public String url;
	@DatabaseField
	public String alt;
	@DatabaseField
	public String name;
	@DatabaseField
	public String title;
	@DatabaseField
	public String descript;
	@DatabaseField
	public String interlinkingUrl;
}
