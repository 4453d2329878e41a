/*
 * ORMLite maps each quantity_scale row to this serializable pair; unlike the int ids in sibling
 * beans, id here is a long.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *
 * 企业人员规模
 *
 */
@DatabaseTable(tableName = "quantity_scale")
public class QuantityScale implements Serializable {
	@DatabaseField
	public long id;
	@DatabaseField
	public String name;
}
