/*
 * Describes one paged fetch of the discussions under a circle entry. The service builds it and
 * passes it to setRequest, and the base request then reads getMethod, getPath, getHeaders and
 * getParams from it. No extra headers are added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CircleDiscussListRequest extends BasicApiRequest {

	private long userCircleInfoId;
	private int page;
	private int pageSize;

	public CircleDiscussListRequest(long userCircleInfoId, int page,
			int pageSize) {
		super();
		this.userCircleInfoId = userCircleInfoId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.CIRCLE_DISCUSS_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	/**
	 * The three pairs carry the wire names, and page and pageSize pass through unchanged, so the
	 * caller decides where numbering starts.
	 */
	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("userCircleInfoId", userCircleInfoId));
		pairs.add(new ParamPair<Integer>("page", page));
		pairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return pairs;
	}

}
