/*
 * Plain serializable id and name pair with no ORMLite table mapping.
 */
package cn.bravibex.mobile.android.common.db.bean;

import java.io.Serializable;

public class PositionType implements Serializable {
	public int id;
	public String name;
}
