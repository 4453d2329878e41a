/*
 * approveFriend takes the application id first and swaps the two values into
 * FriendApprovalRequest's constructor order, then sets and sends the request with code -1. The
 * response is a plain BaseResponse, and handleResponse leaves it untouched.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class FriendApprovalService extends
		BaseGsonService<FriendApprovalRequest, BaseResponse> {

	public FriendApprovalService(Context context) {
		super(context);
	}

	public void approveFriend(long applyFriendId, int approval,
			Object displayTag, RequestListener requestListener) {
		FriendApprovalRequest request = new FriendApprovalRequest(approval,
				applyFriendId);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, FriendApprovalRequest request,
			BaseResponse response) throws IOException {

	}

}
