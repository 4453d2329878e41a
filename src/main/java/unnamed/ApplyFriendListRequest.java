/*
 * Describes the friend-application list request for BasicApiRequest: its method code, path, no
 * headers of its own, and the two paging parameters. ApplyFriendListService builds one of these
 * for every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged request sent to APPLY_FRIEND_LIST_URL. The page and pageSize values are sent unchecked.
 */
class ApplyFriendListRequest extends BasicApiRequest {

    private int page;

    private int pageSize;

    public ApplyFriendListRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected int getMethod() {
        // Uses method code 0, like ChatMessageListRequest. The write requests use 1.
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.APPLY_FRIEND_LIST_URL;

    }

    @Override
    protected Map<String, String> getHeaders() {
        // Returning null adds no headers of this request's own.
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // A new list is built on every call, with page first and pageSize second.
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();

        // Parameter names must match what the server expects for paging.
        params.add(new ParamPair<Integer>("page", page));
        params.add(new ParamPair<Integer>("pageSize", pageSize));
        
        return params;
    }
}
