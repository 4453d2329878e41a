package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.UserCircleFriendListResponse;

import java.io.IOException;

public class UserCircleFriendListService
		extends
		BaseGsonService<UserCircleFriendListRequest, UserCircleFriendListResponse> {

	public UserCircleFriendListService(Context context) {
		super(context);
	}

	/**
	 * Fetches the friend list in one call with no paging arguments. Results go only to
	 * requestListener, because handleResponse keeps nothing.
	 */
	public void fetchUserCircleFriendList(Object displayTag,
			RequestListener requestListener) {
		UserCircleFriendListRequest request = new UserCircleFriendListRequest();

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode,
			UserCircleFriendListRequest request,
			UserCircleFriendListResponse response) throws IOException {

	}

}
