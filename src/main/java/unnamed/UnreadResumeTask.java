/*
 * markResumeRead sets a new UnreadResumeRequest for the id and sends it with the caller's tag and
 * listener. handleResponse is empty, so no local state changes when the answer arrives.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Marks a received resume read.
 */
public class UnreadResumeTask extends BaseGsonService<UnreadResumeRequest, BaseResponse> {

	public UnreadResumeTask(Context context) {
		super(context);
	}

	public void markResumeRead(long recruitUserResumeId, Object tag, RequestListener requestListener) {
		setRequest(new UnreadResumeRequest(recruitUserResumeId));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, UnreadResumeRequest request,
			BaseResponse response) throws IOException {
	}
}
