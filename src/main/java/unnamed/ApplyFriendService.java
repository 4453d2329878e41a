/*
 * Sends a friend application: applyForFriend wraps the id and message in an ApplyFriendRequest and
 * stores it with setRequest before calling sendRequest, so the request is always set before it is
 * sent.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class ApplyFriendService extends BaseGsonService<BasicApiRequest, BaseResponse> {

    public ApplyFriendService(Context context) {
        super(context);
    }

    public void applyForFriend(long userId, String applyDesc, Object tag, RequestListener requestListener) {
        setRequest(new ApplyFriendRequest(userId, applyDesc));

        sendRequest(-1, tag, requestListener);
    }

    @Override
    protected void handleResponse(int requestCode, BasicApiRequest request, BaseResponse response) throws IOException {

    }
}
