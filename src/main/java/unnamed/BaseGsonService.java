/*
 * Base for services that send a form-style GsonRequest and keep its parsed reply. A subclass gives
 * the request through setRequest and then calls sendRequest. The service registers itself as the
 * request's GsonResultListener, so on a successful parse GsonRequest calls onResponse, which
 * forwards to handleResponse with the stored requestCode and request. Volley then delivers the
 * reply to the anonymous listener, which stores it in response and calls onFinish(null). A failure
 * calls onFinish(error) and leaves response as it was. isSuccess, getMsg and getResponse read that
 * stored reply.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Sends params in the URL for GET (0) and through getParams() for other methods. RESPONSE is read
 * by reflection from the direct subclass's extends clause, so the subclass must state it there.
 */
public abstract class BaseGsonService<REQUEST extends BasicApiRequest, RESPONSE extends BaseResponse> implements GsonRequest.GsonResultListener {
    public static final String TAG = "GsonBaseService";

    protected static final int CODE_ERROR = -1, CODE_CANCELLED = -2;

    protected Context context;
    protected Class<RESPONSE> responseClass;
    protected RESPONSE response;
    private REQUEST request;
    private GsonRequest<RESPONSE> gsonRequest;

    private int requestCode = 0;

    public BaseGsonService(Context context) {
        this.context = context;

        ParameterizedType pType = (ParameterizedType) this.getClass().getGenericSuperclass();
        // Index 1 is the RESPONSE argument. For example, extends BaseGsonService<SomeRequest,
        // ListResponse<Item>> yields a ParameterizedType whose raw type ListResponse becomes
        // responseClass.
        Type typeResponse = pType.getActualTypeArguments()[1];
        if (typeResponse instanceof ParameterizedType) { // 如果是泛型参数的类型
            responseClass = (Class<RESPONSE>) ((ParameterizedType) typeResponse).getRawType(); // 得到泛型里的class类型对象
        } else if (typeResponse instanceof TypeVariable) {
            // A subclass that passes on its own type variable, such as R extends BaseResponse,
            // gets that variable's first bound, here BaseResponse.
            responseClass = (Class<RESPONSE>) ((TypeVariable) typeResponse).getBounds()[0];
        } else {
            responseClass = ((Class<RESPONSE>) typeResponse);
        }
    }

    public void setRequest(REQUEST request) {
        this.request = request;
    }

    protected abstract void handleResponse(int requestCode, REQUEST request, RESPONSE response) throws IOException;

    public boolean isSuccess() {
        return response != null && response.isSuccessed();
    }

    public String getMsg() {
        return response != null ? response.msg : "";
    }

    public RESPONSE getResponse() {
        return response;
    }

    /**
     * Call setRequest() first, or getPath() throws NullPointerException. One request per service:
     * an earlier one gets cancel() and the old response is cleared.
     */
    protected void sendRequest(final int requestCode, Object tag, final RequestListener requestListener) {
        if (gsonRequest != null) {
            gsonRequest.cancel();
            response = null;
        }
        if (requestListener != null) {
            requestListener.onStart();
        }
        // Kept in a field because onResponse has no other way to hand it to handleResponse; a
        // later sendRequest overwrites it.
        this.requestCode = requestCode;

        String requestUrl = request.getPath();
        gsonRequest = new GsonRequest<RESPONSE>(request.getMethod(), requestUrl,
                responseClass, request.getHeaders(), request.getParams(),
                new Response.Listener<RESPONSE>() {
                    @Override
                    public void onResponse(RESPONSE response) {
                        BaseGsonService.this.response = response;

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

        gsonRequest.setListener(this);

        RequestQueueManager.getInstance().addRequest(gsonRequest, tag);
    }

    @Override
    public void onResponse(Object object) throws IOException {
        // Runs on Volley's worker thread while parsing, before the Response.Listener above stores
        // the reply, so getResponse() does not yet return this object here.
        handleResponse(requestCode, request, (RESPONSE) object);
    }
}
