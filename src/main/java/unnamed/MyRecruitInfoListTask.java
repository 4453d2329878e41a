/*
 * Requests one page of the recruit-info list through MyRecruitInfoListRequest with request code
 * -1. handleResponse leaves the parsed response untouched and stores nothing locally.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.MyRecruitInfoListResponse;

import java.io.IOException;

public class MyRecruitInfoListTask extends BaseGsonService<MyRecruitInfoListRequest, MyRecruitInfoListResponse> {

	public MyRecruitInfoListTask(Context context) {
		super(context);
	}

	public void fetchMyRecruitInfoList(int page, int pageSize, Object tag, RequestListener requestListener) {
		setRequest(new MyRecruitInfoListRequest(page, pageSize));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, MyRecruitInfoListRequest request, MyRecruitInfoListResponse response) throws IOException {

	}

}
