/*
 * Holds the page number and page size that SelfCircleListTask gives it, and turns them into the
 * two parameters of the list call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged request to SELF_CIRCLE_INFO_LIST_URL. page and pageSize are sent as given, without range
 * checks; method code is 0.
 */
class SelfCircleListRequest extends BasicApiRequest {

	/**
	 * Both values are fixed at construction; the task builds a new request for every page.
	 */
	private int page;
	private int pageSize;

	public SelfCircleListRequest(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.SELF_CIRCLE_INFO_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		// The keys are sent exactly as written; for example, page 2 with size 20 sends page=2 and
		// pageSize=20.
		pairs.add(new ParamPair<Integer>("page", page));
		pairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return pairs;
	}

}
