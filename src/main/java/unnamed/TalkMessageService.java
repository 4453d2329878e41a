package unnamed;

import android.content.Context;

import java.io.IOException;

public class TalkMessageService extends
		BaseGsonService<TalkMessageRequest, BaseResponse> {

	public TalkMessageService(Context context) {
		super(context);
	}

	/**
	 * Sends a message to talkUserId. The outcome reaches the caller only through requestListener,
	 * because handleResponse is empty.
	 */
	public void sendTalkMessage(long talkUserId, String content,
			Object displayTag, RequestListener requestListener) {
		TalkMessageRequest request = new TalkMessageRequest(talkUserId, content);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, TalkMessageRequest request,
			BaseResponse response) throws IOException {

	}

}
