// Stand-in for the Facebook SDK's GraphRequest: sends the path and parameters to the server stand-in at <foodz.server>/graph/<path>.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                callback == null ? null : response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Sends the request on a background thread; the callback runs on the main thread. */
    public void executeAsync() {
        // Returns nothing here, while the SDK returns the GraphRequestAsyncTask that it starts.
        new Thread(() -> {
            GraphResponse response = send();
            new Handler(Looper.getMainLooper()).post(() -> deliver(response));
        }).start();
    }

    void deliver(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    /** GET or POST <foodz.server>/graph/<path>?<parameters>&access_token=<token>; blocks. */
    GraphResponse send() {
        String server = System.getProperty("foodz.server");
        if (server == null || server.isEmpty()) {
            return new GraphResponse(null, new FacebookException("No Graph server: the system property foodz.server is not set"));
        }
        try {
            StringBuilder query = new StringBuilder();
            for (String key : parameters.keySet()) {
                appendParameter(query, key, String.valueOf(parameters.get(key)));
            }
            if (accessToken != null) {
                appendParameter(query, "access_token", accessToken.getToken());
            }
            String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
            URL url = new URL(server + "/graph/" + path + (query.length() > 0 ? "?" + query : ""));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod(httpMethod.name());
                // For POST the parameters stay in the query string and the body is empty, unlike
                // the SDK, which sends them in the request body.
                if (httpMethod == HttpMethod.POST) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return new GraphResponse(body, status < 400 ? null : new FacebookException("HTTP " + status + ": " + body));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new GraphResponse(null, new FacebookException(e.toString()));
        }
    }

    private static void appendParameter(StringBuilder query, String key, String value)
            throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
