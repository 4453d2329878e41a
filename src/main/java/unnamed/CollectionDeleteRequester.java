/*
 * Deletes saved collection entries on the server using the JSON service base. deleteCollection
 * covers the single-entry case by wrapping one id and type in a list and passing it to
 * submitDelete, which sets a CollectionDeleteRequest and sends it with code -1.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.CollectionDeleteItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollectionDeleteRequester extends BaseJsonService<CollectionDeleteRequest, BaseResponse> {

	public CollectionDeleteRequester(Context context) {
		super(context);
	}

	public void submitDelete(
			List<CollectionDeleteItem> collectionDelItems, Object tag,
			RequestListener listener) {
		setRequest(new CollectionDeleteRequest(collectionDelItems));
		sendRequest(-1, tag, listener);
	}

	public void deleteCollection(long id, int type, Object tag,
			RequestListener listener) {
		CollectionDeleteItem item = new CollectionDeleteItem(id, type);
		List<CollectionDeleteItem> list = new ArrayList<CollectionDeleteItem>(1);
		list.add(item);
		submitDelete(list, tag, listener);
	}

    @Override
    protected void handleResponse(int requestCode, CollectionDeleteRequest request, BaseResponse response) throws IOException {

    }
}
