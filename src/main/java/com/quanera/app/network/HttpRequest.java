/*
 * A Volley request with three steps. getParams hands the params map to Volley for the body.
 * parseNetworkResponse turns the reply bytes into ResponseData on a worker thread. deliverResponse
 * passes the result to the listener, and failures reach the errorListener given to the
 * constructor.
 */
package com.quanera.app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quanera.app.business.dataapi.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends params as a form-encoded body (Volley's default for POST) and reads the reply
 * {"code":..,"message":..,"data":..} into ResponseData. A body that is not such JSON gives a
 * ParseError.
 */
public class HttpRequest extends Request<ResponseData> {

    private final Map<String, String> params;
    private final Response.Listener<ResponseData> listener;

    public HttpRequest(int method, String url, Map<String, String> params,
                       Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Volley caches responses by default; false skips the cache.
     */
    public void setCacheable(boolean cacheable) {
        setShouldCache(cacheable);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley puts this map into the body only for POST and PUT; a GET sends none of it.
        return params;
    }

    @Override
    protected Response<ResponseData> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in Content-Type, else utf-8.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry follows the reply's cache headers.
            return Response.success(new ResponseData(new JSONObject(text)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResponseData response) {
        listener.onResponse(response);
    }
}
