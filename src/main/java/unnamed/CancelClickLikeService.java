/*
 * Sends CancelClickLikeRequest and expects a BaseResponse, leaving the rest to BaseGsonService;
 * callers learn the outcome through the RequestListener they pass in.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class CancelClickLikeService extends BaseGsonService<CancelClickLikeRequest, BaseResponse> {

    public CancelClickLikeService(Context context) {
        super(context);
    }

    /**
     * Sends a CancelClickLikeRequest, which targets CANCEL_CLICK_LIKE_URL. The request code is -1.
     */
    public void cancelClickLike(long userCircleInfoId, Object tag, RequestListener requestListener) {
        // A new request is built from the id on every call.
        setRequest(new CancelClickLikeRequest(userCircleInfoId));

        sendRequest(-1, tag, requestListener);
    }

    /**
     * This override does no extra processing of the response.
     */
    @Override
    protected void handleResponse(int requestCode, CancelClickLikeRequest request, BaseResponse response) throws IOException {

    }
}
