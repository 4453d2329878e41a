package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.PositionTypeResponse;

import java.io.IOException;

public class PositionTypeTask extends
		BaseGsonService<PositionTypeRequest, PositionTypeResponse> {

	public PositionTypeTask(Context context) {
		super(context);
	}

	/**
	 * Each call replaces the request. handleResponse is empty, so results are not stored and reach
	 * callers only through the listener.
	 */
	public void fetch(int sectionId, Object tag, RequestListener requestListener) {
		setRequest(new PositionTypeRequest(sectionId));
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, PositionTypeRequest request,
			PositionTypeResponse response) throws IOException {
		
	}
}
