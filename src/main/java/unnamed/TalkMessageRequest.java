/*
 * Carries a message to one user, sending talkUserId and content as two parameters with no extra
 * headers. getMethod returns 1, as PublishRequest does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TalkMessageRequest extends BasicApiRequest {

	private long talkUserId;
	private String content;

	public TalkMessageRequest(long talkUserId, String content) {
		super();
		this.talkUserId = talkUserId;
		this.content = content;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.MESSAGE_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("talkUserId", talkUserId));
		// content is added without an emptiness check.
		pairs.add(new ParamPair<String>("content", content));
		return pairs;
	}

}
