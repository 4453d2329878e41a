/*
 * Requests a page of chat messages: getChatMessageList stores a new ChatMessageListRequest through
 * setRequest and then calls sendRequest with request code -1, while handleResponse is typed for
 * ChatMessageListResponse and has an empty body.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.ChatMessageListResponse;

import java.io.IOException;

public class ChatMessageListService extends BaseGsonService<ChatMessageListRequest, ChatMessageListResponse> {

    public ChatMessageListService(Context context) {
        super(context);
    }

    public void getChatMessageList(int page, int pageSize, Object tag, RequestListener requestListener) {
        setRequest(new ChatMessageListRequest(page, pageSize));

        sendRequest(-1, tag, requestListener);
    }

    @Override
    protected void handleResponse(int requestCode, ChatMessageListRequest request, ChatMessageListResponse response) throws IOException {
        
    }


}
