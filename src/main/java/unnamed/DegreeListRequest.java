/*
 * Describes the degree list fetch: method code 0, the path ApiUrls.DEGREES_LIST_URL, and null
 * headers and parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class DegreeListRequest extends BasicApiRequest {
	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.DEGREES_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		return null;
	}
}
