/*
 * Builds a method-code-1 request to the delete path whose only payload is the id array serialized
 * as the body. No params and no extra headers are sent.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Sends the ids as a JSON body rather than as params.
 */
class RecruitInfoDeleteRequest extends ApiRequest {

	/**
	 * Public and read when getBody runs, so a change made before sending changes the body.
	 */
	public long[] recruitInfoIds;

	public RecruitInfoDeleteRequest(long[] recruitInfoIds) {
		this.recruitInfoIds = recruitInfoIds;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.DEL_MY_RECRUIT_INFO_URL;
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
		// Gson writes the array as a plain list: for example, {3, 7} becomes "[3,7]". A null array
		// sends no body.
		return recruitInfoIds != null ? GsonHelper.getInstance().getGson().toJson(recruitInfoIds) : null;
	}

}
