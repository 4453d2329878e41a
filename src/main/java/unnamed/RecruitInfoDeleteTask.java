/*
 * Wraps the ids in a new RecruitInfoDeleteRequest, which sends them as a JSON body, and sends it
 * with request code -1.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Posts recruit-info ids to DEL_MY_RECRUIT_INFO_URL. handleResponse does no local work with the
 * reply.
 */
public class RecruitInfoDeleteTask extends BaseJsonService<RecruitInfoDeleteRequest, BaseResponse> {

	public RecruitInfoDeleteTask(Context context) {
		super(context);
	}

	/**
	 * An empty array still goes out, as body "[]"; only a null array sends no body.
	 */
	public void deleteRecruitInfos(long[] recruitInfoIds, Object tag, RequestListener requestListener) {
		setRequest(new RecruitInfoDeleteRequest(recruitInfoIds));
		// setRequest must come first so that sendRequest sends these ids.
		sendRequest(-1, tag, requestListener);
	}

	/**
	 * Wraps one id in a one-element array so a single item uses the same request as a batch.
	 */
	public void deleteRecruitInfo(long recruitInfoId, Object tag, RequestListener requestListener) {
		long[] ids = new long[] { recruitInfoId };
		deleteRecruitInfos(ids, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoDeleteRequest request, BaseResponse response) throws IOException {

	}

}
