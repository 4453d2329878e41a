/*
 * Asks the resume-by-user endpoint for one user's resume. It uses method code 0, no headers, and a
 * single userId parameter sent as a Long.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FindUserResumeRequest extends BasicApiRequest {

	/**
	 * Public and mutable; getParams reads it when called, so a change made after construction is
	 * what gets sent.
	 */
	public long userId;

	public FindUserResumeRequest(long userId) {
		this.userId = userId;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.RESUME_FIND_BY_USER_URL;
	}
	
	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Long>("userId", userId));
		return params;
	}
}
