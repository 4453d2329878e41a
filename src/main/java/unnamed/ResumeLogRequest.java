/*
 * Carries page and pageSize as integer parameters on a method-code-0 call to the resume-log path.
 * ResumeLogManager builds a new one for every page request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of the resumes the user has delivered, from SEND_RESUME_LOG_URL.
 */
class ResumeLogRequest extends BasicApiRequest {
    private int page;
    /**
     * Both values are sent as given, with no range check here.
     */
    private int pageSize;

    public ResumeLogRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected String getPath() {
        return ApiUrls.SEND_RESUME_LOG_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        params.add(new ParamPair<Integer>("page", page));
        // Parameters go in the order page, then pageSize.
        params.add(new ParamPair<Integer>("pageSize", pageSize));
        return params;
    }
}
