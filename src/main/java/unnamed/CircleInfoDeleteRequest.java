/*
 * Builds a delete request whose only content is a JSON array of ids in the body; its headers and
 * params are null.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Same body format as RecruitInfoDeleteRequest, sent to DEL_CIRCLE_INFO_URL.
 */
class CircleInfoDeleteRequest extends ApiRequest {

	/**
	 * Stored by reference, so changes to the caller's array before sending also change the body.
	 */
	public long[] ids;

	public CircleInfoDeleteRequest(long[] ids) {
		this.ids = ids;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.DEL_CIRCLE_INFO_URL;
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
		// For ids {3, 7} the body is "[3,7]"; null ids send no body.
		return ids != null ? GsonHelper.getInstance().getGson().toJson(ids) : null;
	}

}
