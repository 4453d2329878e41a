/*
 * Describes one page request for the news list: it targets ApiUrls.INFORMATION_LIST_URL and sends
 * the news type, page number and page size as three parameters, in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewsListRequest extends BasicApiRequest
{
	public int newsType;
	public int page;
	public int pageSize;

	public NewsListRequest(int newsType, int page, int pageSize)
	{
		this.newsType = newsType;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
    protected int getMethod()
	{
		return 0;
	}

	@Override
    protected String getPath()
	{
		return ApiUrls.INFORMATION_LIST_URL;
	}

	@Override
    protected Map<String, String> getHeaders()
	{
		return null;
	}

	@Override
    protected List<ParamPair<?>> getParams()
	{
		// A new list is built on each call, so changing the public fields after construction
		// changes what later calls send.
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<Integer>("newsType", newsType));
		params.add(new ParamPair<Integer>("page", page));
		params.add(new ParamPair<Integer>("pageSize", pageSize));
		return params;
	}
}
