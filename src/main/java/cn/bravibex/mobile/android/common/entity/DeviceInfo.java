/*
 * Bundles a device's identifiers, screen size in pixels and phone model details into one object.
 * The constructor sets all seven fields at once. Each field is private with a matching getter and
 * setter, so single values can be changed later without building a new object.
 */
package cn.bravibex.mobile.android.common.entity;

/**手机设备信息实体类*/
public class DeviceInfo {
	/**手机识别码*/
	private String imei;
	/**送服务商提供的IMSI号码*/
	private String imsi;
	/**手机分比率*/
	private String dpi;
	/**宽度(像素)*/
	private int screamWidth;
	/**高度(像素)*/
	private int screamHeight;
	/**手机品牌*/
	private String phoneBrand;
	/**手机版本号*/
	private String phoneVersion;
	
	
	/**
	 * Arguments follow field order and are stored as given, with no validation; width comes before
	 * height.
	 */
	public DeviceInfo(String imei, String imsi, String dpi, int screamWidth, 
			          int screamHeight, String phoneBrand, String phoneVersion) {
		this.imei = imei;
		this.imsi = imsi;
		this.dpi = dpi;
		this.screamWidth = screamWidth;
		this.screamHeight = screamHeight;
		this.phoneBrand = phoneBrand;
		this.phoneVersion = phoneVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * dpi is kept as text, not a number, so a caller must parse it before doing arithmetic with
	 * it.
	 */
	public String getDpi() {
		return dpi;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

	public int getScreamWidth() {
		return screamWidth;
	}

	public void setScreamWidth(int screamWidth) {
		this.screamWidth = screamWidth;
	}

	public int getScreamHeight() {
		return screamHeight;
	}

	public void setScreamHeight(int screamHeight) {
		this.screamHeight = screamHeight;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}
	
}
