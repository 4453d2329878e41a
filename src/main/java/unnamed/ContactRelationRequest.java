/*
 * Describes the call that links two accounts as friends, with method code 1, the become-friend
 * path from ApiUrls and no extra headers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ContactRelationRequest extends BasicApiRequest {

    private String sourceName;

    private String objectName;
    
    public ContactRelationRequest(String sourceName, String objectName) {
        this.sourceName = sourceName;
        this.objectName = objectName;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.BECOME_FRIEND_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();

        // sourceName is sent as easemobName1 and objectName as easemobName2, so the order of the
        // constructor arguments decides which name goes under which key.
        params.add(new ParamPair<String>("easemobName1", sourceName));
        params.add(new ParamPair<String>("easemobName2", objectName));
        
        return params;
    }
}
