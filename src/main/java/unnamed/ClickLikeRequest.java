/*
 * Builds a like request for one circle item, with method code 1, a fixed path, null headers and a
 * freshly built parameter list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Carries a single userCircleInfoId parameter to the path from getPath, with no headers.
 */
class ClickLikeRequest extends BasicApiRequest {

	private long userCircleInfoId;

	public ClickLikeRequest(long userCircleInfoId) {
		super();
		this.userCircleInfoId = userCircleInfoId;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.CLICK_LIKE_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// A new list is built on each call, so changing the returned list never affects later
		// calls.
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("userCircleInfoId", userCircleInfoId));
		return pairs;
	}

}
