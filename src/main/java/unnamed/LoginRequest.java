/*
 * Login request that sends the login name and an encrypted password to the login endpoint, along
 * with protocol-version and client-platform values of 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginRequest extends BasicApiRequest {

	public String loginName;
	public String password;

	public LoginRequest(String loginName,String pwd)
	{
		this.loginName = loginName;
		// The password is encrypted once here with a fixed key, so getParams sends the encrypted
		// text rather than pwd.
		this.password = AesUtils.encrypt("CHANGEME", pwd);
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_LOGIN_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();
		params.add(new ParamPair("loginName", loginName));
		params.add(new ParamPair("password", password));
		params.add(new ParamPair("PROTO_VERSION", 1));
		params.add(new ParamPair("clientPlatformType", 1));
		return params;
	}

}
