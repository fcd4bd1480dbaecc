/*
 * Builds request URLs from shared static fields. A caller stores the action in urlactionname, and
 * a getter then puts FoodzUtils.urlname in front of it, so the URL reflects whatever was set last
 * when the getter runs.
 */
package com.telderia.foodz.json;

import com.telderia.foodz.extras.FoodzUtils;

/**
 * Request addresses. Callers set urlactionname (or urlFacebookauth, or fbgraphapi) just before
 * creating a task; the getters build the full URL from them when called.
 */
public class Endpoints {
    /*Action of the next request, e.g. "get_profile", or a full URL for getCustomRequestUrl_name*/
    public static String urlactionname = "";
    /*Facebook access token to exchange for the app's own token*/
    public static String urlFacebookauth = "";
    /*Facebook Graph place search*/
    public static String fbgraphapi = "https://graph.facebook.com/search";

    public static String getCustomRequestUrl() {
        // With urlactionname "get_profile" this gives FoodzUtils.urlname followed directly by
        // "get_profile"; no separator is added.
        return FoodzUtils.urlname + urlactionname;
    }

    public static String getLocalRequestUrl() {
        return FoodzUtils.urlname + urlactionname;
    }

    public static String getHasuraRequestUrl() {
        return FoodzUtils.urlname + urlactionname;
    }

    public static String getCustomRequestUrl_name() {
        // No prefix is added, so urlactionname must already be a full URL.
        return urlactionname;
    }

    public static String getFacebookauth() {
        return FoodzUtils.urlname + "facebook_auth?access_token=" + urlFacebookauth;
    }
}
