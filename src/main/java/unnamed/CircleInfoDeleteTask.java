/*
 * Sends a circle-item delete request built from an id array and reports the result only through
 * the given listener.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Deletes the circle items with the given ids. Nothing is done locally with the response.
 */
public class CircleInfoDeleteTask extends BaseJsonService<CircleInfoDeleteRequest, BaseResponse> {

	public CircleInfoDeleteTask(Context context) {
		super(context);
	}

	public void deleteCircleInfos(long[] ids, Object tag, RequestListener requestListener) {
		setRequest(new CircleInfoDeleteRequest(ids));
		// The request code is -1; handleResponse takes a request code but ignores it.
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CircleInfoDeleteRequest request, BaseResponse response) throws IOException {

	}

}
