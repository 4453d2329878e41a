/*
 * Holds an id and a type fixed at construction and turns them into a request parameter list each
 * time params are asked for.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends id, then type, to ApiUrls.COLLECTION_URL with method code 1 and no extra headers.
 */
class CollectionAddRequest extends BasicApiRequest {
	
	private long id;
	private int type;

	public CollectionAddRequest(long id, int type) {
		this.id = id;
		this.type = type;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.COLLECTION_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// The values are boxed as Long and Integer so each pair keeps its own type, and a new list
		// is built on every call.
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Long>("id", id));
		params.add(new ParamPair<Integer>("type", type));
		return params;
	}

}
