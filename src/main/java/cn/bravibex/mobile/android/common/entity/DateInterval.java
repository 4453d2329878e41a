/*
 * ORMLite maps each date_interval row to this id and name pair; the class is not Serializable.
 */
package cn.bravibex.mobile.android.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "date_interval")
public class DateInterval {
	@DatabaseField
	public int id;
	@DatabaseField	
	public String name;
}
