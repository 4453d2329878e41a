/*
 * Parameterless request for the industry list, using method code 1; headers and parameters are
 * both null.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class IndustryRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.INDUSTRY_LIST_URL;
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
