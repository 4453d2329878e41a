/*
 * Describes the section-list call to BasicApiRequest: method code 0, a path from ApiUrls, no extra
 * headers and no parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks SECTION_LIST_URL for the sections.
 */
class SectionListRequest extends BasicApiRequest {

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.SECTION_LIST_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // Returns an empty list because the call takes no parameters.
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();

        return params;
    }
}
