/*
 * Follows the same flow as the form-style service but uses a JsonBodyRequest, which also sends
 * request.getBody() as a UTF-8 JSON body. setRequest must come before sendRequest. The service
 * listens for successful parses through onResponse and forwards them, with the stored requestCode,
 * to handleResponse. Volley's delivery then stores the reply and calls onFinish(null), while a
 * failure goes to onFinish(error).
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public abstract class BaseJsonService<REQUEST extends ApiRequest, RESPONSE extends BaseResponse> implements JsonBodyRequest.JsonResultListener {
    public static final String TAG = "GsonBaseService";

    protected static final int CODE_ERROR = -1, CODE_CANCELLED = -2;

    protected Context context;
    protected Class<RESPONSE> responseClass;
    protected RESPONSE response;
    private REQUEST request;
    private JsonBodyRequest<RESPONSE> jsonRequest;

    private int requestCode = 0;

    public BaseJsonService(Context context) {
        this.context = context;

        ParameterizedType pType = (ParameterizedType) this.getClass().getGenericSuperclass();
        // Takes the second type argument of the direct superclass as a Class with no further
        // checks, so RESPONSE must be written there as a plain class; a parameterized type such as
        // ListResponse<Item>, or a type variable, makes this cast throw ClassCastException.
        responseClass = (Class<RESPONSE>) pType.getActualTypeArguments()[1];
    }

    public void setRequest(REQUEST request) {
        this.request = request;
    }

    protected abstract void handleResponse(int requestCode, REQUEST request, RESPONSE response) throws IOException;

    public boolean isSuccess() {
        // False until a reply has been delivered, and false again once a later sendRequest has
        // cleared it.
        return response != null && response.isSuccessed();
    }

    public String getMsg() {
        return response != null ? response.msg : "";
    }

    public RESPONSE getResponse() {
        return response;
    }

    /**
     * Call setRequest() first. A new call gives cancel() to the previous request and clears its
     * response, so only the latest result is kept.
     */
    protected void sendRequest(final int requestCode, Object tag, final RequestListener requestListener) {
        if (jsonRequest != null) {
            jsonRequest.cancel();
            response = null;
        }
        if (requestListener != null) {
            requestListener.onStart();
        }
        this.requestCode = requestCode;

        String requestUrl = request.getPath();
        jsonRequest = new JsonBodyRequest<RESPONSE>(request.getMethod(), requestUrl,
                responseClass, request.getHeaders(), request.getParams(), request.getBody(),
                new Response.Listener<RESPONSE>() {
                    @Override
                    public void onResponse(RESPONSE response) {
                        BaseJsonService.this.response = response;

                        if (requestListener != null) {
                            requestListener.onFinish(null);
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestListener != null) {
                    requestListener.onFinish(error);
                }
            }
        });

        jsonRequest.setListener(this);

        RequestQueueManager.getInstance().addRequest(jsonRequest, tag);
    }

    @Override
    public void onResponse(Object object) throws IOException {
        // JsonBodyRequest's parsing step calls this only when the reply reports success, so
        // handleResponse never receives a failed reply.
        handleResponse(requestCode, request, (RESPONSE) object);
    }
}
