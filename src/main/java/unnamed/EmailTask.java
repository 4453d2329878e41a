package unnamed;

import android.content.Context;

import java.io.IOException;

public class EmailTask extends BaseGsonService<EmailRequest, BaseResponse>{

	public EmailTask(Context context)
	{
		super(context);
	}

	public void sendEmail(String email,Object tag,RequestListener listener){
		setRequest(new EmailRequest(email));
		sendRequest(-1, tag, listener);
	}

	/**
	 * Nothing is kept from the reply. The caller sees it through its listener.
	 */
	@Override
	protected void handleResponse(int requestCode, EmailRequest request,
			BaseResponse response) throws IOException {
	}

}
