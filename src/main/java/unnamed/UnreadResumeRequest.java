/*
 * Carries one resume id given at construction. It sends the id as the single parameter, with
 * method code 1, shared with UserInfoChangeRequest, and no extra headers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Marks a received resume (its UserResumeItem id) read at UPDATE_UNREAD_RESUME_URL.
 */
class UnreadResumeRequest extends BasicApiRequest {
    /**
     * Kept as a long and sent as a Long parameter, so ids beyond int range pass through unchanged.
     */
    private long id;

    public UnreadResumeRequest(long id) {
        this.id = id;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.UPDATE_UNREAD_RESUME_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        params.add(new ParamPair<Long>("id", id));
        return params;
    }
}
