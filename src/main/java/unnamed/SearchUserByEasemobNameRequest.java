/*
 * Sends one or more easemob names as a Gson-built JSON array in the body. getParams returns null,
 * so the names go only in the body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchUserByEasemobNameRequest extends ApiRequest {

	private List<String> easemobNames;
	
	public SearchUserByEasemobNameRequest(String easemobName) {
		this.easemobNames = new ArrayList<String>(1);
		this.easemobNames.add(easemobName);
	}
	
	/**
	 * The list is kept by reference, not copied. A null list leaves easemobNames null, and getBody
	 * then returns null, as it does for an empty list.
	 */
	public SearchUserByEasemobNameRequest(List<String> easemobNameList) {
		if (easemobNameList != null) {
			this.easemobNames = easemobNameList;
		}
	}
	
	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.SEARCH_USERS_BY_EASEMOB_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		return null;
	}
	
	@Override
	protected String getBody() {
		return easemobNames != null && !easemobNames.isEmpty() ? GsonHelper.getInstance().getGson().toJson(easemobNames) : null;
	}

}
