/*
 * Serializable profile of an enterprise or an employment office, made of public fields with no
 * behavior of its own. Lookup values such as industry, company nature, staff scale and the address
 * levels are held as bean objects. The whole record travels between screens as a Bundle extra.
 */
package cn.bravibex.mobile.android.common.entity;

import java.io.Serializable;

import cn.bravibex.mobile.android.common.db.bean.CompanyNature;
import cn.bravibex.mobile.android.common.db.bean.Industry;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.db.bean.QuantityScale;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;

/**
 * 企业/就业办资料
 */
public class Enterprise implements Serializable {
	public long id;
	/** 所属用户 */
	public SimpleUser userVo;
	public String name;
	public String logoImage;
	/** 营业执照号 */
	public String licenseNo;
	public Industry industry;
	public CompanyNature companyNature;
	public QuantityScale quantityScale;
	/**
	 * The address is split into province, city and district ProvinceArea levels, and the free-text
	 * remainder goes in detailedAddress.
	 */
	public ProvinceArea province;
	public ProvinceArea city;
	public ProvinceArea district;
	public String detailedAddress;
	public String websiteAddress;
	public String contacts;
	public String phone;
	public String email;
	/** 企业理念 */
	public String enterprisePhil;
	/** 校训 */
	public String schoolMotto;
	public String enterpriseDesc;
	public String businessLicenseImage;
	public boolean businessLicenseCheck;
}
