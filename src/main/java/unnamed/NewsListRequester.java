/*
 * Sends a NewsListRequest through the Gson-based service: loadNewsList stores a new request built
 * from its arguments, then sends it with request code -1 and passes the tag and listener on for
 * the reply.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.NewsListResponse;

import java.io.IOException;

public class NewsListRequester extends BaseGsonService<NewsListRequest, NewsListResponse>
{

	public NewsListRequester(Context context)
	{
		super(context);
	}
	
	public void loadNewsList(int newsType, int page, int pageSize, Object tag, RequestListener requestListener)
	{
		setRequest(new NewsListRequest(newsType, page, pageSize));
		sendRequest(-1, tag, requestListener);
	}

	@Override
    protected void handleResponse(int requestCode, NewsListRequest request, NewsListResponse response) throws IOException
	{
		if(response != null && response.isSuccessed())
		{
		}
	}
}
