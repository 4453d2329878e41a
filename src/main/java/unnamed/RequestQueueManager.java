/*
 * Holds one process-wide Volley RequestQueue to which every service adds its requests under a
 * caller-chosen tag, so those requests can later be cancelled together.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {
    private static RequestQueue requestQueue;
    private static RequestQueueManager instance;

    /**
     * Only the first call creates the queue; later calls, even with another Context, change
     * nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RequestQueueManager.class) {
                if (instance == null) {
                    instance = new RequestQueueManager(context);
                }
            }
        }
    }

    public static RequestQueueManager getInstance() {
        // Null until init has run, so a caller's addRequest would throw NullPointerException
        // before then.
        return instance;
    }

    private RequestQueueManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public void addRequest(Request<?> request, Object tag) {
        // Locks the shared queue so that setTag(tag) and add(request) run as one step for each caller.
        synchronized (requestQueue) {
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    public void cancelAll(Object tag) {
        // Cancels every request that was added with this same tag object.
        requestQueue.cancelAll(tag);
    }

    public void stop() {
        requestQueue.stop();
    }
}
