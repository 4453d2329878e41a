package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.RecruitInfoSearchResponse;

import java.io.IOException;

public class RecruitInfoSearchTask extends
		BaseGsonService<RecruitInfoSearchRequest, RecruitInfoSearchResponse> {

	public RecruitInfoSearchTask(Context context) {
		super(context);
	}

	/**
	 * Arguments pass to RecruitInfoSearchRequest in the same order. A non-positive districtId,
	 * positionId or dateIntervalId drops that filter. Results are not cached here.
	 */
	public void fetch(long provinceId, long cityId, long districtId,
			long sectionId, long positionId, long dateIntervalId, int page,
			int pageSize, Object tag, RequestListener listener) {
		setRequest(new RecruitInfoSearchRequest(provinceId, cityId, districtId,
				sectionId, positionId, dateIntervalId, page, pageSize));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, RecruitInfoSearchRequest request,
			RecruitInfoSearchResponse response) throws IOException {
		
	}

}
