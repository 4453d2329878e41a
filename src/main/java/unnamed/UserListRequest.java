/*
 * Paged list request: method code 1 against ENTERPRISE_LIST_URL. It sends isDebarSelf, userType,
 * page and pageSize as four parameters, always present and in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserListRequest extends BasicApiRequest {

	private boolean isDebarSelf;
	private int userType;
	private int page;
	private int pageSize;

	/**
	 * Values are kept as given; no range checks are made on page, pageSize or userType before they
	 * are sent.
	 */
	public UserListRequest(boolean isDebarSelf, int userType, int page, int pageSize) {
		this.isDebarSelf = isDebarSelf;
		this.userType = userType;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.ENTERPRISE_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Boolean>("isDebarSelf", isDebarSelf));
		pairs.add(new ParamPair<Integer>("userType", userType));
		pairs.add(new ParamPair<Integer>("page", page));
		pairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return pairs;
	}

}
