/*
 * Holds the reply of the Facebook token exchange: the access token that was passed, the user's
 * numeric id and the app's auth token.
 */
package com.telderia.foodz.modal;

/**
 * Reply of the Facebook auth call: the app's own ids and token for a Facebook user. new_user is
 * "true" for a user seen for the first time.
 */
public class Facebook_hasura_detail {
    String access_token;
    /**
     * Stays 0 until set.
     */
    int hasura_id;
    String auth_token;
    /**
     * This is a string, not a boolean, so compare it with "true" as text; it is null until set.
     */
    String new_user;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getHasura_id() {
        return hasura_id;
    }

    public void setHasura_id(int hasura_id) {
        this.hasura_id = hasura_id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getNew_user() {
        return new_user;
    }

    public void setNew_user(String new_user) {
        this.new_user = new_user;
    }
}
