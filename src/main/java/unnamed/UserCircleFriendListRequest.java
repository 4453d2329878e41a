/*
 * Names only a path. getParams returns null rather than an empty list, and getMethod returns 0.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class UserCircleFriendListRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.CIRCLE_FRIEND_LIST_URL;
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
