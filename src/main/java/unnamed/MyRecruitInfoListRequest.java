package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged request for MY_RECRUIT_INFO_LIST_URL. It sends the same page and pageSize params as
 * SelfCircleListRequest, but with method code 1.
 */
class MyRecruitInfoListRequest extends BasicApiRequest {
	private int page;
	private int pageSize;

	public MyRecruitInfoListRequest(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.MY_RECRUIT_INFO_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> paramPairs = new ArrayList<ParamPair<?>>();
		paramPairs.add(new ParamPair<Integer>("page", page));
		paramPairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return paramPairs;
	}

}
