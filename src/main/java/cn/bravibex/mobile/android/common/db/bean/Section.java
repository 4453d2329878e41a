/*
 * ORMLite maps each t_section row to this serializable id and name pair, one field per column.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *行业信息实体
 *
 */
@DatabaseTable(tableName = "t_section")
public class Section implements Serializable{
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
