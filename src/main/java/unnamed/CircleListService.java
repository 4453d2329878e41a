/*
 * fetchCircleList fills a CircleListRequest's public page fields, sets it and sends it with
 * request code -1.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CircleListResponse;

import java.io.IOException;

public class CircleListService extends
		BaseGsonService<CircleListRequest, CircleListResponse> {

	public CircleListService(Context context) {
		super(context);
	}

	public void fetchCircleList(int page, int pageSize, Object displayTag,
			RequestListener requestListener) {
		CircleListRequest request = new CircleListRequest();
		request.page = page;
		request.pageSize = pageSize;

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CircleListRequest request,
			CircleListResponse response) throws IOException {
		// The success branch is empty, so a successful response is not acted on here, and a null
		// or failed one is ignored too.
		if (response != null && response.isSuccessed()) {
			
		}
	}

}
