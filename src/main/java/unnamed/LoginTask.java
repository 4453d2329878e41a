/*
 * Sends a login request and, when the reply reports success, saves the returned user to UserPrefs,
 * clears isFirstLogin, and stores the résumé and enterprise records if the server included them.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.common.entity.dto.LoginResponse;

import java.io.IOException;

public class LoginTask extends BaseGsonService<LoginRequest, LoginResponse>{
	
	public LoginTask(Context context)
	{
		super(context);
	}

	public void login(String loginName,String pwd,Object tag,RequestListener listener)
	{
		setRequest(new LoginRequest(loginName,pwd));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, LoginRequest request,
			LoginResponse response) throws IOException {
		// A null or unsuccessful reply leaves stored preferences untouched; a successful one is
		// expected to carry a non-null result holding the user.
		if (response != null && response.isSuccessed()) {
			UserPrefs.getInstance(context).saveUser(response.result.user);
			UserPrefs.getInstance(context).putBoolean("isFirstLogin", false);
			UserResume resume = response.result.userResume;
			if(resume != null){
				UserPrefs.getInstance(context).saveUserResume(resume);
			}
			Enterprise enterprise = response.result.enterprise;
			if(enterprise != null){
				UserPrefs.getInstance(context).saveEnterprise(enterprise);
			}
		}
	}
	
	
}
