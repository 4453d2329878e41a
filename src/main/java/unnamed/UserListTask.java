/*
 * Service typed on the base request and response classes. It sets no request itself, and reset and
 * handleResponse have empty bodies.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class UserListTask extends BaseGsonService<BasicApiRequest, BaseResponse> {

	public UserListTask(Context context) {
		super(context);
	}

	public void reset() {

	}

	@Override
	protected void handleResponse(int requestCode, BasicApiRequest request, BaseResponse response) throws IOException {

	}

}
