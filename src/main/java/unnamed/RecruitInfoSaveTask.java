/*
 * Sends a recruit-info save with request code -1 and expects a plain BaseResponse. handleResponse
 * does nothing with the reply, so nothing is stored locally after a save.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import java.io.IOException;

public class RecruitInfoSaveTask extends BaseGsonService<RecruitInfoSaveRequest, BaseResponse> {

	public RecruitInfoSaveTask(Context context) {
		super(context);
	}

	public void saveRecruitInfo(RecruitInfo recruitInfo, long enterpriseId, Object tag, RequestListener requestListener) {
		setRequest(new RecruitInfoSaveRequest(recruitInfo, enterpriseId));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoSaveRequest request, BaseResponse response) throws IOException {

	}

}
