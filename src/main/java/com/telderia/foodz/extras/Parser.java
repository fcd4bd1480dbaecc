/*
 * Turns JSON response strings into lists of model objects. org.json walks the arrays and Gson maps
 * each element to its model class. Every method starts from an empty list or an empty Result_api,
 * so null or empty input returns that empty value. A JSONException stops the loop; the method logs
 * it and returns whatever was added before the failure. parserestaurantlist reads the
 * bookmark_refresh value through the shared SessionManager to decide whether each element is
 * wrapped. The trend and popular parsers also copy paging counters into Result_api.
 */
package com.telderia.foodz.extras;

import android.util.Log;

import com.google.gson.Gson;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.modal.Result_api;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    public static final String KEY_INFO = "info";

    /**
     * Created once when Parser is first used, through the no-argument constructor, so the
     * application context from MyApplication must already be available at that point.
     */
    static SessionManager sessionManager = new SessionManager();

    public Parser() {

    }

    /**
     * Expects a top-level JSON array; the shape of each element depends on the stored
     * bookmark_refresh value, which is read again on every call.
     */
    public static ArrayList<Restaurant> parserestaurantlist(String response) {
        ArrayList<Restaurant> restaurantlist = new ArrayList<Restaurant>();

        if (response != null && response.length() > 0) {

            Log.e("restauranlit", "" + response);
            // The check ignores case and the stored default is "", so the wrapped branch runs only
            // after set_bookmark_refresh("bookmark_refresh"). Example: [{"restaurant_fav":{...}}]
            // is unwrapped here, while [{...}] takes the else branch.
            if (sessionManager.get_bookmark_refresh().equalsIgnoreCase("bookmark_refresh")) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element without "restaurant_fav" throws, which ends the loop;
                        // restaurants added before it stay in the returned list.
                        JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("restaurant_fav");
                        Gson gson = new Gson();
                        Restaurant obj = gson.fromJson(jsonObject.toString(), Restaurant.class);
                        restaurantlist.add(obj);
                    }
                } catch (JSONException e) {
                    // This branch prints the stack trace instead of logging, but both branches
                    // still return the partly filled list.
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONArray restaurantarray = new JSONArray(response);

                    for (int i = 0; i < restaurantarray.length(); i++) {
                        JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                        Gson gson = new Gson();
                        Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                        restaurantlist.add(obj);
                    }
                } catch (JSONException e) {
                    Log.e("parsingerror", "" + e.getMessage());
                }
            }


        }

        return restaurantlist;
    }

    /**
     * Same as the unwrapped case of parserestaurantlist, except that each array element holds its
     * restaurant under a "restaurant" key.
     */
    public static ArrayList<Restaurant> parserestaurantlistPeople(String response) {
        ArrayList<Restaurant> restaurantlist = new ArrayList<Restaurant>();

        if (response != null && response.length() > 0) {

            Log.e("restauranlit", "" + response);
            try {
                JSONArray restaurantarray = new JSONArray(response);

                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i).getJSONObject("restaurant");
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    restaurantlist.add(obj);
                }
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }


        }

        return restaurantlist;
    }

    /**
     * Each ticket needs sponsor_restaurant.restaurant_images and expired_time; if either is
     * missing, a JSONException drops that ticket and every later one.
     */
    public static ArrayList<Mytickets> parsecouponlist(String response) {
        ArrayList<Mytickets> ticketlist = new ArrayList<>();

        if (response != null && response.length() > 0) {

            try {
                JSONArray ticketarray = new JSONArray(response);
                Log.e("parsingerror", "" + ticketarray.length());
                for (int i = 0; i < ticketarray.length(); i++) {
                    JSONObject ticketobj = ticketarray.getJSONObject(i);
                    String bannerimage = "";
                    JSONArray bannerimagearray = ticketobj.getJSONObject("sponsor_restaurant").getJSONArray("restaurant_images");
                    Gson gson = new Gson();
                    // Only the first image is used. An empty images array leaves the banner as "",
                    // so the model never receives a null banner from this step.
                    if (bannerimagearray.length() > 0) {
                        JSONObject imgobj = bannerimagearray.getJSONObject(0);
                        bannerimage = imgobj.getString("restaurant_image");
                    }
                    // getString throws when expired_time is absent, so the field is required even
                    // though its converted value is not stored on the ticket.
                    String expirydate = ticketobj.getString("expired_time");
                    expirydate = Apputil.ConvertDateFromServer(expirydate);
                    long expire_time= Apputil.milliseconds(expirydate);
                    long currrentTimeMills = System.currentTimeMillis();
                    Mytickets obj = gson.fromJson(ticketobj.toString(), Mytickets.class);
                    // The banner path is set after Gson mapping, on the sponsor restaurant object
                    // that Gson built from the same JSON.
                    obj.getSponsor_restaurant().setBanner_image(bannerimage);
                    ticketlist.add(obj);
                }
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }


        }

        return ticketlist;
    }

    /**
     * Expects an object like {"is_more":1,"pagecount":3,"trending":[...]}. The paging values are
     * stored before the array is read, so if "trending" fails, the result still has is_more and
     * pagecount but no trend list.
     */
    public static Result_api parserestaurant_trend(String response) {
        Result_api result_api = new Result_api();
        ArrayList<Restaurant> restaurantlist_trend = new ArrayList<Restaurant>();
        if (response != null && response.length() > 0) {

            try {
                JSONObject responseobj = new JSONObject(response);
                int is_more = responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                result_api.setIs_more(is_more);
                result_api.setPagecount(pagecount);
                Log.e("is_more", "is_more : " + is_more);
                Log.e("pagecount", "pagecount : " + pagecount);

                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                // The number of items on this page. For example, a ten-element "trending" array
                // gives current_array 10, independent of pagecount.
                int current_array = restaurantarray.length();
                result_api.setCurrent_array(current_array);
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    restaurantlist_trend.add(obj);
                }
                // setTrend is reached only when every element was read; a failure part-way leaves
                // the trend unset on the result.
                result_api.setTrend(restaurantlist_trend);


            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }

        }
        // Logs the parsed count, which is 0 for empty input or when the array could not be read.
        Log.e("rest_is_pop", "rest_is_trend_api: " + restaurantlist_trend.size());
        return result_api;
    }

    /**
     * Mirrors parserestaurant_trend, but reads the restaurants from the "popular" array and stores
     * them with setPopular.
     */
    public static Result_api parserestaurant_popular(String response) {
        Result_api result_api = new Result_api();
        ArrayList<Restaurant> restaurantlist_popular = new ArrayList<Restaurant>();
        if (response != null && response.length() > 0) {
            try {
                JSONObject responseobj = new JSONObject(response);
                int is_more = responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                result_api.setIs_more(is_more);
                result_api.setPagecount(pagecount);
                Log.e("is_more", "is_more : " + is_more);
                Log.e("pagecount", "pagecount : " + pagecount);

                // A missing "popular" key throws here, after is_more and pagecount have already
                // been stored on the result.
                JSONArray restaurantarray_popular = responseobj.getJSONArray("popular");
                int current_array = restaurantarray_popular.length();
                result_api.setCurrent_array(current_array);
                for (int i = 0; i < restaurantarray_popular.length(); i++) {
                    JSONObject restaurantobj = restaurantarray_popular.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    restaurantlist_popular.add(obj);
                }
                result_api.setPopular(restaurantlist_popular);
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }

        }
        Log.e("rest_is_pop", "rest_is_popular_api: " + restaurantlist_popular.size());
        return result_api;
    }


    /**
     * Expects a top-level array of menu objects, each mapped directly to Menumodal with no
     * unwrapping.
     */
    public static ArrayList<Menumodal> parseMenu(String response) {
        ArrayList<Menumodal> menulist = new ArrayList<Menumodal>();
        if (response != null && response.length() > 0) {
            Log.e("menu_response", "" + response);
            try {
                JSONArray menuarray = new JSONArray(response);

                for (int i = 0; i < menuarray.length(); i++) {
                    JSONObject menuobj = menuarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Menumodal obj = gson.fromJson(menuobj.toString(), Menumodal.class);
                    menulist.add(obj);
                }
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }


        }
        return menulist;
    }
}
