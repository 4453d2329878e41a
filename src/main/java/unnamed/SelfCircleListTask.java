package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CircleListResponse;

import java.io.IOException;

/**
 * Fetches one page of the circle list. handleResponse is empty, so nothing is stored here.
 */
public class CircleListTask extends BaseGsonService<CircleListRequest2, CircleListResponse> {

	public CircleListTask(Context context) {
		super(context);
	}

	public void fetchCircleList(int page, int pageSize, Object tag, RequestListener requestListener) {
		setRequest(new CircleListRequest2(page, pageSize));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CircleListRequest2 request, CircleListResponse response) throws IOException {

	}

}
