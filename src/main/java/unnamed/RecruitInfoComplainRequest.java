/*
 * Builds a method-code-1 request carrying three parameters in order: the offer id as a long, the
 * complaint type as an int and the text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a complaint about a job offer to RECRUIT_COMPLAIN_URL.
 */
class RecruitInfoComplainRequest extends BasicApiRequest {
    private long recruitInfoId;
    private int complainTypeId;
    private String content;

    /**
     * Values are stored as given and read only when getParams runs.
     */
    public RecruitInfoComplainRequest(long recruitInfoId, int complainTypeId, String content) {
        this.recruitInfoId = recruitInfoId;
        this.complainTypeId = complainTypeId;
        this.content = content;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.RECRUIT_COMPLAIN_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
        params.add(new ParamPair<Long>("recruitInfoId", recruitInfoId));
        params.add(new ParamPair<Integer>("complainTypeId", complainTypeId));
        // content is passed as given; no check for null or empty text is made here.
        params.add(new ParamPair<String>("content", content));
        return params;
    }
}
