/*
 * Requests one page of the enterprise resume list with method code 0 and no headers. page and
 * pageSize are always sent as given, with no range check, so 0 or negative values reach the server
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserResumeListRequest extends BasicApiRequest {

	private int page;
	private int pageSize;
	
	public UserResumeListRequest(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.ENTERPRISE_RESUME_LIST_URL;
	}
	
	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Integer>("page", page));
		params.add(new ParamPair<Integer>("pageSize", pageSize));
		return params;
	}

}
