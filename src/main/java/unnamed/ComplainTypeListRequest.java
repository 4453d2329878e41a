/*
 * Describes the complaint-type list fetch: method code 0, the path ApiUrls.COMPLAIN_TYPE_LIST_URL,
 * and null for both headers and parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class ComplainTypeListRequest extends BasicApiRequest {
    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.COMPLAIN_TYPE_LIST_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        return null;
    }
}
