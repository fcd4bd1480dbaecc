/*
 * Gathers static wrappers around Requestor for the app's network calls. Each wrapper takes a
 * Volley RequestQueue and a payload, picks a target URL from Endpoints, from urlname plus a
 * caller-given path, or from a fixed string, and passes them to one Requestor method. The response
 * string is logged at error level and either returned as is or handed to a Parser method that
 * turns it into restaurant, coupon, menu or result objects. No state is kept besides urlname, and
 * whether a call waits for the network depends on the Requestor method it uses.
 */
package com.telderia.foodz.extras;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.json.Requestor;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.modal.Result_api;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FoodzUtils {
    /*Base url of the restaurant list apis*/
    public static String urlname = "https://apiv7.app.example/";
    /*Api To Send Facebook auth*/
    public static String send_Fb_auth(RequestQueue requestQueue, HashMap<String, String> map){
        // Takes a HashMap of string pairs rather than a JSONObject, matching the Requestor method
        // it calls.
        String isSend = Requestor.getting_Facebookauth(requestQueue, Endpoints.getFacebookauth(), map);
        // Every wrapper logs its full response string this way, at error level.
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
    /*Api To Send Facebookprofile */
    public static String send_Fb_profile(RequestQueue requestQueue, JSONObject map){
        // Makes the same Requestor post call as get_Fb_profile; only the endpoint differs, the
        // custom request URL here and the local one there.
        String isSend = Requestor.getting_response_data_post(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }

       /*Api To Get Facebookprofile*/
    public static String get_Fb_profile(RequestQueue requestQueue, JSONObject map){
        String isSend = Requestor.getting_response_data_post(requestQueue, Endpoints.getLocalRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
      /*Api string*/

    public static String get_String(RequestQueue requestQueue, JSONObject map){
        // Also logs the target URL before logging the response.
        String isSend = Requestor.getting_response_data_get(requestQueue, Endpoints.getHasuraRequestUrl(), map);
        Log.e("getHasuraRequestUrl","getHasuraRequestUrl: "+Endpoints.getHasuraRequestUrl());
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
    /*Api String Without Bearer*/

    public static String get_String_without_bearer(RequestQueue requestQueue, JSONObject map){
        // Same endpoint as get_String, but a different Requestor method.
        String isSend = Requestor.getting_response_data_get_without_bearer(requestQueue, Endpoints.getHasuraRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
      /*Api to send otp*/

    public static String Send_otp(RequestQueue requestQueue, HashMap<String, String> map){
        // Like send_Fb_auth, it sends a HashMap, here to the custom request URL through
        // getting_json.
        String isSend = Requestor.getting_json(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
    /*Api to send string value */

    public static String Send_srting(RequestQueue requestQueue, JSONObject map){
        String isSend = Requestor.getting_string(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
     /*Api to send map string value */

    public static String Send_srting_map(RequestQueue requestQueue, JSONObject map){
        String isSend = Requestor.getting_string_map(requestQueue, Endpoints.getCustomRequestUrl_name(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }

    public static String Send_srting_one(RequestQueue requestQueue, JSONObject map){
        // Makes exactly the same call as Send_srting.
        String isSend = Requestor.getting_string(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }



     /*Api to send place value */

    public static String Send_fbresponse(RequestQueue requestQueue, JSONObject map){
        // Targets Endpoints.fbgraphapi, read as a field rather than through a getter, via
        // getting_place.
        String isSend = Requestor.getting_place(requestQueue, Endpoints.fbgraphapi, map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
    /*Api to get restaurantlist value */

    public static ArrayList<Restaurant> GetRestaurant(RequestQueue requestQueue, JSONObject map){
        // The raw response goes straight into Parser.parserestaurantlist; what an empty or failed
        // response yields depends on that parser.
        String response_my = Requestor.getting_string(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("response_my","response_my"+response_my);
        return Parser.parserestaurantlist(response_my);

    }
    /*Api to send blob value */

    public static String Send_blob(RequestQueue requestQueue, JSONObject map,String blob_str){
        // blob_str is appended as is after the final ampersand, so it must already be a
        // query-string fragment; no encoding is applied here.
        String url = "https://www.googleapis.com/upload/storage/v1/b/YOUR_BUCKET_ID/o?uploadType=media&name=sample_user&"+blob_str;
        String isSend = Requestor.getting_blob(requestQueue, url, map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }

    /*Api to get couponlist value */
    public static ArrayList<Mytickets> GetCoupon(RequestQueue requestQueue, JSONObject map){
        // Fetches through GetRestaurantlists with the custom request URL, then parses coupons from
        // the response.
        String response_my = Requestor.GetRestaurantlists(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("fragmentstats","response"+response_my);
        return Parser.parsecouponlist(response_my);

    }


    /*Api to send trend_fr value */

    public static Result_api GetRestaurant_trend_tab(RequestQueue requestQueue, JSONObject map,String trending_restaurant){
        // urlname ends in a slash, so the path is appended with none between. A path that starts
        // with a slash would give a double slash.
        String response_my = Requestor.GetRestaurantlists_two_tabs(requestQueue,urlname+trending_restaurant, map);
        Log.e("response_my","response_my"+response_my);
        return Parser.parserestaurant_trend(response_my);

    }
    /*Api to send popular value */

    public static Result_api GetRestaurant_popular_tab(RequestQueue requestQueue, JSONObject map,String trending_restaurant){
        // Makes the same request as GetRestaurant_trend_tab; only the parser differs,
        // parserestaurant_popular instead of parserestaurant_trend.
        String response_my = Requestor.GetRestaurantlists_two_tabs(requestQueue,urlname+trending_restaurant, map);
        Log.e("response_my","response_my"+response_my);
        return Parser.parserestaurant_popular(response_my);

    }



    /*Api to send trend_fr value */

    public static String GetRestaurant_trend(RequestQueue requestQueue, JSONObject map,String trending_restaurant){
        // This method and the next two make the same request to urlname plus the given path and
        // return the unparsed response; they differ only by name.
        String response_my = Requestor.GetRestaurantlists(requestQueue,urlname+trending_restaurant, map);
        Log.e("response_my","response_my"+response_my);
        return response_my;

    }
    /*Api to send people value */

    public static String GetRestaurant_people(RequestQueue requestQueue, JSONObject map,String trending_restaurant){
        String response_my = Requestor.GetRestaurantlists(requestQueue,urlname+trending_restaurant, map);
        Log.e("response_my","response_my"+response_my);
        return response_my;

    }

    /*Api to send to_me value */

    public static String GetRestaurant_to_me(RequestQueue requestQueue, JSONObject map,String trending_restaurant){
        String response_my = Requestor.GetRestaurantlists(requestQueue,urlname+trending_restaurant, map);
        Log.e("response_my","response_my"+response_my);
        return response_my;

    }



    /*Api to get menu value */

    public static ArrayList<Menumodal> GetMenu(RequestQueue requestQueue, JSONObject map){
        // Same request as GetCoupon, with the response parsed into menu items instead.
        String response_my = Requestor.GetRestaurantlists(requestQueue, Endpoints.getCustomRequestUrl(), map);
        Log.e("fragmentstats","response"+response_my);
        return Parser.parseMenu(response_my);

    }
      /*Api to Send profile Image*/

    public static String Send_profilesrting(RequestQueue requestQueue, HashMap<String, String> map){
        // Uses a fixed address instead of Endpoints or urlname, with a HashMap payload.
        String isSend = Requestor.getting_profilejson(requestQueue, "https://203.0.113.10/vmeet/index.php?r=api/SaveImage&key=YOUR_API_KEY", map);
        Log.e("Is_response","Is_response::: "+isSend);
        return isSend;

    }
}
