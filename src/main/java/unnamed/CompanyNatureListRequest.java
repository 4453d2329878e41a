/*
 * Describes a request for the company-nature list that has no parameters and uses method code 0,
 * where the other requests here use 1.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Takes no headers or params; only the path selects the company-nature list.
 */
class CompanyNatureListRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.COMPANY_NATURE_LIST_URL;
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
