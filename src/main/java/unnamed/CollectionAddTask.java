/*
 * Adds an item to the collection by sending a collection-add request with an id and a type,
 * leaving the result to the listener.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class CollectionAddTask extends
		BaseGsonService<CollectionAddRequest, BaseResponse> {

	public CollectionAddTask(Context context) {
		super(context);
	}

	/**
	 * Each call replaces the request. onResponse is empty, so only the listener handles the
	 * result.
	 */
	public void addCollection(long id, int type, Object tag, RequestListener requestListener) {
		setRequest(new CollectionAddRequest(id, type));
		// The request code is -1; handleResponse receives it but does nothing with it.
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, CollectionAddRequest request,
			BaseResponse response) throws IOException {

	}
}
