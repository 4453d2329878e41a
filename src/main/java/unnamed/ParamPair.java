/*
 * Generic name and value request parameter that also implements Apache's NameValuePair, so it can
 * be passed where that interface is expected.
 */
package unnamed;

import java.io.Serializable;

import org.apache.http.NameValuePair;

/**
 * 参数对
 * </p>
 * 通过name-value的方式维护参数
 *
 */

public class ParamPair<V> implements Serializable,NameValuePair {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1010513310531060128L;
	/** 键名 */
	public final String name;
	/** 值 */
	public final V value;

	public ParamPair(String name, V value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		// A null value prints as an empty string, so the text name=null does not appear; name page
		// with value 2 gives page=2.
		String value = this.value == null ? "" : this.value.toString();
		return new StringBuilder(this.name).append("=").append(value)
				.toString();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		// Same rule as toString: null becomes an empty string and other values their toString.
		return value == null ? "" : value.toString();
	}
}
