/*
 * fetchCircleList wraps the page arguments in a new SelfCircleListRequest, sets it and sends it.
 * The tag and listener pass straight to the base class.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CircleListResponse;

import java.io.IOException;

/**
 * Fetches one page of the user's own circle posts. handleResponse is empty, so nothing is stored
 * here.
 */
public class SelfCircleListTask extends BaseGsonService<SelfCircleListRequest, CircleListResponse> {

	public SelfCircleListTask(Context context) {
		super(context);
	}

	public void fetchCircleList(int page, int pageSize, Object tag, RequestListener requestListener) {
		setRequest(new SelfCircleListRequest(page, pageSize));
		// Every task in this code sends with request code -1.
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, SelfCircleListRequest request, CircleListResponse response) throws IOException {

	}

}
