/*
 * Builds one page of a recruitment search, with method code 0 and no headers. provinceId, cityId,
 * sectionId, page and pageSize are always sent. districtId, positionId and dateIntervalId are sent
 * only when positive.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RecruitInfoSearchRequest extends BasicApiRequest {

	private long provinceId;
	private long cityId;
	private long districtId;
	private long sectionId;
	private long positionId;
	private long dateIntervalId;
	private int page;
	private int pageSize;

	public RecruitInfoSearchRequest(long provinceId, long cityId,
			long districtId, long sectionId, long positionId,
			long dateIntervalId, int page, int pageSize) {
		// The parameter order is provinceId, cityId, districtId, sectionId, positionId,
		// dateIntervalId, page, pageSize. The assignments run in a different order, but each value
		// goes to its own field.
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
		this.positionId = positionId;
		this.sectionId = sectionId;
		this.dateIntervalId = dateIntervalId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.RECRUIT_SEARCH_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// Example: (1, 2, 0, 3, 5, 0, 1, 20) sends provinceId 1, cityId 2, sectionId 3, positionId
		// 5, page 1, pageSize 20. districtId and dateIntervalId are skipped.
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Long>("provinceId", provinceId));
		params.add(new ParamPair<Long>("cityId", cityId));
		if (districtId > 0) {
			params.add(new ParamPair<Long>("districtId", districtId));
		}
		params.add(new ParamPair<Long>("sectionId", sectionId));
		if (positionId > 0) {
			params.add(new ParamPair<Long>("positionId", positionId));
		}
		if (dateIntervalId > 0) {
			params.add(new ParamPair<Long>("dateIntervalId", dateIntervalId));
		}
		params.add(new ParamPair<Integer>("page", page));
		params.add(new ParamPair<Integer>("pageSize", pageSize));

		return params;
	}

}
