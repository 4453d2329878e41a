/*
 * Serializable id and name pair with no database mapping.
 */
package cn.bravibex.mobile.android.common.entity;

import java.io.Serializable;

public class InfoPlatformType implements Serializable {
	public int id;
	public String name;
}
