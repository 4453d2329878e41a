/*
 * Serializable ORMLite bean for payunit rows, plus a static test that picks out one specific unit.
 */
package cn.bravibex.mobile.android.common.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 支付单位
 * 
 */
@DatabaseTable(tableName = "payunit")
public class PayUnit implements Serializable {
	@DatabaseField
	public int id;
	@DatabaseField
	public String name;
	
	/**是否面谈*/
	public static boolean isFaceToChat(PayUnit payUnit){
		// Needs id 6 and the exact name together; a null argument returns false before any field
		// is read.
		return null != payUnit 
			   && 6 == payUnit.id 
			   && "面谈".equals(payUnit.name);
	}
}
