/*
 * ORMLite maps each company_nature row to this serializable id and name pair, one public field per
 * column.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 单位性质
 * 
 */
@DatabaseTable(tableName = "company_nature")
public class CompanyNature implements Serializable {
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
}
