/*
 * Request that carries a user's feedback text to the feedback-log endpoint as a single content
 * parameter, with method code 1 and no extra headers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FeedbackRequest extends BasicApiRequest {

	private String content;
	
	public FeedbackRequest(String content)
	{
		this.content = content;
	}
	
	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.ADD_FEEDBACK_LOG_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();
		params.add(new ParamPair("content", content));
		return params;
	}

}
