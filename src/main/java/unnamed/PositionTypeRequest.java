/*
 * Asks the position-list endpoint for the positions of one section. It uses method code 0, no
 * headers, and always sends sectionId, even when it is 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PositionTypeRequest extends BasicApiRequest {

	public int sectionId;

	public PositionTypeRequest(int sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.POSITION_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// Capacity 1 matches the single parameter added.
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>(1);
		params.add(new ParamPair<Integer>("sectionId", sectionId));
		return params;
	}

}
