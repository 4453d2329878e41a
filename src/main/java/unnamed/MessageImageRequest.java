/*
 * Builds a method-code-0 request to the find-by-type path with type and count as integer
 * parameters, in that order. MessageImageService creates a new one for every fetch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks IMAGE_FIND_BY_TYPE_URL for up to count images of a type.
 */
class MessageImageRequest extends BasicApiRequest {
    private int type;
    /**
     * Sent as given; no upper or lower bound is applied here.
     */
    private int count;

    public MessageImageRequest(int type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.IMAGE_FIND_BY_TYPE_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        params.add(new ParamPair<Integer>("type", type));
        params.add(new ParamPair<Integer>("count", count));
        return params;
    }
}
