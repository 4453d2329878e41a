package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Posts recruit-info ids to REFRESH_RECRUIT_INFO_URL. handleResponse does no local work.
 */
public class RecruitInfoIdsSubmitTask extends BaseJsonService<RecruitInfoIdsSubmitRequest, BaseResponse> {

	public RecruitInfoIdsSubmitTask(Context context) {
		super(context);
	}

	public void submitRecruitInfoIds(long[] recruitInfoIds, Object tag, RequestListener requestListener) {
		setRequest(new RecruitInfoIdsSubmitRequest(recruitInfoIds));
		sendRequest(-1, tag, requestListener);
	}

	/**
	 * A single id goes through the batch path as a one-element array.
	 */
	public void submitRecruitInfoId(long recruitInfoId, Object tag, RequestListener requestListener) {
		long[] ids = new long[1];
		ids[0] = recruitInfoId;
		submitRecruitInfoIds(ids, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoIdsSubmitRequest request, BaseResponse response) throws IOException {

	}

}
