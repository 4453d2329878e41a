/*
 * Base for services that upload files and params in one multipart request and keep the parsed
 * reply. After setRequest, a subclass calls uploadFile for one file, uploadFiles for a list under
 * one key, or upload for any mix. Each builds a MultipartRequest with this service as its
 * GsonResultListener. MultipartRequest calls onResponse for every body that parses, and that call
 * reaches handleResponse on Volley's worker thread. Delivery then logs the reply, stores it in
 * response and calls onFinish(null); a failure calls onFinish(error).
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;

public abstract class BaseUploadService<REQUEST extends BasicApiRequest, RESPONSE extends BaseResponse> implements GsonRequest.GsonResultListener {
    public static final String TAG = "GenericUploadService";

    protected Context context;
    protected Class<RESPONSE> responseClass;
    protected RESPONSE response;
    private REQUEST request;
    private MultipartRequest<RESPONSE> uploadRequest;

    public BaseUploadService(Context context) {
        this.context = context;

        ParameterizedType pType = (ParameterizedType) this.getClass().getGenericSuperclass();
        // Index 1 is RESPONSE. A parameterized argument gives its raw class, and a type variable
        // gives its first bound; for example, R extends BaseResponse gives BaseResponse.
        Type typeResponse = pType.getActualTypeArguments()[1];
        if (typeResponse instanceof ParameterizedType) {
            responseClass = (Class<RESPONSE>) ((ParameterizedType) typeResponse).getRawType();
        } else if (typeResponse instanceof TypeVariable) {
            responseClass = (Class<RESPONSE>) ((TypeVariable) typeResponse).getBounds()[0];
        } else {
            responseClass = ((Class<RESPONSE>) typeResponse);
        }
    }

    public boolean isSuccess() {
        return response != null && response.isSuccessed();
    }

    /**
     * Unlike the other services, this gets no request code, and it is called even when the reply
     * reports failure, so the reply's own isSuccessed() is the only sign of failure here.
     */
    public abstract void handleResponse(REQUEST request, RESPONSE response) throws IOException;

    public String getMsg() {
        return response != null ? response.msg : "";
    }

    public RESPONSE getResponse() {
        return response;
    }

    public void setRequest(REQUEST request) {
        this.request = request;
    }


    protected void uploadFiles(Object tag, String listKey, List<String> filePaths, final RequestListener requestListener) {
        // Passes only the list key and paths; each path becomes its own part named listKey.
        upload(tag, null, null, null, null, listKey, filePaths, requestListener);
    }

    protected void uploadFile(Object tag, String fileKey, String filePath, final RequestListener requestListener) {
        // The file is sent only if both fileKey and filePath are non-empty.
        upload(tag, fileKey, filePath, null, null, null,null, requestListener);
    }

    /**
     * setRequest() must come first, or request.getPath() throws NullPointerException. A service
     * holds one upload at a time: an earlier one gets cancel() and its response is cleared.
     */
    protected void upload(Object tag, String fileKey, String filePath, String secondFileKey, String secondFilePath, String listKey, List<String> filePaths, final RequestListener requestListener) {
        if (uploadRequest != null) {
            uploadRequest.cancel();
            response = null;
        }
        if (requestListener != null) {
            requestListener.onStart();
        }

        String requestUrl = request.getPath();
        // Only the path, method and params of the request are used; the file arguments pass
        // through unchanged, with null wherever a variant does not use them.
        uploadRequest = new MultipartRequest<RESPONSE>(request.getMethod(), requestUrl,
                responseClass, request.getParams(), fileKey, filePath, secondFileKey, secondFilePath, listKey, filePaths,
                new Response.Listener<RESPONSE>() {
                    @Override
                    public void onResponse(RESPONSE response) {
                        // Logs the reply, serialized back to JSON with responseClass, before
                        // storing it.
                        Log.d(TAG, "返回值： " + GsonHelper.getInstance().getGson().toJson(response,responseClass));
                        BaseUploadService.this.response = response;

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

        uploadRequest.setListener(this);

        RequestQueueManager.getInstance().addRequest(uploadRequest, tag);
    }

    @Override
    public void onResponse(Object object) throws IOException {
        handleResponse(request, (RESPONSE) object);
    }
}
