package unnamed;

import android.content.Context;

import java.io.IOException;

public class CircleInfoDetailService extends
		BaseGsonService<CircleInfoDetailRequest, BaseResponse> {

	public CircleInfoDetailService(Context context) {
		super(context);
	}

	/**
	 * Sends one request for a circle item. The response is parsed as a plain BaseResponse, and
	 * onSuccess does nothing with it.
	 */
	public void fetchCircleInfo(long userCircleInfoId, Object displayTag,
			RequestListener requestListener) {
		CircleInfoDetailRequest request = new CircleInfoDetailRequest(
				userCircleInfoId);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CircleInfoDetailRequest request,
			BaseResponse response) throws IOException {

	}

}
