// Stand-in for the Facebook SDK's GraphResponse: the JSON reply of the Graph stand-in, or the error.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {

    private final String rawResponse;
    private final FacebookException error;
    private final JSONObject jsonObject;

    GraphResponse(String rawResponse, FacebookException error) {
        this.rawResponse = rawResponse;
        this.error = error;
        this.jsonObject = error == null ? parse(rawResponse) : null;
    }

    private static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /**
     * Here this is a FacebookException holding the status and body, while the SDK returns a
     * FacebookRequestError.
     */
    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? "error: " + error.getMessage() : rawResponse) + "}";
    }
}
