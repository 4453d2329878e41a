package unnamed;

import android.content.Context;

import java.io.IOException;

public class UserCircleInfoService extends BaseGsonService<UserCircleInfoRequest, BaseResponse> {

    public UserCircleInfoService(Context context) {
        super(context);
    }

    /**
     * Sends a UserCircleInfoRequest, which targets CANCEL_CLICK_LIKE_URL. The request code is -1.
     */
    public void getUserCircleInfo(long userCircleInfoId, Object tag, RequestListener requestListener) {
        setRequest(new UserCircleInfoRequest(userCircleInfoId));

        sendRequest(-1, tag, requestListener);
    }

    /**
     * This override does no extra processing of the response.
     */
    @Override
    protected void handleResponse(int requestCode, UserCircleInfoRequest request, BaseResponse response) throws IOException {

    }
}
