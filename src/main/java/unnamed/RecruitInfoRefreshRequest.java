/*
 * Builds a method-code-1 request to the refresh path that carries only the id array as its body,
 * with no params or extra headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Uses the same JSON-array body as RecruitInfoDeleteRequest, sent to REFRESH_RECRUIT_INFO_URL: for
 * example, {5} becomes "[5]". Null ids send no body.
 */
class RecruitInfoRefreshRequest extends ApiRequest {
	/**
	 * Public and read when getBody runs, so a change made before sending changes the body.
	 */
	public long[] recruitInfoIds;

	public RecruitInfoRefreshRequest(long[] recruitInfoIds) {
		this.recruitInfoIds = recruitInfoIds;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.REFRESH_RECRUIT_INFO_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// Returns null because the ids travel in the body instead.
		return null;
	}

	@Override
	protected String getBody() {
		return recruitInfoIds != null ? GsonHelper.getInstance().getGson().toJson(recruitInfoIds) : null;
	}

}
