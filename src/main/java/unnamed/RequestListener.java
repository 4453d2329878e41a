package unnamed;

import com.android.volley.VolleyError;

/**
 * onFinish gets null on success and the VolleyError on failure.
 */
public interface RequestListener {
    void onStart();

    void onFinish(VolleyError error);
}
