/*
 * ORMLite maps each province row here; id=true makes id the ID column that ORMLite's id-based DAO
 * calls key on.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *
 * 省份/地区
 *
 */
@DatabaseTable(tableName = "province")
public class ProvinceArea implements Serializable{
	@DatabaseField(id=true)
	public int id;
	@DatabaseField
	public String name;
}
