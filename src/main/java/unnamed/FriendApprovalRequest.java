/*
 * Carries an answer to a friend application, sending the approval value and the application id as
 * two parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FriendApprovalRequest extends BasicApiRequest {

	private long applyForFriendId;
	private int approval;
	
	/**
	 * Approval comes first and the application id second, which is the reverse of the argument
	 * order in FriendApprovalService.approveFriend.
	 */
	public FriendApprovalRequest(int approval, long applyFriendId) {
		super();
		this.applyForFriendId = applyFriendId;
		this.approval = approval;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.HANDLE_APPLY_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Integer>("approval", approval));
		pairs.add(new ParamPair<Long>("applyForFriendId", applyForFriendId));
		return pairs;
	}

}
