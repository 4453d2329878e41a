/*
 * ORMLite maps each industry table row to this serializable id and name pair, one field per
 * column.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *
 * 职业
 *
 */
@DatabaseTable(tableName = "industry")
public class Industry implements Serializable {
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
