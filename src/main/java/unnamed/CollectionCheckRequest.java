/*
 * Holds two values fixed at construction. getParams sends both even when they are zero, and
 * getHeaders adds none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends type, then id, to ApiUrls.IS_COLLECTION_EXIST_URL. This is the reverse of
 * CollectionAddRequest's parameter order.
 */
class CollectionCheckRequest extends BasicApiRequest {
	
	private int type;
	private long id;

	public CollectionCheckRequest(int type, long id) {
		this.type = type;
		this.id = id;
	}

	@Override
	protected int getMethod() {
		// Method code 1, the same code IndustryRequest and RecruitApplyRequest return; the list
		// requests here return 0.
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.IS_COLLECTION_EXIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Integer>("type", type));
		params.add(new ParamPair<Long>("id", id));
		return params;
	}

}
