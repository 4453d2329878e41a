/*
 * Carries the page and pageSize of a circle list fetch as public fields, which CircleListService
 * sets after construction because no constructor takes them. Both stay 0 if left unset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CircleListRequest extends BasicApiRequest {

	public int page;
	public int pageSize;
	
	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.CIRCLE_INFO_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Integer>("page", page));
		pairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return pairs;
	}

}
