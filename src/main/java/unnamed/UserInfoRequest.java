/*
 * Refresh-user-info request with no parameters or extra headers; only the endpoint path and method
 * code 1 define it.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class UserInfoRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_FRESHEN_INFO_URL;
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
