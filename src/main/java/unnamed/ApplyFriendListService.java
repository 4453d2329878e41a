/*
 * Typed service that sends ApplyFriendListRequest and expects an ApplyForFriendListResponse; it
 * only builds and starts the request and leaves the rest to BaseGsonService.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.ApplyForFriendListResponse;

import java.io.IOException;

public class ApplyFriendListService extends BaseGsonService<ApplyFriendListRequest, ApplyForFriendListResponse> {

    public ApplyFriendListService(Context context) {
        super(context);
    }

    /**
     * The request is stored before sendRequest, with request code -1. The response is typed as
     * ApplyForFriendListResponse.
     */
    public void getApplyFriendList(int page, int pageSize, Object tag, RequestListener requestListener) {
        // A new request object is built from the given paging values on every call.
        setRequest(new ApplyFriendListRequest(page, pageSize));

        sendRequest(-1, tag, requestListener);
    }

    /**
     * This override does no extra processing of the response.
     */
    @Override
    protected void handleResponse(int requestCode, ApplyFriendListRequest request, ApplyForFriendListResponse response) throws IOException {

    }
}
