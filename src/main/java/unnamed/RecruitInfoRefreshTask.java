/*
 * Wraps the ids in a new RecruitInfoRefreshRequest and sends it with request code -1. Single and
 * batch refreshes share one request shape.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Posts recruit-info ids to REFRESH_RECRUIT_INFO_URL. handleResponse does no local work.
 */
public class RecruitInfoRefreshTask extends BaseJsonService<RecruitInfoRefreshRequest, BaseResponse> {

	public RecruitInfoRefreshTask(Context context) {
		super(context);
	}

	public void refreshRecruitInfos(long[] recruitInfoIds, Object tag, RequestListener requestListener) {
		setRequest(new RecruitInfoRefreshRequest(recruitInfoIds));
		// An empty array still goes out, as body "[]".
		sendRequest(-1, tag, requestListener);
	}

	/**
	 * A single id goes through the batch path as a one-element array.
	 */
	public void refreshRecruitInfo(long recruitInfoId, Object tag, RequestListener requestListener) {
		// For example, refreshRecruitInfo(5, ...) builds {5}, which the request sends as "[5]".
		long[] ids = new long[1];
		ids[0] = recruitInfoId;
		refreshRecruitInfos(ids, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoRefreshRequest request, BaseResponse response) throws IOException {

	}

}
