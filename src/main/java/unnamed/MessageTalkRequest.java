/*
 * Carries one paged fetch of a talk's messages. messageTalkId, page and pageSize become three
 * parameters in that order, with no extra headers and getMethod returning 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageTalkRequest extends BasicApiRequest {

	private long messageTalkId;
	private int page;
	private int pageSize;

	/**
	 * Unlike the other constructors here, this one writes no explicit super() call; Java inserts
	 * it anyway.
	 */
	public MessageTalkRequest(long messageTalkId, int page, int pageSize) {
		this.messageTalkId = messageTalkId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.MESSAGE_FIND_BY_TALK_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("messageTalkId", messageTalkId));
		pairs.add(new ParamPair<Integer>("page", page));
		pairs.add(new ParamPair<Integer>("pageSize", pageSize));
		return pairs;
	}

}
