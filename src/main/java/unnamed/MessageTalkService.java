package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.FindMessageByTalkIdResponse;

import java.io.IOException;

public class MessageTalkService extends
		BaseGsonService<MessageTalkRequest, FindMessageByTalkIdResponse> {

	public MessageTalkService(Context context) {
		super(context);
	}

	/**
	 * Fetches one page of a talk. The response is delivered only through the listener, since
	 * handleResponse adds no handling of its own.
	 */
	public void fetchMessageTalk(long messageTalkId, int page, int pageSize,
			Object displayTag, RequestListener requestListener) {
		MessageTalkRequest request = new MessageTalkRequest(messageTalkId,
				page, pageSize);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, MessageTalkRequest request,
			FindMessageByTalkIdResponse response) throws IOException {

	}

}
