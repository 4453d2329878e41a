/*
 * Wraps CircleDiscussListRequest. fetchCircleDiscussList builds the request, stores it with
 * setRequest, then calls sendRequest with request code -1 and the caller's tag and listener.
 * handleResponse does nothing with the parsed response.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CircleInfoDiscussListResponse;

import java.io.IOException;

public class CircleDiscussListService extends
		BaseGsonService<CircleDiscussListRequest, CircleInfoDiscussListResponse> {

	public CircleDiscussListService(Context context) {
		super(context);
	}

	public void fetchCircleDiscussList(long userCircleInfoId, int page,
			int pageSize, Object displayTag,
			RequestListener requestListener) {
		CircleDiscussListRequest request = new CircleDiscussListRequest(
				userCircleInfoId, page, pageSize);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CircleDiscussListRequest request,
			CircleInfoDiscussListResponse response) throws IOException {
	}

}
