/*
 * Defines the logout call: method code 0, the logout path, no extra headers and no parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request with no parameters and no extra headers, sent to the logout path.
 */
public class LogoutRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_LOGOUT_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// Returns an empty list rather than null.
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();

		return params;
	}

}
