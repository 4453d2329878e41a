/*
 * Request description for BasicApiRequest with a method code, a path, no headers of its own, and
 * one userCircleInfoId parameter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes back the user's like of a circle post: posts to CANCEL_CLICK_LIKE_URL, sending the id as
 * userCircleInfoId.
 */
class CancelClickLikeRequest extends BasicApiRequest {

    private long userCircleInfoId;

    public CancelClickLikeRequest(long userCircleInfoId) {
        this.userCircleInfoId = userCircleInfoId;
    }

    @Override
    protected int getMethod() {
        // Uses method code 1, the same code as the other write requests here.
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.CANCEL_CLICK_LIKE_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // A fresh list is built on every call, and the id is sent exactly as given.
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();

        params.add(new ParamPair<Long>("userCircleInfoId", userCircleInfoId));

        return params;
    }
}
