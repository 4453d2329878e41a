/*
 * ORMLite maps each complain_type row to this class, one public field per same-named column.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "complain_type")
public class ComplainType {
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
