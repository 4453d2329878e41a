/*
 * Sends an enterprise update and, on reply, stores the profile completion percent returned by the
 * server in the cached user.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.EnterpriseResponse;

import java.io.IOException;

public class EnterpriseUpdateTask extends BaseGsonService<EnterpriseUpdateRequest, EnterpriseResponse> {

	public EnterpriseUpdateTask(Context context) {
		super(context);
	}

	public void updateEnterprise(Enterprise enterprise, long userId, Object tag, RequestListener requestListener) {
		setRequest(new EnterpriseUpdateRequest(enterprise, userId));
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, EnterpriseUpdateRequest request, EnterpriseResponse response) throws IOException {
		// Only the percent is copied back. The stored user is read, updated in that one field and
		// saved again, which assumes UserPrefs already holds a user.
		if (response.result != null) {
			User user = UserPrefs.getInstance(context).getUser();
			user.enterpriseInfoPercent = response.result.percent;
			UserPrefs.getInstance(context).saveUser(user);
		}

	}

}
