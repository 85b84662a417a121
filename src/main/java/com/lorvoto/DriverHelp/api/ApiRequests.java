/*
 * A Volley request whose result is the raw response body as a String, decoded with the charset
 * named in the response headers. Volley calls parseNetworkResponse on a worker thread and then
 * calls deliverResponse or deliverError, which pass the result on to the listeners given to the
 * constructor. Every stage is logged. One constructor takes an explicit HTTP method and the other
 * always uses GET.
 */
package com.lorvoto.DriverHelp.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorvoto.DriverHelp.helpers.Lo;

import java.io.UnsupportedEncodingException;

public class ApiRequests extends Request<String> {
    private final Lo Lo = new Lo(this);
    private Response.Listener<String> listener;
    /**
     * Kept here because the deliverError override calls it directly instead of going through the
     * superclass.
     */
    private Response.ErrorListener errorListener ;

    public ApiRequests(int method, String url, Response.Listener<String> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        Lo.g("# ApiRequests");
        Lo.g("# method:  "+method);
        Lo.g("# url:  "+url);
        listener = reponseListener;
        this.errorListener = errorListener;

    }

    public ApiRequests(String url, Response.Listener<String> reponseListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        Lo.g("# ApiRequests");
        Lo.g("# method:  "+Method .GET);
        Lo.g("# url:  "+url);
        listener = reponseListener;
        this.errorListener = errorListener;

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Lo.g("# parseNetworkResponse / statusCode :  "+ response.statusCode);
        Response<String> res;
        try {
            String parsed;
            // When Content-Type names no charset, HttpHeaderParser.parseCharset returns Volley's
            // default, so the body is still decoded.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Lo.g("# responseData: " + parsed);
            // Parsing the cache headers lets Volley's cache store and reuse this response
            // according to the server's headers.
            res = Response.success(parsed,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes a ParseError, which Volley sends to deliverError
            // instead of deliverResponse.
            res = Response.error(new ParseError(e));
        }
        return res;
    }

    @Override
    protected void deliverResponse(String response) {
        Lo.g("# deliverResponse:  "+response);
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        Lo.g("# deliverError:  "+ error.getMessage());
        errorListener.onErrorResponse(error);
    }
}
