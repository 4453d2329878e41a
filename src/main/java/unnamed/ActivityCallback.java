/*
 * Forwards a RequestListener's start and finish events to it and, after onFinish, hands any error
 * together with the owning activity to ErrorHandler.handleError.
 */
package unnamed;

import com.android.volley.VolleyError;

import cn.bravibex.library.activity.BaseActivity;

public class ActivityCallback extends EmptyRequestListener {

	public BaseActivity activity;
	public RequestListener listener;

	public ActivityCallback(BaseActivity activity, RequestListener l) {
		this.activity = activity;
		this.listener = l;
	}

	@Override
	public void onStart() {
		this.listener.onStart();
	}

	@Override
	public void onFinish(VolleyError error) {
		this.listener.onFinish(error);

		ErrorHandler.handleError(activity, error);
	}
}
