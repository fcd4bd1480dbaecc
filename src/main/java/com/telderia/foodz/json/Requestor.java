/*
 * Every public method is a thin wrapper that picks the HTTP method, the kind of body and whether
 * to send the bearer, then calls send. send builds a Volley StringRequest whose listener is a
 * RequestFuture, puts it on the given queue and blocks on the future. The calling thread therefore
 * waits until the reply arrives or the time-out ends the wait.
 */
package com.telderia.foodz.json;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.telderia.foodz.helper.SessionManager;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking requests, called from the tasks' doInBackground. Each returns the reply text, or null
 * when the request fails. Calls to the app's own server send the stored auth token as a bearer.
 */
public class Requestor {

    /**
     * This content type is given only when a JSON body is sent; form bodies keep Volley's
     * form-encoded type.
     */
    private static final String JSON = "application/json; charset=utf-8";

    /**
     * Form POST with the bearer.
     */
    public static String getting_Facebookauth(RequestQueue requestQueue, String url, HashMap<String, String> map) {
        return send(requestQueue, Request.Method.POST, url, null, map, true);
    }

    /**
     * JSON-body POST with the bearer.
     */
    public static String getting_response_data_post(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.POST, url, map, null, true);
    }

    public static String getting_response_data_get(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.GET, url, null, null, true);
    }

    /**
     * GET with no body and no Authorization header.
     */
    public static String getting_response_data_get_without_bearer(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.GET, url, null, null, false);
    }

    public static String getting_json(RequestQueue requestQueue, String url, HashMap<String, String> map) {
        return send(requestQueue, Request.Method.POST, url, null, map, true);
    }

    public static String getting_string(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.POST, url, map, null, true);
    }

    public static String getting_string_map(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.GET, url, null, null, false);
    }

    public static String getting_place(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.GET, url, null, null, false);
    }

    /**
     * JSON-body POST without the Authorization header.
     */
    public static String getting_blob(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.POST, url, map, null, false);
    }

    public static String GetRestaurantlists(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.POST, url, map, null, true);
    }

    public static String GetRestaurantlists_two_tabs(RequestQueue requestQueue, String url, JSONObject map) {
        return send(requestQueue, Request.Method.POST, url, map, null, true);
    }

    /**
     * Form POST without the Authorization header.
     */
    public static String getting_profilejson(RequestQueue requestQueue, String url, HashMap<String, String> map) {
        return send(requestQueue, Request.Method.POST, url, null, map, false);
    }

    /**
     * Sends json as the body when given, else form as form fields, and waits for the reply.
     */
    private static String send(RequestQueue requestQueue, int method, String url, final JSONObject json,
                               final Map<String, String> form, final boolean bearer) {
        // The future serves as both the success and the error listener. Volley delivers replies on
        // the main thread, so calling send from the main thread would block until the 35-second
        // limit and then return null.
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(method, url, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read when each request is sent; with bearer false, or with no
                // stored token, no Authorization header is added.
                String token = bearer ? new SessionManager().get_hasura_auth_token() : "";
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return json != null ? JSON : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // With no JSON, Volley's default body form-encodes getParams, and a null form
                // gives no body at all.
                return json != null ? json.toString().getBytes(StandardCharsets.UTF_8) : super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes with the charset named in the Content-Type header, falling back to UTF-8
                // instead of Volley's usual ISO-8859-1.
                String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // One attempt only: a repeated POST would repeat its action on the server.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Lets cancelling the future cancel the queued request.
        future.setRequest(request);
        requestQueue.add(request);
        try {
            // Past the request's own time-out the reply is not coming: give up rather than hold the tasks' thread.
            return future.get(35, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Every failure ends here, whether an HTTP error, a time-out or an interrupt; callers
            // get null and must check for it.
            Log.e("Requestor", url + " failed: " + e);
            return null;
        }
    }
}
