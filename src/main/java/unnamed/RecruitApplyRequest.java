/*
 * Sends a job application to the resume-sending endpoint with method code 1 and no headers.
 * introduce is always sent, even if null or empty, while recruitInfoId and email are optional.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RecruitApplyRequest extends BasicApiRequest {

	private String introduce;
	private long recruitInfoId;
	private String email;

	public RecruitApplyRequest(String introduce, long recruitInfoId,
			String email) {
		this.introduce = introduce;
		this.recruitInfoId = recruitInfoId;
		this.email = email;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.SEND_RESUME_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params = new ArrayList<ParamPair<?>>();
		params.add(new ParamPair<String>("introduce", introduce));
		// A recruitInfoId of 0 or less is left out, e.g. 0 sends only introduce and possibly
		// email.
		if (recruitInfoId > 0) {
			params.add(new ParamPair<Long>("recruitInfoId", recruitInfoId));
		}
		// TextUtils.isEmpty treats null and "" alike, so either one omits email.
		if (!TextUtils.isEmpty(email)) {
			params.add(new ParamPair<String>("email", email));
		}
		return params;
	}

}
