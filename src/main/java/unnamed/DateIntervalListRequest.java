/*
 * Parameterless request for the date-interval list: method code 0, and null for both headers and
 * parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class DateIntervalListRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.DATE_INTERVAL_LIST_URL;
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
