/*
 * Sends a LogoutRequest and reads the reply as a LoginResponse. -1 is passed as the request code,
 * and handleResponse stores nothing from the reply.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.LoginResponse;

import java.io.IOException;

public class LogoutTask extends BaseGsonService<LogoutRequest, LoginResponse>{
	
	public LogoutTask(Context context)
	{
		super(context);
	}

	/**
	 * The reply is not stored. Callers learn the outcome through the listener given to logout.
	 */
	public void logout(Object tag,RequestListener listener)
	{
		setRequest(new LogoutRequest());
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, LogoutRequest request,
			LoginResponse response) throws IOException {
		if (response != null && response.isSuccessed()) {
		}
	}
	
	
}
