/*
 * Sends a FindUserResumeRequest for the given user with request code -1. handleResponse does
 * nothing with the reply, so nothing is stored locally, and callers read the result through their
 * RequestListener.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.FindUserResumeResponse;

import java.io.IOException;

public class FindUserResumeTask extends
		BaseGsonService<FindUserResumeRequest, FindUserResumeResponse> {

	public FindUserResumeTask(Context context) {
		super(context);
	}

	public void fetch(long userId, Object tag, RequestListener requestListener) {
		setRequest(new FindUserResumeRequest(userId));
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, FindUserResumeRequest request,
			FindUserResumeResponse response) throws IOException {

	}
}
