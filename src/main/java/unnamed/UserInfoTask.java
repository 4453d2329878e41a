/*
 * Fetches the current user's profile and overwrites the stored user in UserPrefs with it; the
 * reply uses the LoginResponse shape, but only result.user is read.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.LoginResponse;

import java.io.IOException;

public class UserInfoTask extends BaseGsonService<UserInfoRequest, LoginResponse> {

	public UserInfoTask(Context context) {
		super(context);
	}
	
	public void getUserInfo(Object tag,RequestListener listener){
		setRequest(new UserInfoRequest());
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, UserInfoRequest request,LoginResponse response)
			throws IOException {
		// A missing response, result or user leaves the stored user as it was.
		if (null != response && null != response.result) {
			User user = response.result.user;
			if (user != null) {
				UserPrefs.getInstance(context).saveUser(user);
			}
		}
	}

}
