/*
 * Sends a new ResetPasswordRequest for the given email with request code -1, and reads the reply
 * as a plain BaseResponse.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class ResetPasswordTask extends BaseGsonService<ResetPasswordRequest, BaseResponse>{

	public ResetPasswordTask(Context context)
	{
		super(context);
	}

	public void resetPasswordByEmail(String email,Object tag,RequestListener listener){
		setRequest(new ResetPasswordRequest(email));
		// setRequest must come first so that sendRequest sends this email.
		sendRequest(-1, tag, listener);
	}

	/**
	 * Nothing is kept from the reply. The caller sees it through its listener.
	 */
	@Override
	protected void handleResponse(int requestCode, ResetPasswordRequest request,
			BaseResponse response) throws IOException {
	}

}
