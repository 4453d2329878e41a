package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Posts circle-info ids. Nothing is done locally with the response.
 */
public class IdsTask extends BaseJsonService<IdsRequest, BaseResponse> {

	public IdsTask(Context context) {
		super(context);
	}

	public void submitIds(long[] ids, Object tag, RequestListener requestListener) {
		setRequest(new IdsRequest(ids));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, IdsRequest request, BaseResponse response) throws IOException {

	}

}
