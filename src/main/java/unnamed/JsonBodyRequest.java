package unnamed;

import android.text.TextUtils;

import cn.bravibex.mobile.android.common.app.BravibexApp;
import cn.bravibex.mobile.android.common.app.UserPrefs;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 使用json格式传参
 *
 * @param <T>
 */
public class JsonBodyRequest<T extends BaseResponse> extends Request<T> {
    private static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Yields "application/json; charset=UTF-8", used both as the header and by
     * getBodyContentType().
     */
    private static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", CHARSET_UTF8);
    private final Response.Listener<T> successListener;
    private JsonResultListener listener;
    private Gson gson;
    private Map<String, String> headers;
    private List<ParamPair<?>> params;
    private Class<T> clazz;
    private String requestBody;
    private int method;

    private TaggedLogger logger = TaggedLogger.getLogger(JsonBodyRequest.class);

    /**
     * Creates a new request with the given method.
     *
     * @param method          the request method to use
     * @param url             URL to fetch the string at
     * @param clazz           response class
     * @param requestBody    following the post method. body parameters
     * @param successListener Listener to receive the parsed response
     * @param errorListener   Error listener, or null to ignore errors
     */
    public JsonBodyRequest(int method, String url, Class<T> clazz, Map<String, String> headers, List<ParamPair<?>> params,
                           String requestBody, Response.Listener<T> successListener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Kept because getMethod() and getUrl() both read it.
        this.method = method;
        gson = GsonHelper.getInstance().getGson();
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.requestBody = requestBody;
        this.successListener = successListener;
    }

    @Override
    protected void deliverResponse(T response) {
        successListener.onResponse(response);
    }

    public void setListener(JsonResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        // method 0 is GET: params go into the query string
        if (params != null && !params.isEmpty() && this.method == Method.GET) {
            // Assumes super.getUrl() has no query yet. Path "/list" with params a=1 and b="x y"
            // gives "/list?a=1&b=x+y".
            return new StringBuilder(super.getUrl()).append("?").append(URLEncodedUtils.format(params, CHARSET_UTF8)).toString();
        } else {
            return super.getUrl();
        }
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request. Can
     * throw {@link AuthFailureError} as authentication may be required to
     * provide these values.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The caller's map is used and changed in place; cookie and Content-Type stay in it
        // afterwards.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String cookies = UserPrefs.getInstance(BravibexApp.getInstance()).getString("cookie","");
        // The stored default is "", so with no saved cookie no cookie header is sent.
        if(cookies!=null && cookies.length()>0) {
            headers.put("cookie", cookies);
        }

        // Replaces any Content-Type the caller passed.
        headers.put("Content-Type", CONTENT_TYPE_JSON);
        logger.e("request head:" + headers.keySet().toString());
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String cookies = response.headers.get("Set-Cookie");
            // Only a Set-Cookie holding both ACCESS_TOKEN and rememberMe replaces the stored
            // cookie; any other value leaves it unchanged.
            if (!TextUtils.isEmpty(cookies) && cookies.contains("ACCESS_TOKEN") && cookies.contains("rememberMe")) {// 获取后台返回cookie并保存
                UserPrefs.getInstance(BravibexApp.getInstance()).putString("cookie", cookies);
            }

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logger.e(getUrl());
            logger.e(json);

            T parsedGSON = gson.fromJson(json, clazz);
            // Only successful bodies reach the listener. A failure becomes an ApiError with the
            // status alone and no message.
            if (parsedGSON.isSuccessed()) {
                result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
                if (listener != null) {
                    try {
                        // An IOException from the listener is printed and dropped; the result
                        // stays a success.
                        listener.onResponse(result.result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                result = Response.error(new ApiError(parsedGSON.status));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (JsonParseException je) {
            je.printStackTrace();
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_JSON;
    }

    @Override
    public byte[] getBody() {
        // A null requestBody and an encoding failure both return null.
        byte[] bs = null;
        logger.e("requestBody: " + requestBody);
        try {
            if (requestBody != null) {
                bs = requestBody.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bs;
    }

    public interface JsonResultListener {
        public void onResponse(Object object) throws IOException;
    }
}
