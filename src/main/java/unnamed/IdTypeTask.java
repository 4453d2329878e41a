package unnamed;

import android.content.Context;

import java.io.IOException;

public class IdTypeTask extends
		BaseGsonService<IdTypeRequest, BaseResponse> {

	public IdTypeTask(Context context) {
		super(context);
	}

	/**
	 * Each call replaces the request. onResponse is empty, so only the listener handles the
	 * result.
	 */
	public void fetch(long id, int type, Object tag, RequestListener requestListener) {
		setRequest(new IdTypeRequest(id, type));
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, IdTypeRequest request,
			BaseResponse response) throws IOException {

	}
}
