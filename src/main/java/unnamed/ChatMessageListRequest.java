/*
 * Builds the API call that fetches one page of chat messages, with method code 0, the message talk
 * list path, no extra headers, and page and pageSize sent as integer parameters in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChatMessageListRequest extends BasicApiRequest {

    private int page;
    
    private int pageSize;

    /**
     * Both values are stored as given, and no range check is made here, so the caller decides
     * whether numbering starts at 0 or 1 and how large a page may be.
     */
    public ChatMessageListRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected int getMethod() {
        // Uses method code 0, like ApplyFriendListRequest.
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.MESSAGE_TALK_LIST_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        
        // These names are the same paging parameter names that ApplyFriendListRequest uses.
        params.add(new ParamPair<Integer>("page", page));
        params.add(new ParamPair<Integer>("pageSize", pageSize));
        
        return params;
    }
}
