/*
 * updateUserInfo builds a UserInfoChangeRequest from the type and content, sets it and sends it
 * with request code -1. handleResponse is empty, so the answer changes nothing locally.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Changes one field of the logged-in user (type: the User.USER_* code, content: the new value);
 * callers update the stored user once the server accepts it.
 */
public class UserInfoChangeTask extends BaseGsonService<UserInfoChangeRequest, BaseResponse> {

    public UserInfoChangeTask(Context context) {
        super(context);
    }

    public void updateUserInfo(int type, String content, Object tag, RequestListener requestListener) {
        setRequest(new UserInfoChangeRequest(type, content));
        sendRequest(-1, tag, requestListener);
    }

    @Override
    protected void handleResponse(int requestCode, UserInfoChangeRequest request, BaseResponse response) throws IOException {
    }
}
