/*
 * Builds the form that saves a recruit-info posting: method code 1 against RECRUIT_INFO_URL, no
 * headers, with fields taken from the RecruitInfo plus the enterprise id supplied by the caller.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RecruitInfoSaveRequest extends BasicApiRequest {
	private RecruitInfo recruitInfo;
	private long enterpriseId;

	public RecruitInfoSaveRequest(RecruitInfo recruitInfo, long enterpriseId) {
		this.recruitInfo = recruitInfo;
		this.enterpriseId = enterpriseId;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.RECRUIT_INFO_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> paramPairs = new ArrayList<ParamPair<?>>();
		// recruitInfo must be non-null; its own id is sent first, whatever value it holds.
		paramPairs.add(new ParamPair<Long>("id", recruitInfo.id));
		// The enterprise id comes from the constructor argument, not from recruitInfo, so the
		// caller decides which enterprise owns the posting.
		paramPairs.add(new ParamPair<Long>("enterprise.id", enterpriseId));
		paramPairs.add(new ParamPair<String>("title", recruitInfo.title));
		// Linked objects contribute only their ids and only when non-null. For example, a posting
		// with province and city set but district null sends province.id and city.id and omits
		// district.id.
		if (recruitInfo.position != null) {
			paramPairs.add(new ParamPair<Integer>("position.id", recruitInfo.position.id));
		}
		if (recruitInfo.province != null) {
			paramPairs.add(new ParamPair<Integer>("province.id", recruitInfo.province.id));
		}
		if (recruitInfo.city != null) {
			paramPairs.add(new ParamPair<Integer>("city.id", recruitInfo.city.id));
		}
		if (recruitInfo.district != null) {
			paramPairs.add(new ParamPair<Integer>("district.id", recruitInfo.district.id));
		}
		paramPairs.add(new ParamPair<String>("detailedAddress", recruitInfo.detailedAddress));
		paramPairs.add(new ParamPair<Integer>("needNum", recruitInfo.needNum));
		paramPairs.add(new ParamPair<String>("salaryDay", recruitInfo.salaryDay));
		if (recruitInfo.meteringMode != null) {
			paramPairs.add(new ParamPair<Integer>("meteringMode.id", recruitInfo.meteringMode.id));
		}
		paramPairs.add(new ParamPair<String>("contacts", recruitInfo.contacts));
		paramPairs.add(new ParamPair<String>("phone", recruitInfo.phone));
		paramPairs.add(new ParamPair<String>("email", recruitInfo.email));
		paramPairs.add(new ParamPair<String>("workDesc", recruitInfo.workDesc));
		if (recruitInfo.section != null) {
			paramPairs.add(new ParamPair<Integer>("section.id", recruitInfo.section.id));
		}
		paramPairs.add(new ParamPair<String>("titleImage", recruitInfo.titleImage));
		paramPairs.add(new ParamPair<Integer>("workingWeek", recruitInfo.workingWeek));
		// infoPlatformType.id is fixed at 1 for every save made through this request, whatever the
		// RecruitInfo contents.
		paramPairs.add(new ParamPair<Integer>("infoPlatformType.id", 1));
		return paramPairs;
	}
}
