/*
 * ORMLite maps each grade table row onto this serializable id and name pair, one field per column.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 年级实体
 *
 */
@DatabaseTable(tableName = "grade")
public class Grade implements Serializable{
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
