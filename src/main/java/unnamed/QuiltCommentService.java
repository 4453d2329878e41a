package unnamed;

import android.content.Context;

import java.io.IOException;

public class QuiltCommentService extends
		BaseGsonService<QuiltCommentRequest, BaseResponse> {

	public QuiltCommentService(Context context) {
		super(context);
	}
	
	/**
	 * Posts a comment. The argument order matches QuiltCommentRequest's constructor, quilt id
	 * first, and handleResponse ignores the response.
	 */
	public void submitQuiltComment(long userQuiltId, long userCircleInfoId,
			String content, Object tag, RequestListener requestListener) {
		QuiltCommentRequest request = new QuiltCommentRequest(userQuiltId,
				userCircleInfoId, content);
		

		setRequest(request);
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, QuiltCommentRequest request,
			BaseResponse response) throws IOException {
		
	}

}
