/*
 * Shows one scrollable list of restaurants: either trending places or places popular among the
 * user's friends, chosen by the key string passed to the constructor. On view creation, the list
 * handed in by the constructor is shown at once, with no request. Later pages and pull-to-refresh
 * go through api_get_user, which builds a JSON body from session data and starts one of two
 * background tasks with this fragment as callback. The result comes back in onGetRestaurants_trend
 * or onGetRestaurants_popular, which append to a static list shared by all instances, update the
 * empty-state views and re-arm paging. The flags loading_pager, adapter_or_reload, SwipyRefresh
 * and no_content carry state between the scroll listener, the refresh handler and those callbacks,
 * so a new page is only asked for after a callback or a failed connection check sets loading_pager
 * back to true.
 */
package com.telderia.foodz;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.telderia.foodz.Adapter.RestaurantAdapter;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Task.Task_Restaurant_Trend_tab;
import com.telderia.foodz.Task.Task_Restaurant_Trend_tab_popular;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend_tab;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend_tab_popular;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.modal.Result_api;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both task callback interfaces so either feed's task can report back here;
 * api_get_user starts only the task that matches final_url.
 */
public class RestaurantFragment_tab extends Fragment implements SwipyRefreshLayout.OnRefreshListener, RestarauntCallbackListenerTrend_tab, RestarauntCallbackListenerTrend_tab_popular {


        /**
         * Static, so every instance of this fragment and the adapter built on it see one trending
         * list; api_get_user_tab replaces the reference, and the trend callback clears it or
         * appends to it.
         */
        public static  ArrayList<Restaurant> final_restaurantTrend_array = new ArrayList<>();
        /**
         * Shared static list for the friends feed, handled like the trending list by
         * api_get_user_tab and onGetRestaurants_popular.
         */
        public static  ArrayList<Restaurant> final_restaurantPeople_array = new ArrayList<>();

    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    RecyclerView mListView;
    RestaurantAdapter mAdapter;
    TextView no_menu;
    SwipyRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager mLayoutManager;
    /**
     * Read once from the session in onCreateView. It decides whether the sign-in button opens the
     * invite dialog or the login dialog, and which empty-state text the friends feed shows.
     */
    boolean is_login;
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;

    /**
     * When true, api_get_user sends the stored user tags and cuisine as filters; when false, both
     * fields go out as empty strings.
     */
    boolean magic_van_enable = false;
    /**
     * is_offset counts pages, so the request offset is page_size times is_offset; for example,
     * page 3 gives an offset of 60.
     */
    int is_offset = 0,page_size = 20;
    /**
     * Sent with every request and reset to 0 on refresh; nothing in this class raises it.
     */
    int distance_offset = 0;
    /**
     * Stays empty until a scroll-triggered load, or a refresh with a connection, sets it. Once it
     * is non-empty, the callbacks hide the loading indicator and take the refresh-or-append path
     * instead of drawing the list afresh.
     */
    String adapter_or_reload = "";
    String my_loading = "my_loading";
    /**
     * The first page handed in by whoever creates the fragment; api_get_user_tab makes it the
     * shared static list for the selected feed.
     */
    public ArrayList<Restaurant> final_restaurant_array_tab = new ArrayList<>();
    String final_url;
    /**
     * Keeps the scroll listener from asking for the same page twice. It is cleared when a page
     * request starts, and set again by each callback or when the connection check fails.
     */
    boolean loading_pager = true;
    RelativeLayout sign_in_button;
    /**
     * Holds "SwipyRefresh" between a refresh and its callback, telling the callback to clear the
     * shared list before adding the new rows; every callback resets it to empty.
     */
    String SwipyRefresh = "";
    ImageView fb_image;
    TextView fb_text;
    Snackbar snackbar;
    ArrayList<Restaurant> restaurantList;
    /**
     * Set by the callbacks when the last response marks the end of the data. While it is true,
     * reaching the end of the list shows a snackbar instead of loading.
     */
    boolean no_content = false;
    boolean no_content_trending = false;
    String dummy_final_url;

    /**
     * Takes the feed key ("trending_restaurants" or "popular_among_my_friends"), the filter flag
     * and the first page of rows. The list must not be null, since its size is logged straight
     * away. When the system recreates the fragment it uses the empty constructor, so these fields
     * start null or false and onCreateView attaches no adapter.
     */
    public RestaurantFragment_tab(String final_url_tab, boolean magic_van_enable_tab, ArrayList<Restaurant> final_restaurant_array_tab_result) {

        Log.e("distance_offset","passing_val is:"+final_url_tab+" , "+magic_van_enable_tab+" ,"+final_restaurant_array_tab_result.size());
        final_url = final_url_tab;
        dummy_final_url = final_url_tab;
        magic_van_enable = magic_van_enable_tab;
        this.final_restaurant_array_tab = final_restaurant_array_tab_result;

    }

    /**
     * Used by the fragment framework to recreate the fragment. With it, final_url stays null, so
     * no feed is chosen and api_get_user_tab sends nothing.
     */
    public RestaurantFragment_tab(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Session details are read only here, so a login or logout done elsewhere shows in this
        // feed only after the view is created again.
        View v = inflater.inflate(R.layout.activity_restaurant_frag_main, container, false);
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login = sessionManager.isLoggedIn();

        restaurantList = new ArrayList<>();
        no_menu = (TextView) v.findViewById(R.id.no_menu);
        mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
        sign_in_button = (RelativeLayout) v.findViewById(R.id.sign_in_button);
        fb_image = (ImageView) v.findViewById(R.id.fb_image);
        fb_text = (TextView) v.findViewById(R.id.fb_text);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipyrefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // Only a pull from the top starts onRefresh; loading more at the bottom is handled by the
        // scroll listener below.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // The adapter is built on the shared list as it stands now. api_get_user_tab, called right
        // after, points the shared field at the constructor's list and passes that list to the
        // adapter when it has rows.
        if (final_url != null) {
            if (final_url.equalsIgnoreCase("trending_restaurants")) {
                mAdapter = new RestaurantAdapter(final_restaurantTrend_array, getActivity(), "get_trending_restaurant");
                mAdapter.setRestaurantList(final_restaurantTrend_array);
            }
            else if (final_url.equalsIgnoreCase("popular_among_my_friends")) {
                mAdapter = new RestaurantAdapter(final_restaurantPeople_array, getActivity(), "get_popular_restaurant");
                mAdapter.setRestaurantList(final_restaurantPeople_array);
            }
            mListView.setAdapter(mAdapter);
        }

        // Shows the constructor's first page with no network call. The connection check must still
        // pass; otherwise a no-network message appears and the adapter keeps the list it was built
        // with.
        api_get_user_tab();

        // Load the next page when the list is scrolled to its end
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: with 5 rows visible, the first visible at
                // position 15 and 20 rows loaded, 5 + 15 = 20 >= 20, so the end is reached and the
                // next page is asked for.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading_pager) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // After the last page no request is sent; the snackbar shows on each
                            // scroll event that reaches the end.
                            if(no_content)
                                Snackbar.make(mListView, getResources().getString(R.string.no_content), Snackbar.LENGTH_SHORT).show();
                            else
                            {
                                // Cleared before the request, so further scroll events do nothing
                                // until the callback, or the failed connection check in
                                // api_get_user, sets it back.
                                loading_pager = false;
                                // The page index moves forward before the request is built,
                                // because api_get_user reads is_offset to compute the offset.
                                // Without a connection no page is asked, so the page stays.
                                if (Apputil.checkInternetConnection()) is_offset = is_offset + 1;
                                // Marks the result as a page append, so the callback only asks the
                                // adapter to redraw instead of setting its list again.
                                adapter_or_reload = "adapter_or_reload";
                                api_get_user();
                            }
                        }
                    }
                }
            }


        });

        // The button acts only on the friends feed. A logged-in user gets the invite dialog;
        // anyone else gets the login dialog, with "popular_friends" passed under key_login.
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (final_url!=null && final_url.equalsIgnoreCase("popular_among_my_friends")) {

                    if (is_login)
                        invite_popup();
                    else {
                        // The login dialog is shown through the activity's framework
                        // FragmentManager (android.app), not the support one.
                        FragmentManager fm = getActivity().getFragmentManager();
                        LoginActivity dialogFragment = new LoginActivity();
                        Bundle args = new Bundle();
                        args.putString("key_login", "popular_friends");
                        dialogFragment.setArguments(args);
                        dialogFragment.show(fm, "Sample Fragment");
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Location is refreshed first so that api_get_user reads the new latitude and longitude
        // from the session. If GPS is off, a dialog is shown, but the request still goes out with
        // the last stored coordinates.
        call_zero_lati_long();
        my_loading = "my_loading";
        // Both offsets go back to zero so the refresh fetches the first page again. Without a
        // connection nothing is sent, so the list and its page stay.
        if (Apputil.checkInternetConnection()) {
            distance_offset = 0;
            is_offset = 0;
            SwipyRefresh = "SwipyRefresh";
            adapter_or_reload = "adapter_or_reload";
        }
        // Runs even without a connection; api_get_user then only stops the spinner, re-arms paging
        // and shows the no-network message.
        api_get_user();
    }

    public void call_zero_lati_long() {
        // Reads the position through a short-lived GPSService. getLocation runs before Apputil is
        // asked for the coordinates, which are saved to the session as strings, and closeGPS
        // releases the service afterwards.
        if (Apputil.GPS_status()) {
            Log.e("EnableGPS_true", "EnableGPS_true");

            GPSService mGPSService;
            mGPSService = new GPSService(getContext());
            mGPSService.getLocation();
            Log.e("mine_lat", "mine_lat" + Apputil.getcurrent_latitude(getContext()));
            Log.e("mine_long", "mine_long" + Apputil.getcurrent_longitude(getContext()));

            sessionManager.set_latitude(String.valueOf(Apputil.getcurrent_latitude(getContext())));
            sessionManager.set_longitude(String.valueOf(Apputil.getcurrent_longitude(getContext())));

            mGPSService.closeGPS();
        } else {
            Log.e("EnableGPS_false", "EnableGPS_false");
            // The dialog cannot be cancelled and has only the enable button, which opens the
            // system location settings; the location read is not retried here, only on the next
            // refresh.
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
            mAlertDialog.setTitle(getResources().getString(R.string.location_enable)).setCancelable(false)
                    .setMessage(getResources().getString(R.string.location_service))
                    .setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * Draws the first page passed to the constructor. The shared static field for the chosen feed
     * is pointed at that list, so later callbacks append to it, and call_trend or call_popular
     * draws it.
     */
    public void api_get_user_tab()
    {
        if (Apputil.checkInternetConnection())
        {
            if (final_url != null) {
                if (final_url.equalsIgnoreCase("trending_restaurants")) {
                    final_restaurantTrend_array = final_restaurant_array_tab;
                    call_trend();
                }

                if (final_url.equalsIgnoreCase("popular_among_my_friends")) {
                    final_restaurantPeople_array = final_restaurant_array_tab;
                    call_popular();
                }
            }
        }
        else {
            // Without a connection, the constructor's list is not attached; only the no-network
            // message is shown.
            Apputil.No_network_connection(getContext());
        }
    }

    /**
     * Draws the trending list. On a first view creation adapter_or_reload is still empty, so the
     * last branch runs: with no rows the no-data text replaces the list, otherwise the list is
     * given to the adapter.
     */
    private void call_trend() {

        if (!Apputil.isEmpty(adapter_or_reload)) {

            Log.e("my_final_restaurantTrend_array", "my_final_restaurantTrend_array"+final_restaurantTrend_array.size());
            // After a refresh the list is set on the adapter again. After a page append, only a
            // redraw is asked for, and an empty list leaves the views unchanged.
            if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                if (final_restaurantTrend_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText(getResources().getString(R.string.no_data_found));
                    mListView.setVisibility(View.GONE);
                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setRestaurantList(final_restaurantTrend_array);
                }
            }
            else {
                if (final_restaurantTrend_array.size() != 0) {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            Log.e("Main_params_trend_else", "Main_params_trend_else is:"+final_restaurantTrend_array.size());
            Log.e("our_final_restaurantTrend_array", "our_final_restaurantTrend_array"+final_restaurantTrend_array.size());

            if (final_restaurantTrend_array.size() == 0) {
                no_menu.setVisibility(View.VISIBLE);
                no_menu.setText(getResources().getString(R.string.no_data_found));
                mListView.setVisibility(View.GONE);
            } else {
                no_menu.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.setRestaurantList(final_restaurantTrend_array);
            }
        }
    }

    /**
     * Works like call_trend for the friends feed, except that the empty state depends on login. A
     * logged-in user sees the sign-in button turned into an invite button with its icon hidden;
     * others see the sign-in prompt text and the button.
     */
    private void call_popular() {
        if (!Apputil.isEmpty(adapter_or_reload)) {
            if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                if (final_restaurantPeople_array.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    if (is_login) {
                        no_menu.setVisibility(View.GONE);
                        sign_in_button.setVisibility(View.VISIBLE);
                        fb_image.setVisibility(View.GONE);
                        fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
                    } else {
                        no_menu.setVisibility(View.VISIBLE);
                        no_menu.setText(getResources().getText(R.string.sign_in_empty));
                        sign_in_button.setVisibility(View.VISIBLE);
                        }
                } else {
                    no_menu.setVisibility(View.GONE);
                    sign_in_button.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setRestaurantList(final_restaurantPeople_array);
                }
            }
            else {
                // After a page append with rows, the adapter is only told to redraw; with no rows,
                // nothing changes.
                if (final_restaurantPeople_array.size() != 0) {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            if (final_restaurantPeople_array.size() == 0) {
                mListView.setVisibility(View.GONE);
                if (is_login) {
                    no_menu.setVisibility(View.GONE);
                    sign_in_button.setVisibility(View.VISIBLE);
                    fb_image.setVisibility(View.GONE);
                    fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
                } else {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText(getResources().getText(R.string.sign_in_empty));
                    sign_in_button.setVisibility(View.VISIBLE);
                }
            } else {
                no_menu.setVisibility(View.GONE);
                sign_in_button.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.setRestaurantList(final_restaurantPeople_array);
            }
        }
    }

    /**
     * Sends one page request for the selected feed. The body carries user id, unique id, the
     * stored coordinates, offset, distance_offset, filter values, facebook_id and fb_user_fri. On
     * a JSONException the stack trace is printed and the task starts with the fields put so far.
     */
    public void api_get_user() {
        if (Apputil.checkInternetConnection()) {

            if (!Apputil.isEmpty(final_url )) {

                JSONObject params = new JSONObject();

                try {
                    params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                    params.put("unique_id", facebook_user_detail.getUnique_id());
                    params.put("lat", sessionManager.get_latitude());
                    params.put("long", sessionManager.get_longitude());

                    // The offset is counted in rows: with page_size 20, is_offset 0 asks from row
                    // 0 and is_offset 2 from row 40.
                    params.put("offset", page_size * is_offset);
                    params.put("distance_offset", distance_offset);

                    // With filters on, a missing tag string is sent as empty and a missing cuisine
                    // falls back to "1".
                    if (magic_van_enable) {
                        Log.e("Main_params_magic", "Main_params_magic_one"+sessionManager.get_user_tags());
                        Log.e("Main_params_magic", "Main_params_magic_two"+sessionManager.get_user_cusine());
                        if (!Apputil.isEmpty(sessionManager.get_user_tags()))
                            params.put("magic_van_enables", sessionManager.get_user_tags());
                        else
                            params.put("magic_van_enables", "");
                        if (!Apputil.isEmpty(sessionManager.get_user_cusine()))
                            params.put("taste", sessionManager.get_user_cusine());
                        else
                            params.put("taste", "1");
                    }
                    else
                    {
                        params.put("magic_van_enables", "");
                        params.put("taste", "");
                    }
                    params.put("facebook_id", sessionManager.get_facebook_profile());

                    Log.e("Main_params", "Main_params is: " + params);

                    if (final_url.equalsIgnoreCase("trending_restaurants")) {
                        Log.e("Main_params_trend", "Main_params_trend is: " + distance_offset+" "+params);
                    }
                    // The stored friends string is parsed as a JSON array, and an empty array is
                    // sent if none is stored. A string that does not parse throws here, and
                    // fb_user_fri is left out.
                    JSONArray jsonArray = new JSONArray();
                    if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id()))
                        jsonArray= new JSONArray(sessionManager.getFacebook_friends_name_id());
                    params.put("fb_user_fri", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // One task starts for each of the two known keys, each given this fragment as its
                // callback; any other key sends nothing. The task labels are the same strings as
                // the adapter modes set in onCreateView.
                if (final_url.equalsIgnoreCase("trending_restaurants")) {
                    new Task_Restaurant_Trend_tab(this, params, "get_trending_restaurant").execute();
                }

                if (final_url.equalsIgnoreCase("popular_among_my_friends")) {
                    new Task_Restaurant_Trend_tab_popular(this, params, "get_popular_restaurant").execute();
                }

                Log.e("final_url_params", "final_url_params is: " + final_url + " , " + params);
            }

        } else {
            // Without a connection, paging is re-armed and the spinner stopped, so a later scroll
            // or pull can try again.
            loading_pager = true;
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
            Apputil.No_network_connection(getContext());
        }
    }

    @Override
    public void onGetRestaurants_trend(Result_api rest_is) {
        Log.e("rest_is_trend", "rest_is_trend_array: " + rest_is.getCurrent_array());

        // A refresh clears the shared list first, so the new first page replaces the old rows
        // instead of following them.
        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh"))
            final_restaurantTrend_array.clear();

        // A result with rows is appended. no_content is cleared only when current_array equals
        // pagecount: for example, 20 and 20 keeps paging on, while 7 and 20 stops it.
        if (rest_is.getCurrent_array() > 0) {

            int is_more = rest_is.getIs_more(), pagecount = rest_is.getPagecount(), current_array = rest_is.getCurrent_array();

            for (int i = 0; i < rest_is.getTrend().size(); i++)
                final_restaurantTrend_array.add(rest_is.getTrend().get(i));
            if (current_array == pagecount)
                no_content = false;
            else
                no_content = true;

            Log.e("Main_params_trend", "Main_params_trend is: " + is_more + " total :"+final_restaurantTrend_array.size());

            // Page and refresh loads also hide the app's loading indicator; the else branch draws
            // the list directly.
            if (!Apputil.isEmpty(adapter_or_reload)) {

                Log.e("my_final_restaurantTrend_array", "my_final_restaurantTrend_array"+final_restaurantTrend_array.size());
                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                    if (final_restaurantTrend_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        no_menu.setText(getResources().getString(R.string.no_data_found));
                        mListView.setVisibility(View.GONE);
                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.setRestaurantList(final_restaurantTrend_array);
                    }
                }
                else {
                    if (final_restaurantTrend_array.size() != 0) {
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                }
                Apputil.hideloading();
            }
            else {

                Log.e("Main_params_trend_else", "Main_params_trend_else is:"+final_restaurantTrend_array.size());
                Log.e("our_final_restaurantTrend_array", "our_final_restaurantTrend_array"+final_restaurantTrend_array.size());

                if (final_restaurantTrend_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText(getResources().getString(R.string.no_data_found));
                    mListView.setVisibility(View.GONE);
                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setRestaurantList(final_restaurantTrend_array);
                }
            }

        } else {
            // An empty result shows the no-data text if nothing is loaded yet. Otherwise paging
            // ends and disable_load is called on the adapter.
            if (final_restaurantTrend_array.size() == 0) {
                no_menu.setVisibility(View.VISIBLE);
                no_menu.setText(getResources().getString(R.string.no_data_found));
                mListView.setVisibility(View.GONE);
            } else {
                no_content = true;
                mAdapter.disable_load();
            }
        }
        // These resets run for every result, empty or not, so the next scroll can request again
        // and the next callback is not treated as a refresh.
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGetRestaurants_popular(Result_api rest_is) {
        Log.e("rest_is_pop", "rest_is_popular_array: " + rest_is.getCurrent_array());

        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh"))
            final_restaurantPeople_array.clear();

        if (rest_is.getCurrent_array() > 0)
        {
            int is_more = rest_is.getIs_more(), pagecount = rest_is.getPagecount(), current_array = rest_is.getCurrent_array();

            for (int i = 0; i < rest_is.getPopular().size(); i++)
                final_restaurantPeople_array.add(rest_is.getPopular().get(i));

            if (current_array == pagecount)
                no_content = false;
            else
                no_content = true;

            Log.e("Main_params_popular", "Main_params_popular is: " + is_more+" total :"+final_restaurantPeople_array.size());

            if (!Apputil.isEmpty(adapter_or_reload))
            {
                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh"))
                {
                    if (final_restaurantPeople_array.size() == 0)
                    {
                        if (is_login) {
                            no_menu.setVisibility(View.GONE);
                            sign_in_button.setVisibility(View.GONE);
                            fb_image.setVisibility(View.GONE);
                            fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
                        } else {
                            no_menu.setVisibility(View.VISIBLE);
                            no_menu.setText(getResources().getText(R.string.sign_in_empty));
                            sign_in_button.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        sign_in_button.setVisibility(View.GONE);
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.setRestaurantList(final_restaurantPeople_array);
                    }
                }
                else {
                    if (final_restaurantPeople_array.size() != 0) {
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                }

                Apputil.hideloading();
            }
            else{
                if (final_restaurantPeople_array.size() == 0)
                {
                    if (is_login)
                    {
                        no_menu.setVisibility(View.GONE);
                        sign_in_button.setVisibility(View.GONE);
                        fb_image.setVisibility(View.GONE);
                        fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
                    }
                    else
                        {
                        sign_in_button.setVisibility(View.GONE);
                        no_menu.setVisibility(View.VISIBLE);
                        no_menu.setText(getResources().getText(R.string.sign_in_empty));
                        sign_in_button.setVisibility(View.GONE);
                    }
                } else {
                    sign_in_button.setVisibility(View.GONE);
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setRestaurantList(final_restaurantPeople_array);
                }
            }
        } else {
            // With no rows at all, the button becomes an invite button whatever the login state;
            // the click handler still sends a logged-out user to the login dialog.
            if (final_restaurantPeople_array.size() == 0)
            {
                mListView.setVisibility(View.GONE);
                no_menu.setVisibility(View.GONE);
                sign_in_button.setVisibility(View.VISIBLE);
                fb_image.setVisibility(View.GONE);
                fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
            }
             else {
                no_content = true;
                mAdapter.disable_load();
            }
        }
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    public void invite_popup()
    {

        // The items array holds only the contact option; choosing it logs an app event and opens
        // Invite_activity_new.
        final CharSequence[] items = { getResources().getString(R.string.pop_contact)};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        // The title colour is set through an HTML font tag parsed by Html.fromHtml, since the
        // builder takes any CharSequence as title.
        builder.setTitle(Html.fromHtml("<font color='#222222'>"+getResources().getString(R.string.menu_InviteFriends)+"</font>"));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals(getResources().getString(R.string.pop_fb))) {
                    Apputil.FBAppEventsLogger(getContext(),"invite_friends_fb");
                    String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
                    String previewImageUrl = "https://www.app-company.example/images/logo.png";

                    if (AppInviteDialog.canShow()) {
                        AppInviteContent content = new AppInviteContent.Builder()
                                .setApplinkUrl(appLinkUrl)
                                .setPreviewImageUrl(previewImageUrl)
                                .build();
                        AppInviteDialog.show(getActivity(), content);
                    }
                    dialog.dismiss();
                }
                else if (items[item].equals(getResources().getString(R.string.pop_contact))) {
                    Apputil.FBAppEventsLogger(getContext(),"invite_friends_msg");
                    Intent i= new Intent(getContext(), Invite_activity_new.class);
                    getContext().startActivity(i);
                    dialog.dismiss();
                }
            }
        });

        // Close only dismisses the dialog, leaving the feed as it was.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
