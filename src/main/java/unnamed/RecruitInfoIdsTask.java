package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Posts recruit-info ids to DEL_MY_RECRUIT_INFO_URL. handleResponse does no local work with the
 * reply.
 */
public class RecruitInfoIdsTask extends BaseJsonService<RecruitInfoIdsRequest, BaseResponse> {

	public RecruitInfoIdsTask(Context context) {
		super(context);
	}

	public void submitRecruitInfoIds(long[] recruitInfoIds, Object tag, RequestListener requestListener) {
		setRequest(new RecruitInfoIdsRequest(recruitInfoIds));
		sendRequest(-1, tag, requestListener);
	}

	/**
	 * Wraps one id in a one-element array so a single item uses the same request as a batch.
	 */
	public void submitRecruitInfoId(long recruitInfoId, Object tag, RequestListener requestListener) {
		long[] ids = new long[] { recruitInfoId };
		submitRecruitInfoIds(ids, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoIdsRequest request, BaseResponse response) throws IOException {

	}

}
