/*
 * publish wraps its three arguments in a PublishRequest and sends it with code -1. handleResponse
 * checks for a non-null, successful response, but its branch is empty, so the result is not used
 * here.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.PublishResponse;

import java.io.IOException;

public class PublishService extends
		BaseGsonService<PublishRequest, PublishResponse> {

	public PublishService(Context context) {
		super(context);
	}

	public void publish(int contentType, String content, String imagesJson,
			Object displayTag, RequestListener requestListener) {
		PublishRequest request = new PublishRequest(contentType, content, imagesJson);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, PublishRequest request,
			PublishResponse response) throws IOException {
		if (response != null && response.isSuccessed()) {
			
		}
	}

}
