/*
 * Builds a RegisterRequest from the sign-up fields and sends it through the base service with
 * request code -1; handleResponse is empty, so no reply, successful or not, stores anything on the
 * device.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class RegisterTask extends BaseGsonService<RegisterRequest, BaseResponse>{

	public RegisterTask(Context context)
	{
		super(context);
	}

	public void register(String username,String email,String pwd,int userType,String nickName,Object tag,RequestListener listener)
	{
		setRequest(new RegisterRequest(username, email, pwd,userType,nickName));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, RegisterRequest request,
			BaseResponse response) throws IOException {
	}

}
