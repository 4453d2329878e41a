package unnamed;

import android.content.Context;

import java.io.IOException;

public class RecruitApplyTask extends
		BaseGsonService<RecruitApplyRequest, BaseResponse> {

	public RecruitApplyTask(Context context) {
		super(context);
	}

	/**
	 * Parameter order is introduce, recruitInfoId, email. The empty handleResponse leaves the result
	 * to the listener.
	 */
	public void apply(String introduce, long recruitInfoId, String email, Object tag,
			RequestListener listener) {
		setRequest(new RecruitApplyRequest(introduce, recruitInfoId, email));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitApplyRequest request,
			BaseResponse response) throws IOException {

	}

}
