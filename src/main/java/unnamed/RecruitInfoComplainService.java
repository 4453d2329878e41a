/*
 * Wraps the three complaint values in a new RecruitInfoComplainRequest and sends it with request
 * code -1. The reply is read as a plain BaseResponse and handleResponse does nothing with it.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Sends a complaint about a job offer: its id, the complaint type and the text.
 */
public class RecruitInfoComplainService extends BaseGsonService<RecruitInfoComplainRequest, BaseResponse> {

	public RecruitInfoComplainService(Context context) {
		super(context);
	}

	public void submitComplain(long recruitInfoId, int complainTypeId, String content, Object tag,
			RequestListener requestListener) {
		setRequest(new RecruitInfoComplainRequest(recruitInfoId, complainTypeId, content));
		// The caller's listener is the only place the outcome is seen.
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoComplainRequest request,
			BaseResponse response) throws IOException {
	}
}
