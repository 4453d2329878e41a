/*
 * Sends feedback text by wrapping it in a FeedbackRequest and handing it to the base service with
 * request code -1; handleResponse is empty, so this task keeps nothing from the reply.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.AddFeedBackResponse;

import java.io.IOException;

public class FeedbackTask extends BaseGsonService<FeedbackRequest, AddFeedBackResponse>{
	
	public FeedbackTask(Context context)
	{
		super(context);
	}

	public void sendFeedback(String content,Object tag,RequestListener listener){
		setRequest(new FeedbackRequest(content));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, FeedbackRequest request,
			AddFeedBackResponse response) throws IOException {
	}
	
	
}
