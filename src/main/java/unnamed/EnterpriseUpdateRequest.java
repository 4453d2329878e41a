/*
 * Builds the form for saving an enterprise profile: method code 1 against ApiUrls.ENTERPRISE_URL,
 * no extra headers, and one parameter per Enterprise field plus the owning user's id.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.Enterprise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EnterpriseUpdateRequest extends BasicApiRequest {

	private Enterprise enterprise;

	private long userId;

	public EnterpriseUpdateRequest(Enterprise enterprise, long userId) {
		this.enterprise = enterprise;
		this.userId = userId;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.ENTERPRISE_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// The list keeps insertion order, starting with user.id and then the enterprise's own id.
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("user.id", userId));

		// enterprise must be non-null here. Scalar and text fields are added even when their value
		// is null, so their keys are always present.
		pairs.add(new ParamPair<Long>("id", enterprise.id));
		pairs.add(new ParamPair<String>("logoImage", enterprise.logoImage));
		pairs.add(new ParamPair<String>("name", enterprise.name));
		pairs.add(new ParamPair<String>("licenseNo", enterprise.licenseNo));
		// Linked objects are sent only as their ids and only when set. For example, an enterprise
		// with industry set but city null yields "industry.id" and no "city.id" key at all.
		if (enterprise.industry != null) {
			pairs.add(new ParamPair<Integer>("industry.id", enterprise.industry.id));
		}
		if (enterprise.companyNature != null) {
			pairs.add(new ParamPair<Integer>("companyNature.id", enterprise.companyNature.id));
		}
		if (enterprise.quantityScale != null) {
			// quantityScale.id is sent as a Long, while the other linked ids are Integers.
			pairs.add(new ParamPair<Long>("quantityScale.id", enterprise.quantityScale.id));
		}
		if (enterprise.province != null) {
			pairs.add(new ParamPair<Integer>("province.id", enterprise.province.id));
		}
		if (enterprise.city != null) {
			pairs.add(new ParamPair<Integer>("city.id", enterprise.city.id));
		}
		if (enterprise.district != null) {
			pairs.add(new ParamPair<Integer>("district.id", enterprise.district.id));
		}

		// 详细地址
		pairs.add(new ParamPair<String>("detailedAddress", enterprise.detailedAddress));
		pairs.add(new ParamPair<String>("websiteAddress", enterprise.websiteAddress));
		// 联系人
		pairs.add(new ParamPair<String>("contacts", enterprise.contacts));
		pairs.add(new ParamPair<String>("phone", enterprise.phone));
		pairs.add(new ParamPair<String>("email", enterprise.email));
		pairs.add(new ParamPair<String>("enterprisePhil", enterprise.enterprisePhil));
		pairs.add(new ParamPair<String>("schoolMotto", enterprise.schoolMotto));
		pairs.add(new ParamPair<String>("enterpriseDesc", enterprise.enterpriseDesc));
		pairs.add(new ParamPair<String>("businessLicenseImage", enterprise.businessLicenseImage));
		pairs.add(new ParamPair<Boolean>("businessLicenseCheck", enterprise.businessLicenseCheck));
		return pairs;
	}

}
