/*
 * Describes a paged fetch of the collection list: the path is ApiUrls.COLLECTION_LIST_URL, with no
 * extra headers and two parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CollectionListRequest extends BasicApiRequest {

    private int page;
    private int pageSize;

    public CollectionListRequest(int page, int pageSize){
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.COLLECTION_LIST_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // A new list is built on each call. For page 2 and pageSize 20 it holds page=2 and then
        // pageSize=20, in that order.
        List<ParamPair<?>> params = new ArrayList<>();
        params.add(new ParamPair("page", page));
        params.add(new ParamPair("pageSize", pageSize));
        return params;
    }
}
