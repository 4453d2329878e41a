/*
 * Builds a multipart body from up to two keyed files, a list of files under one key, and the
 * non-empty text params, then parses the JSON reply with the shared Gson into clazz. Volley calls
 * getBody and getBodyContentType on the same request, and both read the entity field, so the
 * boundary in the header matches the body. When parsing succeeds, the request first calls the
 * GsonResultListener on the worker thread, and Volley then hands the result to successListener
 * through deliverResponse.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest<T> extends Request<T> {

    /**
     * Built anew with all parts on each call to getBody(), so a retried request sends each part once.
     */
    MultipartEntity entity = new MultipartEntity();
    private final Gson gson;
    private final Class<T> clazz;
    private List<ParamPair<?>> params;
    private final Response.Listener<T> successListener;
    private int method;
    /**
     * Set by the owning service through setListener; when it is null, parsing only returns the
     * result.
     */
    private GsonRequest.GsonResultListener listener;
    private String fileKey;
    private String secondFileKey;
    private String filePath;
    private String secondFilePath;
    private String listKey;
    /**
     * Each path becomes its own part under listKey; for example, two paths with listKey "images"
     * give two parts, both named images.
     */
    private List<String> filePaths;

    public MultipartRequest(int method, String url, Class<T> clazz, List<ParamPair<?>> params,
                            String fileKey, String filePath, String secondFileKey, String secondFilePath, String listKey, List<String> filePaths,
                            Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        // always sent with method 1 (POST)
        super(1, url, errorListener);
        // The given method is still kept and returned by getMethod().
        this.method = method;
        gson = GsonHelper.getInstance().getGson();
        this.clazz = clazz;
        this.params = params;
        this.successListener = successListener;
        this.fileKey = fileKey;
        this.secondFileKey = secondFileKey;
        this.filePath = filePath;
        this.secondFilePath = secondFilePath;
        this.listKey = listKey;
        this.filePaths = filePaths;

        disableKeepAlive();
    }

    private void disableKeepAlive() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // System.setProperty changes the whole process, so after any upload every later
            // HttpURLConnection in the app also stops keeping connections alive; API levels up to
            // FROYO are left as they are.
            System.setProperty("http.keepAlive", "false");
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (this.params == null) {
            this.params = new ArrayList<ParamPair<?>>();
        }
        entity = new MultipartEntity();

        if (!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(filePath)) {
            Log.e("blocker", "filePath: " + filePath);
            // Every file part is labelled image/jpeg whatever the file holds; the file itself is
            // read only when the entity is written below.
            entity.addPart(fileKey, new FileBody(new File(filePath), "image/jpeg"));
        }
        if (!TextUtils.isEmpty(secondFileKey) && !TextUtils.isEmpty(secondFilePath)) {
            Log.d("blocker", "filePath: " + secondFilePath);
            entity.addPart(secondFileKey, new FileBody(new File(secondFilePath), "image/jpeg"));
        }
        if (filePaths != null && !filePaths.isEmpty()) {
            for (int i = 0; i < filePaths.size(); i++) {
                entity.addPart(listKey, new FileBody(new File(filePaths.get(i)), "image/jpeg"));
            }
        }

        if (this.params != null && !this.params.isEmpty()) {
            for (ParamPair<?> param : this.params) {
                try {
                    // Skips null values and values whose text is empty; for example, 0 is sent as
                    // "0", while "" is dropped.
                    if (param.value != null && !TextUtils.isEmpty(param.value.toString())) {
                        entity.addPart(param.name, new StringBody(param.value.toString(), Charset.forName("UTF-8")));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // The whole body, file contents included, is held in memory as one byte array.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            // A write failure fails the request instead of sending a truncated body.
            entity.writeTo(bo);
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage(), e);
        }

        return bo.toByteArray();
    }

    @Override
    public int getMethod() {
        return method;
    }

    public void setListener(GsonRequest.GsonResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        successListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            android.util.Log.e("blocker", jsonString);

            // T has no BaseResponse bound here, so isSuccessed is not checked: any body that
            // parses is returned as a success.
            T parsedGSON = gson.fromJson(jsonString, clazz);

                result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
                if (listener != null) {
                    try {
                        // Runs the service's handleResponse on Volley's worker thread before
                        // deliverResponse; an IOException from it is only printed, and the success
                        // result is still returned.
                        listener.onResponse(result.result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

        } catch (UnsupportedEncodingException e) {
            // Bytes that cannot be decoded, or malformed JSON, reach the error listener as
            // ParseError, and the GsonResultListener is not called.
            result = Response.error(new ParseError(e));
        } catch (JsonParseException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        // Must come from the same entity as getBody(), because the multipart boundary is part of this
        // value.
        return entity.getContentType().getValue();
    }
}
