/*
 * Carries a list of collection items to delete as a JSON body rather than as parameters: getParams
 * gives null, and getBody serialises the list with the shared Gson instance.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.CollectionDeleteItem;

import java.util.List;
import java.util.Map;

class CollectionDeleteRequest extends ApiRequest {
	private List<CollectionDeleteItem> items;

	public CollectionDeleteRequest(
			List<CollectionDeleteItem> collectionDeleteItems) {
		this.items = collectionDeleteItems;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.DEL_COLLECTION_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		return null;
	}

	@Override
	protected String getBody() {
		// A null or empty list gives a null body; a list with one item gives a one-element JSON
		// array.
		return items != null && !items.isEmpty() ? GsonHelper.getInstance()
				.getGson().toJson(items) : null;
	}

}
