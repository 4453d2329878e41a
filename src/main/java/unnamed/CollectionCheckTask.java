package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CollectionCheckResponse;

import java.io.IOException;

public class CollectionCheckTask extends
		BaseGsonService<CollectionCheckRequest, CollectionCheckResponse> {

	public CollectionCheckTask(Context context) {
		super(context);
	}

	/**
	 * Takes type before id, the reverse of CollectionAddTask.addCollection. The empty onResponse
	 * leaves the result to the listener.
	 */
	public void fetch(int type, long id, Object tag, RequestListener requestListener) {
		setRequest(new CollectionCheckRequest(type, id));
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, CollectionCheckRequest request,
			CollectionCheckResponse response) throws IOException {

	}
}
