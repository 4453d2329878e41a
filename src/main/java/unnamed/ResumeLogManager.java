/*
 * Builds a new ResumeLogRequest for each page and sends it with request code -1. The reply is
 * parsed as a UserResumeLogResponse and reaches the caller only through its listener.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.UserResumeLogResponse;

import java.io.IOException;

/**
 * Pages through the resumes the user has delivered.
 */
public class ResumeLogManager extends BaseGsonService<ResumeLogRequest, UserResumeLogResponse> {

	public ResumeLogManager(Context context) {
		super(context);
	}

	public void requestLogs(int page, int pageSize, Object tag, RequestListener requestListener) {
		setRequest(new ResumeLogRequest(page, pageSize));
		// Each call sends one page; walking through pages is left to the caller.
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, ResumeLogRequest request,
			UserResumeLogResponse response) throws IOException {
	}
}
