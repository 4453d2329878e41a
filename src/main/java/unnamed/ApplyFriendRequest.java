/*
 * Describes one API call that asks to add a user as a friend, with method code 1, the add-friend
 * path from ApiUrls, no extra headers, and two parameters built from the user id and message given
 * at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ApplyFriendRequest extends BasicApiRequest {

    private long userId;

    private String applyDesc;

    public ApplyFriendRequest(long userId, String applyDesc) {
        this.userId = userId;
        this.applyDesc = applyDesc;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.APPLY_ADD_FRIEND_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // A capacity of 2 matches the two pairs added below, userId first and then applyDesc.
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>(2);

        params.add(new ParamPair<Long>("userId", userId));
        params.add(new ParamPair<String>("applyDesc", applyDesc));

        return params;
    }
}
