package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户
 */

@DatabaseTable(tableName = "simple_user")
public class SimpleUser implements Serializable {
	/**ID*/
	@DatabaseField(id = true)
	public long id;
	/**昵称*/
	@DatabaseField
	public String nickName;
	/**用户头像*/
	@DatabaseField
	public String headImage;
	/**性别(0:保密 1:男 2:女)*/
	@DatabaseField
	public int sex;
	/**环信picName*/
	@DatabaseField
	public String easemobName;
}
