package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.UserResumeListResponse;

import java.io.IOException;

public class UserResumeListTask extends
		BaseGsonService<UserResumeListRequest, UserResumeListResponse> {

	public UserResumeListTask(Context context) {
		super(context);
	}

	/**
	 * Each call builds a fresh request for one page. handleResponse is empty, so pages are not cached
	 * or merged here.
	 */
	public void fetch(int page, int pageSize, Object tag, RequestListener listener) {
		setRequest(new UserResumeListRequest(page, pageSize));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, UserResumeListRequest request,
			UserResumeListResponse response) throws IOException {

	}

}
