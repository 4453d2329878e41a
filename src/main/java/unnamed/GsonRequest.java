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
 * Form-style request: params go into the URL for GET (0) and into the map from getParams() for
 * other methods.
 */
public class GsonRequest<T extends BaseResponse> extends Request<T> {
    private static final String CHARSET_UTF8 = "utf-8";
    private static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", CHARSET_UTF8);
    private final Response.Listener<T> successListener;
    private GsonResultListener listener;
    private Gson gson;
    private Map<String, String> headers;
    private List<ParamPair<?>> params;
    private Class<T> clazz;
    private int method;

    private TaggedLogger logger = TaggedLogger.getLogger(GsonRequest.class);

    /**
     * Creates a new request with the given method.
     *
     * @param method          the request method to use
     * @param url             URL to fetch the string at
     * @param successListener Listener to receive the parsed response
     * @param errorListener   Error listener, or null to ignore errors
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, List<ParamPair<?>> params,
                       Response.Listener<T> successListener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.method = method;
        gson = GsonHelper.getInstance().getGson();
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.successListener = successListener;
        logger.d("params: " + (params==null ? "" : params.toString()));
    }

    @Override
    protected void deliverResponse(T response) {
        successListener.onResponse(response);
    }

    public void setListener(GsonResultListener listener) {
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
            // Same rule as in JsonBodyRequest: super.getUrl() must carry no query. The params a=1
            // and b="x y" append "?a=1&b=x+y".
            return new StringBuilder(super.getUrl()).append("?").append(URLEncodedUtils.format(params, "UTF-8")).toString();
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
        // The caller's headers map is changed in place and keeps the added entries.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String cookies = UserPrefs.getInstance(BravibexApp.getInstance()).getString("cookie","");
        // Only "***" or "" is logged, so the cookie value never reaches the log.
        LevelLogger.error("GsonRequest", "cookies: " + (TextUtils.isEmpty(cookies) ? "" : "***"));
        if(cookies!=null && cookies.length()>0) {
            headers.put("cookie", cookies);
        }

        // Always overrides a caller's Content-Type; getBodyContentType() still returns the JSON
        // type.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A new map is built on each call. A duplicate param name keeps the last value, and GET
        // gives an empty map.
        Map<String, String> bodyKV = new HashMap<>();

        // params go into the body for every method except GET (0)
        if (method != Method.GET && params != null) {
            for (ParamPair<?> apiParam : params) {
                bodyKV.put(apiParam.getName(), apiParam.getValue());
            }
            logger.d("params: " + bodyKV.toString());
        }

        return bodyKV;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String cookies = response.headers.get("Set-Cookie");
            logger.e("url: " + getUrl());
            LevelLogger.error("GsonRequest", "Set-Cookit: " + (TextUtils.isEmpty(cookies) ? "" : "***"));
            // The stored cookie changes only when Set-Cookie holds both ACCESS_TOKEN and
            // rememberMe.
            if (!TextUtils.isEmpty(cookies) && cookies.contains("ACCESS_TOKEN") && cookies.contains("rememberMe")) {// 获取后台返回cookie并保存
                UserPrefs.getInstance(BravibexApp.getInstance()).putString("cookie", cookies);
            }

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logger.d(getUrl());
            logger.d(json);

            T parsedGSON = gson.fromJson(json, clazz);
            // Only successful bodies reach the listener; any other becomes an ApiError with status
            // and msg.
            if (parsedGSON.isSuccessed()) {
                result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
                if (listener != null) {
                    try {
                        // An IOException from the listener is printed and dropped; the result
                        // remains a success.
                        listener.onResponse(result.result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                result = Response.error(new ApiError(parsedGSON.status, parsedGSON.msg));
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

    public interface GsonResultListener {
        void onResponse(Object object) throws IOException;
    }
}
