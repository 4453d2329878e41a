package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.LoginResponse;

import java.io.IOException;

public class InitTask extends BaseGsonService<InitRequest, LoginResponse>{
	
	public InitTask(Context context)
	{
		super(context);
	}

	/**
	 * The reply is not stored. Callers learn the outcome through the listener given to init.
	 */
	public void init(Object tag,RequestListener listener)
	{
		setRequest(new InitRequest());
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, InitRequest request,
			LoginResponse response) throws IOException {
		if (response != null && response.isSuccessed()) {
		}
	}
	
	
}
