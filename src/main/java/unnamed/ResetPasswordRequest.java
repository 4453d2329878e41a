/*
 * Builds a method-code-1 request to the reset-password path carrying one "email" parameter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a single email address to the reset-password path. It adds no other parameters or headers.
 */
public class ResetPasswordRequest extends BasicApiRequest {

	public String email;

	public ResetPasswordRequest(String email)
	{
		this.email = email;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_RESET_PASSWORD_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();
		// email is sent as given; no format or null check is made here.
		params.add(new ParamPair("email", email));
		return params;
	}

}
