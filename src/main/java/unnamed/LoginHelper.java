/*
 * Logs into the chat SDK and, on error, retries with the same credentials until a per-instance
 * attempt count reaches maxRetries.
 */
package unnamed;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class LoginHelper {
	private int retryCount = 1;
	public static final int maxRetries = 3;


	public void login(final String userName, final String password, final LoginCallback loginCallback) {
		EMChatManager.getInstance().login(userName, password,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						if (loginCallback != null) {
							loginCallback.onLoginSuccess();
						}
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						Log.e("LoginActivity", "code: "
								+ code + "  message:" + message);
						// With maxRetries at 3, failures at counts 1 and 2 each raise the count
						// and retry, and a third failure stops with only the log entry; the
						// callback is told of success only.
						if(retryCount < maxRetries){
							retryCount ++;
							login(userName, password, loginCallback);
						}
					}
				});
	}

	public interface LoginCallback {
		public void onLoginSuccess();
	}
}
