/*
 * Registration request that sends the new account's login name, email, password, user type and
 * nickname to the register endpoint, plus a clientPlatformType.id of 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RegisterRequest extends BasicApiRequest {

	public String userName;
	public String email;
	public String password;
	public int userType;
	public String nickName;

	public RegisterRequest(String userName,String email,String pwd,int userType,String nickName)
	{
		this.userName = userName;
		this.email = email;
		this.password = pwd;
		this.userType = userType;
		this.nickName = nickName;

	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_REGISTER_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();

		// The userName field is sent under the key loginName, the same key LoginRequest uses.
		params.add(new ParamPair("loginName", userName));
		params.add(new ParamPair("email", email));
		params.add(new ParamPair("password", password));
		params.add(new ParamPair("userType", userType));
		params.add(new ParamPair("nickName", nickName));


	 	// The platform uses the dotted key clientPlatformType.id, unlike the plain
	 	// clientPlatformType key in LoginRequest.
	 	params.add(new ParamPair("clientPlatformType.id", 1));
		return params;
	}

}
