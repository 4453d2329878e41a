/*
 * Requests the child areas of one area id, optionally narrowed by a section. The one-argument
 * constructor leaves sectionId at 0, and getParams sends sectionId only when it is positive. Both
 * constructors therefore produce identical parameters when sectionId is 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProvinceCityAreaRequest extends BasicApiRequest {

	public int id;
	public int sectionId;

	public ProvinceCityAreaRequest(int id) {
		this.id = id;
	}
	
	/**
	 * Takes sectionId first, matching ProvinceCityAreaTask.fetch.
	 */
	public ProvinceCityAreaRequest(int sectionId, int id) {
		this.id = id;
		this.sectionId = sectionId;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.PROVINCE_CITY_AREA_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Integer>("id", id));
		if (sectionId > 0) {
			params.add(new ParamPair<Integer>("sectionId", sectionId));
		}
		return params;
	}

}
