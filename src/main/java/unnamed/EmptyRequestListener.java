/*
 * A RequestListener for callers that want no callbacks: both methods do nothing.
 */
package unnamed;

import com.android.volley.VolleyError;

public class EmptyRequestListener implements RequestListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(VolleyError error) {

    }
}
