/*
 * Ties request callbacks to an Activity: onStart does nothing, and onFinish hands that Activity
 * and the error, null on success, to ErrorHandler.
 */
package unnamed;

import com.android.volley.VolleyError;

import android.app.Activity;

public class ActivityRequestListener implements RequestListener {
    private Activity activity;

    public ActivityRequestListener(Activity context) {
        activity = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(VolleyError error) {
        ErrorHandler.handleError(activity, error);
    }
}
