/*
 * Holds one field change, a type code and its new text, both given at construction. It sends them
 * as the type and content parameters with method code 1 and no extra headers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts type and content to USER_CHANGE_INFO_URL.
 */
class UserInfoChangeRequest extends BasicApiRequest {
    private int type;
    /**
     * Sent as given; a null content is not replaced here.
     */
    private String content;

    public UserInfoChangeRequest(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.USER_CHANGE_INFO_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        params.add(new ParamPair<Integer>("type", type));
        params.add(new ParamPair<String>("content", content));
        return params;
    }
}
