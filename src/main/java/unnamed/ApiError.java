/*
 * A VolleyError that carries the server's status code, built when a parsed reply reports failure,
 * sometimes with its message.
 */
package unnamed;

import com.android.volley.VolleyError;

public class ApiError extends VolleyError {
    public int errorCode;

    public ApiError(int statusCode) {
        errorCode = statusCode;
    }

    public ApiError(int statusCode, String errorMessage) {
        super(errorMessage);
        errorCode = statusCode;
    }
}
