/*
 * Names one collection entry to remove by id and type; the no-argument constructor leaves both at
 * zero.
 */
package cn.bravibex.mobile.android.common.entity;

public class CollectionDeleteItem {
	public CollectionDeleteItem(){};
	public CollectionDeleteItem(long id, int type) {
		this.id = id;
		this.type = type;
	}
	public long id;
	/**查找工作 = 1；企业招聘  = 2  ;校园招聘   = 3*/
	public int type;
}
