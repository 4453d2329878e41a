/*
 * Carries a comment on a circle entry, sending the two ids under dotted parameter names and the
 * content as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class QuiltCommentRequest extends BasicApiRequest {

	private long userCircleInfoId;
	private long userQuiltId;
	private String content;
	
	
	/**
	 * The quilt id is the first argument, but userCircleInfo.id is the first parameter sent.
	 * content is added without an emptiness check, unlike in PublishRequest.
	 */
	public QuiltCommentRequest(long userQuiltId, long userCircleInfoId,
			String content) {
		super();
		this.userCircleInfoId = userCircleInfoId;
		this.userQuiltId = userQuiltId;
		this.content = content;
	}


	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.CIRCLE_DISCUSS_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Long>("userCircleInfo.id", userCircleInfoId));
		pairs.add(new ParamPair<Long>("userQuilt.id", userQuiltId));
		pairs.add(new ParamPair<String>("content", content));
		return pairs;
	}

}
