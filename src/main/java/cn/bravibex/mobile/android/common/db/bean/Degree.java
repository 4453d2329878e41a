/*
 * ORMLite maps each degree table row to this serializable id and name pair, columns named after
 * fields.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 学位实体
 */
@DatabaseTable(tableName = "degree")
public class Degree implements Serializable{
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
