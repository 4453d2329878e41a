/*
 * Sends a like for one circle item through the Gson-based service and leaves the reply to the
 * caller's listener.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class ClickLikeService extends
		BaseGsonService<ClickLikeRequest, BaseResponse> {

	public ClickLikeService(Context context) {
		super(context);
	}

	/**
	 * Likes one circle item. The response is parsed as a plain BaseResponse, and
	 * onSuccess does nothing with it.
	 */
	public void clickLike(long userCircleInfoId, Object displayTag,
			RequestListener requestListener) {
		ClickLikeRequest request = new ClickLikeRequest(
				userCircleInfoId);

		// A fresh request replaces any earlier one before sending, and -1 is the request code.
		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, ClickLikeRequest request,
			BaseResponse response) throws IOException {

	}

}
