/*
 * Shows one paged, pull-to-refresh list of restaurants, and the list type string given to the
 * constructor picks the request task, its endpoint name, the list the rows go into and the
 * callback that fills it. api_get_user builds a JSON request from session data (user ids, stored
 * coordinates, page offset, optional tag and taste filters, friends list) and starts the matching
 * task, handing it this fragment, which implements the three listener callbacks that take the JSON
 * response. Each callback parses the rows with Gson, clears or appends to its list, and either
 * builds a new RestaurantAdapter or notifies the current one. Scrolling to the bottom asks for the
 * next page of 20, and a pull from the top starts again from offset 0. The flags loading_pager,
 * no_content, SwipyRefresh and adapter_or_reload carry the paging state from a request to its
 * callback. onResume applies a bookmark change recorded in the session to the recommendation list
 * and refreshes the stored location.
 */
package com.telderia.foodz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.telderia.foodz.Adapter.RestaurantAdapter;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Task.Task_Restaurant_People_among;
import com.telderia.foodz.Task.Task_Restaurant_Recom;
import com.telderia.foodz.Task.Task_Restaurant_Trend;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerPeopleAmong;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerRecom;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one list type for its whole life, because final_url is set only in the
 * constructor and it decides both which request is sent and which callback's list is shown.
 */
public class RestaurantFragment extends Fragment implements RestarauntCallbackListenerTrend, SwipyRefreshLayout.OnRefreshListener, RestarauntCallbackListenerPeopleAmong, RestarauntCallbackListenerRecom {


    RestaurantAdapter mAdapter;
    TextView no_menu;
    SwipyRefreshLayout mSwipeRefreshLayout;
    RecyclerView mListView;
    LinearLayoutManager mLayoutManager;
    ArrayList<Restaurant> restaurantList;
    /**
     * The trending and friends lists are static, so every instance with the same list type shares
     * one list. The recommendation/bookmark list is this fragment's own, as each screen shows a
     * list of its own, and onResume edits it by index.
     */
    public static ArrayList<Restaurant> final_restaurantTrend_array = new ArrayList<>();
    public static ArrayList<Restaurant> final_restaurantPeople_array = new ArrayList<>();
    public ArrayList<Restaurant> final_restaurantRecom_array = new ArrayList<>();
    Snackbar snackbar;
    /**
     * Session-backed user data; onCreateView replaces both detail objects with the ones stored in
     * the session before the first request reads the user ids from facebook_user_detail.
     */
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    /**
     * Filled from the layout manager on each downward scroll and read only within that same scroll
     * event.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * When true, the request carries the session's user tags and cuisine; when false, both fields
     * are sent as empty strings.
     */
    boolean magic_van_enable = false;
    /**
     * A page number, not a row count: the request sends page_size * is_offset, so page 3 starts at
     * row 60.
     */
    int is_offset = 0;
    int page_size = 20;
    /**
     * Sent with every request; only a refresh writes it, and then to 0.
     */
    int distance_offset = 0;
    /**
     * Empty until the first paging request or connected refresh, and never emptied again in this
     * class. While it is empty, a callback treats the response as the first load: it clears the
     * trend or friends list and builds a new adapter.
     */
    String adapter_or_reload = "";
    String my_loading = "my_loading";
    /**
     * False while a page request is in flight, so further scroll events at the bottom send
     * nothing. Each callback and the offline branch of api_get_user set it back to true.
     */
    boolean loading_pager = true;
    /**
     * Holds "SwipyRefresh" from a connected pull until the next callback, which then clears its
     * list and rebuilds the adapter; every callback empties it again at its end.
     */
    String SwipyRefresh = "";
    /**
     * Set by each callback when the last response held less than a full page; while true, reaching
     * the bottom shows a snackbar instead of asking for more.
     */
    boolean no_content = false;
    boolean no_content_trending = false;
    /**
     * List type. api_get_user sends a request only for trending_restaurants,
     * popular_among_my_friends, recommended_to_me, recommended_by_me or bookmarked, compared
     * case-insensitively.
     */
    String final_url;
    String dummy_final_url;

    /**
     * Leaves final_url null and magic_van_enable false.
     */
    public RestaurantFragment() {
    }

    /**
     * Stores the list type and the filter flag, which the first request in onCreateView then uses.
     */
    public RestaurantFragment(String final_url, boolean magic_van_enable) {
        Log.e("passing_val", "passing_val is:" + final_url + " , " + magic_van_enable);
        this.final_url = final_url;
        this.dummy_final_url = final_url;
        this.magic_van_enable = magic_van_enable;

    }

    public void reload_ad() {
        Log.e("reloa", "reloa");
        RestaurantAdapter new_ad = new RestaurantAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_restaurant_frag_main, container, false);
        // Each callback hides this indicator at its end, whatever the response was.
        Apputil.showloading(getActivity());
        // Must come before api_get_user below, because the request takes hasura_userid and
        // unique_id from facebook_user_detail.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        restaurantList = new ArrayList<>();

        no_menu = (TextView) v.findViewById(R.id.no_menu);
        mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipyrefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // The layout refreshes only from the top; loading further rows at the bottom is left to
        // the scroll listener below.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // First load: adapter_or_reload and SwipyRefresh are still empty and is_offset is 0, so
        // the callback replaces the list starting from row 0.
        api_get_user();


        //Pagenation Start

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // Example: with 20 rows, the first visible position at 15 and 5 rows on
                    // screen, 15 + 5 >= 20, so the bottom is reached.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Only one page request at a time; the callback or the offline branch unlocks
                    // it again.
                    if (loading_pager) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The last response was not a full page, so no further page is asked
                            // for.
                            if (no_content) {
                                //set snack bar
                                Snackbar.make(mListView, getResources().getString(R.string.no_content), Snackbar.LENGTH_SHORT).show();
                            } else {
                                // Locked before the request so that scroll events arriving while
                                // it runs do not send it twice.
                                loading_pager = false;
                                // Without a connection no page is asked, so the page stays.
                                if (Apputil.checkInternetConnection()) is_offset = is_offset + 1;
                                // Marks the response as a further page, so the callback appends
                                // and notifies instead of replacing the list.
                                adapter_or_reload = "adapter_or_reload";
                                api_get_user();

                            }
                        }
                    }

                }
            }
        });

        //Pagenation End

        return v;

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Location is written to the session first, so the request built below reads the
        // coordinates just stored. With GPS off, only the dialog shows and the request still goes
        // out with the older coordinates.
        call_zero_lati_long();

        my_loading = "my_loading";
        // Refresh starts again from offset 0. The callbacks clear the matching list because
        // SwipyRefresh is set. Without a connection nothing is sent, so the list and its page stay.
        if (Apputil.checkInternetConnection()) {
            distance_offset = 0;
            is_offset = 0;
            SwipyRefresh = "SwipyRefresh";
            adapter_or_reload = "adapter_or_reload";
        }
        // Offline, api_get_user sends nothing; it only stops the spinner and shows the no-network
        // message.
        api_get_user();

    }

    /**
     * With GPS on, reads the position through GPSService and stores latitude and longitude as
     * strings in the session, where api_get_user picks them up; the service is closed right after.
     * With GPS off, nothing is stored, and a dialog that cannot be cancelled offers a single
     * button that opens the system location settings.
     */
    public void call_zero_lati_long() {

        if (Apputil.GPS_status()) {
            Log.e("EnableGPS_true", "EnableGPS_true");
            GPSService gpsService = new GPSService(getContext());
            gpsService.getLocation();
            Log.e("EnableGPS_latitude", "EnableGPS_latitude is: " + Apputil.getcurrent_latitude(getContext()));
            Log.e("EnableGPS_longitude", "EnableGPS_longitude is: " + Apputil.getcurrent_longitude(getContext()));
            sessionManager.set_latitude(String.valueOf(Apputil.getcurrent_latitude(getContext())));
            sessionManager.set_longitude(String.valueOf(Apputil.getcurrent_longitude(getContext())));
            gpsService.closeGPS();
        } else {
            Log.e("EnableGPS_false", "EnableGPS_false");
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
            mAlertDialog.setTitle(getResources().getString(R.string.location_enable)).setCancelable(false).setMessage(getResources().getString(R.string.location_service))
                    .setPositiveButton(getResources().getString(R.string.enable),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }).show();
        }

    }

    /**
     * Builds the JSON body from session data and the paging fields, then starts the task that
     * matches final_url. Nothing is sent when offline or when final_url is empty. When offline it
     * also unlocks paging, stops the refresh spinner and shows the no-network message.
     */
    public void api_get_user() {

        if (Apputil.checkInternetConnection()) {


            if (!Apputil.isEmpty(final_url)) {

                JSONObject params = new JSONObject();

                try {
                    params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                    params.put("unique_id", facebook_user_detail.getUnique_id());
                    params.put("lat", sessionManager.get_latitude());
                    params.put("long", sessionManager.get_longitude());

                    // Example: is_offset 2 with page_size 20 sends offset 40.
                    params.put("offset", page_size * is_offset);
                    params.put("distance_offset", distance_offset);


                    if (magic_van_enable) {
                        Log.e("Main_params_magic", "Main_params_magic_one" + sessionManager.get_user_tags());
                        Log.e("Main_params_magic", "Main_params_magic_two" + sessionManager.get_user_cusine());

                        // Missing tags are sent as an empty string, but missing cuisine defaults
                        // to "1".
                        if (!Apputil.isEmpty(sessionManager.get_user_tags())) {
                            params.put("magic_van_enables", sessionManager.get_user_tags());
                        } else {
                            params.put("magic_van_enables", "");
                        }

                        if (!Apputil.isEmpty(sessionManager.get_user_cusine())) {
                            params.put("taste", sessionManager.get_user_cusine());
                        } else {
                            params.put("taste", "1");
                        }

                    } else {
                        params.put("magic_van_enables", "");
                        params.put("taste", "");
                    }

                    params.put("facebook_id", sessionManager.get_facebook_profile());
                    Log.e("Main_params", "Main_params is: " + params);
                    if (final_url.equalsIgnoreCase("trending_restaurants")) {
                        Log.e("Main_params_trend", "Main_params_trend is: " + distance_offset + " " + params);
                    }

                    // Sent as an empty array when the session holds no friends list; otherwise the
                    // stored string must parse as a JSON array.
                    JSONArray jsonArray = new JSONArray();

                    if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                        jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                    }

                    params.put("fb_user_fri", jsonArray);

                } catch (JSONException e) {
                    // A failure here is only printed, and the request is still sent with whatever
                    // fields were put before the failing one.
                    e.printStackTrace();
                }

                // Each list type names its own endpoint. The three recommendation-style types
                // share one task class and differ only in that name. A value that matches none of
                // the five sends no request.
                if (final_url.equalsIgnoreCase("trending_restaurants")) {
                    new Task_Restaurant_Trend(this, params, "get_trending_restaurant").execute();
                }

                if (final_url.equalsIgnoreCase("popular_among_my_friends")) {
                    new Task_Restaurant_People_among(this, params, "get_popular_restaurant").execute();
                }

                if (final_url.equalsIgnoreCase("recommended_to_me")) {
                    new Task_Restaurant_Recom(this, params, "get_recommendedtome").execute();
                }

                if (final_url.equalsIgnoreCase("recommended_by_me")) {
                    new Task_Restaurant_Recom(this, params, "get_recommmendedbyme").execute();
                }

                if (final_url.equalsIgnoreCase("bookmarked")) {
                    new Task_Restaurant_Recom(this, params, "get_bookmark_restaurant").execute();
                }

                Log.e("final_url_params", "final_url_params is: " + final_url + " , " + params);
            }

        } else {
            // Unlocks paging again, because no callback will come to do it.
            loading_pager = true;
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Apputil.No_network_connection(getContext());
        }
    }

    @Override
    public void onGetRestaurants_trend(String myrestaurants) {

        if (myrestaurants != null) {
            Log.e("final_url_", "final_url_ is: " + final_url + " , " + myrestaurants);

            // Defaults for when parsing fails. With current_array 0 and pagecount 10, the check
            // below sets no_content, so paging stops.
            int is_more = 0;
            int pagecount = 10;
            int current_array = 0;
            // A pull-to-refresh and the first load replace the list. Paging appends to it.
            if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh") || Apputil.isEmpty(adapter_or_reload)) {
                final_restaurantTrend_array.clear();
            }


            try {
                JSONObject responseobj = new JSONObject(myrestaurants);
                is_more = responseobj.getInt("is_more");
                pagecount = responseobj.getInt("pagecount");
                Log.e("is_more","is_more : "+is_more);
                Log.e("pagecount","pagecount : "+pagecount);

                JSONArray restaurantarray = responseobj.getJSONArray("restaurants");

                current_array = restaurantarray.length();

                for (int i = 0; i < restaurantarray.length(); i++) {

                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);

                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);

                    final_restaurantTrend_array.add(obj);

                }


            } catch (JSONException e1) {
                // Rows parsed before the failure stay in the list.
                Log.e("parsingerror", "" + e1.getMessage());

            }

            // More pages are expected only when this response had exactly pagecount rows:
            // pagecount 10 with 10 rows keeps paging on, and 7 rows turns it off. is_more is only
            // logged.
            if (current_array == pagecount) {
                no_content = false;
            } else {
                no_content = true;
            }


            Log.e("Main_params_trend", "Main_params_trend is: " + is_more + " total :" + final_restaurantTrend_array.size());
            // A non-empty adapter_or_reload means paging or a refresh. A refresh builds a new
            // adapter over the cleared and refilled list; a further page only notifies the current
            // adapter.
            if (!Apputil.isEmpty(adapter_or_reload)) {
                Log.e("my_final_restaurantTrend_array", "my_final_restaurantTrend_array" + final_restaurantTrend_array.size());
                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                    // An empty result after a refresh hides the list and shows the no_menu view in
                    // its place.
                    if (final_restaurantTrend_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter = new RestaurantAdapter(final_restaurantTrend_array, getActivity(), "get_trending_restaurant");
                        mListView.setAdapter(mAdapter);
                        mAdapter.setRestaurantList(final_restaurantTrend_array);

                    }

                } else {
                    if (final_restaurantTrend_array.size() != 0) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }

                Apputil.hideloading();


            } else {
                // First load: build a new adapter over the list, or show no_menu if nothing came.
                Log.e("Main_params_trend_else", "Main_params_trend_else is:" + final_restaurantTrend_array.size());
                Log.e("our_final_restaurantTrend_array", "our_final_restaurantTrend_array" + final_restaurantTrend_array.size());
                if (final_restaurantTrend_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new RestaurantAdapter(final_restaurantTrend_array, getActivity(), "get_trending_restaurant");
                    mListView.setAdapter(mAdapter);
                    mAdapter.setRestaurantList(final_restaurantTrend_array);


                }

            }


        }
        // Runs even for a null response, so paging is unlocked and the refresh spinner and the
        // loading indicator stop in every case.
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        Apputil.hideloading();


    }


    @Override
    public void onGetRestaurants_peopleamong(String myrestaurants) {


        if (myrestaurants != null) {
            Log.e("final_url_", "final_url_ is: " + final_url + " , " + myrestaurants);

            // Stays 0 if the response does not parse, which counts as a short page below. For
            // example, 20 rows keep paging on, while 13 or 0 turn it off.
            int current_array = 0;
            if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh") || Apputil.isEmpty(adapter_or_reload)) {
                final_restaurantPeople_array.clear();
            }


            try {

                JSONArray restaurantarray = new JSONArray(myrestaurants);

                current_array = restaurantarray.length();

                for (int i = 0; i < restaurantarray.length(); i++) {

                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);

                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);

                    final_restaurantPeople_array.add(obj);

                }


            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());

            }
            // A full page has page_size rows, as the offset counts.
            if (current_array == page_size) {
                no_content = false;
            } else {
                no_content = true;
            }
            if (!Apputil.isEmpty(adapter_or_reload)) {

                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                    if (final_restaurantPeople_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter = new RestaurantAdapter(final_restaurantPeople_array, getActivity(), "get_popular_restaurant");
                        mListView.setAdapter(mAdapter);
                        mAdapter.setRestaurantList(final_restaurantPeople_array);

                    }

                } else {
                    if (final_restaurantPeople_array.size() != 0) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }

                Apputil.hideloading();


            } else {
                if (final_restaurantPeople_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new RestaurantAdapter(final_restaurantPeople_array, getActivity(), "get_popular_restaurant");
                    mListView.setAdapter(mAdapter);
                    mAdapter.setRestaurantList(final_restaurantPeople_array);


                }

            }


        }
        // Runs for a null response too, as in the trend callback.
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        Apputil.hideloading();


    }

    @Override
    public void onGetRestaurants_recom(String myrestaurants) {

        if (myrestaurants != null) {
            Log.e("final_url_", "final_url_ is: " + final_url + " , " + myrestaurants);

            int current_array = 0;
            if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                final_restaurantRecom_array.clear();
            }


            try {

                JSONArray restaurantarray = new JSONArray(myrestaurants);

                current_array = restaurantarray.length();

                for (int i = 0; i < restaurantarray.length(); i++) {

                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);

                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);

                    final_restaurantRecom_array.add(obj);

                }


            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());

            }

            // A full page has page_size rows, as the offset counts.
            if (current_array == page_size) {
                no_content = false;
            } else {
                no_content = true;
            }

            if (!Apputil.isEmpty(adapter_or_reload)) {

                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                    if (final_restaurantRecom_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        // Only this callback sets the no_menu text, to the no-data string.
                        no_menu.setText(getResources().getString(R.string.no_data_found));
                        mListView.setVisibility(View.GONE);

                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // The adapter gets the same endpoint name that api_get_user used for this
                        // list type's request.
                        if (final_url.equalsIgnoreCase("recommended_to_me")) {
                            mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_recommendedtome");
                        }
                        if (final_url.equalsIgnoreCase("recommended_by_me")) {
                            mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_recommmendedbyme");
                        }
                        if (final_url.equalsIgnoreCase("bookmarked")) {
                            mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_bookmark_restaurant");
                        }
                        mListView.setAdapter(mAdapter);
                        mAdapter.setRestaurantList(final_restaurantRecom_array);

                        // disable_load is called on the adapter when this response brought no
                        // rows.
                        if (current_array == 0) {
                            mAdapter.disable_load();
                        }

                    }

                } else {
                    // A further page only redraws the current adapter, and only if the list holds
                    // anything.
                    if (final_restaurantRecom_array.size() != 0) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                }

                Apputil.hideloading();


            } else {
                if (final_restaurantRecom_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText(getResources().getString(R.string.no_data_found));
                    mListView.setVisibility(View.GONE);

                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (final_url.equalsIgnoreCase("recommended_to_me")) {
                        mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_recommendedtome");
                    }
                    if (final_url.equalsIgnoreCase("recommended_by_me")) {
                        mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_recommmendedbyme");
                    }
                    if (final_url.equalsIgnoreCase("bookmarked")) {
                        mAdapter = new RestaurantAdapter(final_restaurantRecom_array, getActivity(), "get_bookmark_restaurant");
                    }
                    mListView.setAdapter(mAdapter);
                    mAdapter.setRestaurantList(final_restaurantRecom_array);

                    // Same check as above, for the first load.
                    if (current_array == 0) {
                        mAdapter.disable_load();
                    }


                }

            }


        }
        // Runs for a null response too, as in the trend callback.
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        Apputil.hideloading();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a bookmark change left in the session. bookmark_resume holds the new state and
        // tab_position the row index in this fragment's recommendation list. "true" marks the row
        // bookmarked. Otherwise, the row is removed on the bookmarked screen and marked not
        // bookmarked on any other.
        if(!Apputil.isEmpty(sessionManager.get_bookmark_resume()) && !Apputil.isEmpty(sessionManager.get_tab_position())){
            // The stored position must be numeric and a valid index into
            // final_restaurantRecom_array, or parseInt, get or remove throws.
            int pos_is = Integer.parseInt(sessionManager.get_tab_position());
            if(sessionManager.get_bookmark_resume().equalsIgnoreCase("true")){
                final_restaurantRecom_array.get(pos_is).setIs_bookmarked(true);
            }else if(final_url.equalsIgnoreCase("bookmarked")){
                final_restaurantRecom_array.remove(pos_is);

            }else {
                final_restaurantRecom_array.get(pos_is).setIs_bookmarked(false);
            }



            // Clearing the flag makes the change apply only once; tab_position is left as it is.
            sessionManager.set_bookmark_resume("");

        }


        // Redraws so that a changed or removed row shows.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (Apputil.checkInternetConnection()) {
            // The Timer fires on its own background thread after 200 ms. The work is posted to the
            // UI thread because call_zero_lati_long may show a dialog and reads resources, and
            // isAdded skips it if the fragment has been detached in the meantime.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // The screen may have been left in the meantime: then there is nothing to do.
                    FragmentActivity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) call_zero_lati_long();

                        }
                    });
                }
            }, 200L );
        }else {
            // Offline, the location is not refreshed and only the no-network message shows.
            Apputil.No_network_connection(getContext());

        }

    }
}
