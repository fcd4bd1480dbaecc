/*
 * Runs a restaurant search screen in which the first character typed into one autocomplete field
 * picks the search mode: "@" for friends, "#" for hashtags, and anything else for restaurant
 * names. Picked or typed terms become removable tags, and each tag is mirrored in parallel lists.
 * A change of tags, a result from the Filter screen, or a scroll to the bottom of the list
 * rebuilds a request in api_get_user and hands it to Task_Restaurant_Trend. onGetRestaurants_trend
 * parses each page of Restaurant rows into the static final_restaurantSearch_array that the
 * adapter displays. The paging fields is_offset, loading_pager, no_content and adapter_or_reload
 * are reset together before every fresh search. Each remote loader writes its action name into the
 * static Endpoints.urlactionname before it starts its task.
 */
package com.telderia.foodz;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.Adapter.RestaurantAdapter;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.TaskString_three;
import com.telderia.foodz.Task.Task_Restaurant_Trend;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.callbacks.RequestString_three;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * api_get_restaurants, api_rest_hashtag, api_get_cuisine and api_get_user each pass this activity
 * to their task. Their responses are parsed in onString_is, onString_is_one, onString_is_three and
 * onGetRestaurants_trend, one per interface.
 */
public class Search_list extends AppCompatActivity implements RequestString,RequestString_one,RequestString_three,RestarauntCallbackListenerTrend {
    /**
     * Public and not assigned in this class; onRequestPermissionsResult forwards results to it
     * only while it is non-null.
     */
    public PermissionHelper permissionHelper;

    Toolbar toolbar;
    AutoCompleteTextView autosearch;
    TagContainerLayout mTagContainerLayout;
    AutoCompleteTextView search_text;
    ImageView img_filter;
    TextView no_menu;
    FrameLayout fragment_frame;
    /**
     * The Facebook detail objects start empty and are replaced from the session in onCreate before
     * any request reads their ids.
     */
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    /**
     * These are the three dropdown sources that search_text switches between: restaurant "name,
     * city" suggestions, hashtags, and "@" friend names.
     */
    ArrayAdapter restaurant_name_adapter, restaurant_hashtag_adapter,restaurant_facebook;
    /**
     * Read once in onCreate and only used to decide whether the suggestion data is loaded up
     * front.
     */
    boolean is_login;
    List<String> taglist = new ArrayList<>();
    /**
     * Request code for the Filter screen; onActivityResult only acts when this code comes back
     * together with result code 369.
     */
    int my_request_code = 12;
    /**
     * type_of_search is "at", "hash" or "res_name", is set by the text watcher, and decides how a
     * selection or search action becomes a tag. combo_name_city holds the text of the current
     * name/city tag so that removing it can be recognised, and final_pincode_pass is the pincode
     * handed back to Filter.
     */
    String type_of_search = "",final_name,final_city,final_pincode,final_pincode_pass,combo_name_city;
    ArrayList<String> city_array = new ArrayList<>();
    ArrayList<String> restaurant_array = new ArrayList<>();
    /**
     * Holds "name, city" suggestions from the latest restaurant-name lookup only; onString_is
     * clears it before filling it again.
     */
    ArrayList<String> restaurant_city_array = new ArrayList<>();
    /**
     * Hashtag suggestions; onString_is_one appends to this list without clearing it, and the text
     * watcher requests it only while it is empty.
     */
    ArrayList<String> restaurant_hashtag = new ArrayList<>();
    /**
     * Cuisine names from get_rest_cuisine; they are not shown here and are only passed to Filter
     * as an extra.
     */
    ArrayList<String> restaurant_cuisine = new ArrayList<>();
    /**
     * Friend suggestions. onCreate adds bare names and method_Fb_frilist adds "@"-prefixed names
     * to the same list, so both forms can appear in it.
     */
    ArrayList<String> restaurant_facebook_name = new ArrayList<>();
    /**
     * Joined with commas into the rest_name and restaurant_city request fields; a free-text search
     * adds the same text to both lists.
     */
    ArrayList<String> array_restaurant_name = new ArrayList<>();
    ArrayList<String> array_restaurant_city = new ArrayList<>();
    /**
     * The searched_* lists mirror the tags on screen. onTagCrossClick removes entries by value, so
     * each entry must equal the tag text, or the looked-up id, it was added with.
     */
    ArrayList<String> searched_restaurant_array = new ArrayList<>();
    ArrayList<String> searched_restaurant_hashtag = new ArrayList<>();
    ArrayList<String> searched_final_cusine_tag = new ArrayList<>();
    ArrayList<String> searched_restaurant_facebook_name = new ArrayList<>();
    ArrayList<String> searched_restaurant_facebook_name_without_at = new ArrayList<>();
    ArrayList<String> searched_restaurant_facebook_ID = new ArrayList<>();
    ArrayList<String> searched_restaurant_id = new ArrayList<>();
    /**
     * Range filters that come back from Filter as strings; an empty string means unset, and
     * api_get_user then sends "" for that field.
     */
    String final_low_distance = "",final_high_distance = "",final_low_discount="",final_high_discount="";
    /**
     * Stays null until Filter returns. When present it is parsed to an int for the trend_ratio
     * field.
     */
    String final_trend_ratio;
    /**
     * False only while a scroll-triggered page request is in flight, which stops repeated scroll
     * events from firing duplicate requests. onGetRestaurants_trend and the offline branch of
     * api_get_user set it back to true.
     */
    boolean loading_pager = true;
    /**
     * Non-empty marks a paging load that appends and notifies the existing adapter. Empty marks a
     * fresh search, for which onGetRestaurants_trend builds a new adapter.
     */
    String adapter_or_reload = "";
    /**
     * is_offset counts pages, not rows; api_get_user sends page_size * is_offset, so page 2
     * requests offset 40.
     */
    int is_offset = 0, page_size = 20;
    /**
     * Set when the last page came back shorter than page_size; the scroll listener then shows a
     * snackbar instead of requesting more.
     */
    boolean no_content = false;
    /**
     * Comma-joined forms of the searched lists, rebuilt at the start of every api_get_user call.
     */
    String commo_array_restaurant_id,commo_array_restaurant_name,commo_array_restaurant_city,commo_searched_restaurant_hashtag,
            commo_searched_restaurant_facebook_name_without_at,commo_searched_final_cusine_tag;
    /**
     * Graph friend data. The keys are "name_pictureurl" strings, stringHashMap maps such a key to
     * a Facebook id, and final_stringHashMap_fri maps a trimmed name to that id or to the key
     * itself.
     */
    ArrayList<String> array_app_user_name = new ArrayList<>();
    HashMap<String, String> stringHashMap = new HashMap<>();
    HashMap<String, String> final_stringHashMap_fri = new HashMap<>();
    /**
     * Maps "name, city" suggestion text to the restaurant unique_id. It grows across lookups and
     * is never cleared, so earlier suggestions still resolve.
     */
    HashMap<String, String> restaurantHashMap = new HashMap<>();
    /**
     * Maps a friend name without "@" to its friends_facebook_id from the stored friend list; tag
     * selection and the Filter result look ids up here.
     */
    HashMap<String, String> getID_fromname = new HashMap<>();
    /**
     * Filled by method_Fb_frilist_new with one object per taggable friend, holding
     * friends_facebook_id and an "@"-prefixed fb_user_name.
     */
    final JSONArray api_friend_array = new JSONArray();
    RestaurantAdapter mAdapter;
    RecyclerView mListView;
    LinearLayoutManager mLayoutManager;
    /**
     * Scroll metrics refreshed on each downward scroll and compared to decide whether the last row
     * is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialises the Facebook SDK with the application context before the activity sets
        // itself up, since this screen builds Graph requests and reads the current access token.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Search_list.this);
        setContentView(R.layout.activity_search_list);
        Apputil.FBAppEventsLogger(getApplicationContext(),"search");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.search));
        // The back icon is tinted white with SRC_ATOP, which keeps the drawable's shape and
        // replaces its colour so it matches the white toolbar title.
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Builds the friend dropdown from the friend list stored in the session. If that text
            // is not a JSON array, the exception is swallowed and restaurant_facebook stays unset.
            JSONArray friends = new JSONArray(sessionManager.getUser_mobilenumber_list());
            for (int i = 0; i < friends.length(); i++) {
                JSONObject userobj = friends.getJSONObject(i);
                restaurant_facebook_name.add(userobj.getString("friend_name"));
            }
            restaurant_facebook = new ArrayAdapter(getApplicationContext(),
                    R.layout.custom_dropdown,
                    restaurant_facebook_name);
        } catch (JSONException e) {
        }
        // Session values are read before any request is made, because every request reads
        // hasura_userid and unique_id from facebook_user_detail.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login = sessionManager.isLoggedIn();
        // Marks the current tab as "search" and clears any pending bookmark change, so onResume
        // does not apply a flag left behind by an earlier screen.
        sessionManager.set_tab_name_new("search");
        sessionManager.set_bookmark_resume("");
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        search_text = (AutoCompleteTextView) findViewById(R.id.search_text);
        img_filter = (ImageView) findViewById(R.id.img_filter);
        no_menu = (TextView) findViewById(R.id.no_menu);
        mListView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        // The results list is static and outlives earlier instances of this screen, so it is
        // emptied before anything can be shown.
        final_restaurantSearch_array.clear();
        // Suggestion data is loaded only for a logged-in user. The two remote calls each overwrite
        // Endpoints.urlactionname before starting their task, while method_Fb_frilist only reads
        // the session.
        if(is_login) {
            api_get_cuisine();
            method_Fb_frilist();
            api_rest_hashtag();
        }
        // No search has run yet, so the empty-state text is shown.
        no_menu.setVisibility(View.VISIBLE);
        // Passes the current filter state and suggestion lists to Filter so it can prefill its
        // fields; the choices come back through onActivityResult under my_request_code.
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Filter.class);
                intent.putExtra("final_name",final_name);
                intent.putExtra("final_city",final_city);
                intent.putExtra("final_pincode",final_pincode_pass);
                intent.putExtra("final_trend_ratio",final_trend_ratio);
                intent.putExtra("final_low_distance",final_low_distance);
                intent.putExtra("final_high_distance",final_high_distance);
                intent.putExtra("final_low_discount",final_low_discount);
                intent.putExtra("final_high_discount",final_high_discount);
                intent.putExtra("restaurant_array", restaurant_array);
                intent.putExtra("city_array", city_array);
                intent.putExtra("restaurant_cuisine", restaurant_cuisine);
                intent.putExtra("restaurant_hashtag", restaurant_hashtag);
                intent.putExtra("restaurant_facebook_name", restaurant_facebook_name);
                intent.putExtra("searched_final_cusine_tag", searched_final_cusine_tag);
                intent.putExtra("searched_restaurant_hashtag", searched_restaurant_hashtag);
                intent.putExtra("searched_restaurant_facebook_name", searched_restaurant_facebook_name);
                Log.e("final_low_distance","final_low_distance is:"+final_low_distance);
                Log.e("final_high_distance","final_high_distance is:"+final_high_distance);
                startActivityForResult(intent, my_request_code);
            }
        });
        // The dropdown may open after a single typed character.
        search_text.setThreshold(1);

        // Turns a dropdown pick into a tag according to the current mode, and starts a fresh
        // search from the first page.
        search_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected_text_is = (String) parent.getItemAtPosition(position);
                selected_text_is = selected_text_is.trim();
                Log.e("selected_text_is","selected_text_is is:"+selected_text_is);
                if(Apputil.isEmpty(selected_text_is)==false) {
                    Log.e("selected_text_is","selected_text_is is:"+selected_text_is);
                    Log.e("selected_text_is","selected_text_is is:"+restaurantHashMap.get(selected_text_is));
                    // For hashtag and friend picks this lookup gives null; only "name, city"
                    // suggestions have an id here.
                    String restid = restaurantHashMap.get(selected_text_is);
                    // These resets make the next response build a new adapter from page 0 rather
                    // than append to the old results.
                    loading_pager = true;
                    no_content = false;
                    is_offset = 0;
                    adapter_or_reload = "";
                    final_restaurantSearch_array.clear();
                    // For a friend, the id is looked up by the name without "@", so "@friend" uses
                    // the key "friend".
                    if (type_of_search.equalsIgnoreCase("at")) {
                        searched_restaurant_facebook_ID.add(getID_fromname.get(selected_text_is.replace("@", "")));
                        searched_restaurant_facebook_name.add(selected_text_is);
                        searched_restaurant_facebook_name_without_at.add(selected_text_is.replace("@", ""));
                        mTagContainerLayout.addTag(selected_text_is);
                        search_text.setText("");
                        api_get_user();
                    } else if(type_of_search.equalsIgnoreCase("hash")){
                        searched_restaurant_hashtag.add(selected_text_is);
                        mTagContainerLayout.addTag(selected_text_is);
                        search_text.setText("");
                        api_get_user();
                    }
                    else if (type_of_search.equalsIgnoreCase("res_name")) {
                        Log.e("array_restaurant_name","size"+array_restaurant_name.size());
                        // Only one restaurant-name tag is kept; further selections are ignored
                        // until that tag is removed, and the results emptied above are fetched
                        // again.
                        if (searched_restaurant_array.size() == 0) {
                            searched_restaurant_array.add(selected_text_is.trim());
                            searched_restaurant_id.add(restid);
                            mTagContainerLayout.addTag(selected_text_is.trim());
                        combo_name_city = selected_text_is.trim();
                        search_text.setText("");
                        api_get_user();
                        } else {
                            api_get_user();
                        }
                    }
                }
            }
        });
        // The mode is decided again on every edit from the first character only, so clearing the
        // field and typing "#" switches to hashtag suggestions.
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (String.valueOf(s.charAt(0)).equalsIgnoreCase("@")) {
                        type_of_search = "at";
                        // When the friend list is empty, it is rebuilt from the session; that
                        // builds a new adapter without attaching it, so the "@" dropdown appears
                        // on the next keystroke.
                        if (restaurant_facebook_name.size() == 0) {
                            method_Fb_frilist();
                        } else {
                            Log.e("phonecontactcount", "" + restaurant_facebook_name.size());
                            search_text.setAdapter(restaurant_facebook);
                        }
                    }
                    else if (String.valueOf(s.charAt(0)).equalsIgnoreCase("#")) {
                        type_of_search ="hash";
                        // A missing hashtag list triggers a request, and onString_is_one attaches
                        // the adapter once the response arrives.
                        if (restaurant_hashtag.size() == 0) {
                            api_rest_hashtag();
                        } else {
                            search_text.setAdapter(restaurant_hashtag_adapter);
                        }
                    }
                    else {
                        // Restaurant names are fetched only when the text is exactly two
                        // characters long. Typing "pi" sends "pi", typing "piz" sends nothing, and
                        // the dropdown filters the fetched list locally.
                        type_of_search ="res_name";
                        if(s.length()==2)
                            api_get_restaurants(s.toString());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Handles the keyboard search action, so text that was not picked from the dropdown can
        // still become a tag.
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text is ignored, but the search action is still consumed by the return
                    // true below.
                    if(Apputil.isEmpty(v.getText().toString())==false) {
                        is_offset = 0;
                        no_content = false;
                        adapter_or_reload = "";
                        if (type_of_search.equalsIgnoreCase("res_name")) {
                            // If the typed text is not a known "name, city" suggestion, it is used
                            // at once as name, city, pincode and cuisine. A known suggestion only
                            // adds the tag.
                            String restid = restaurantHashMap.get(v.getText().toString().trim());
                            if(restid==null){
                            array_restaurant_name.add(v.getText().toString().trim());
                            array_restaurant_city.add(v.getText().toString().trim());
                            final_pincode = v.getText().toString().trim();
                            searched_final_cusine_tag.add(v.getText().toString().trim());
                            }
                            mTagContainerLayout.addTag(v.getText().toString().trim());
                            search_text.setText("");
                            // A new list replaces the static one instead of clearing it; because
                            // adapter_or_reload is empty, onGetRestaurants_trend wraps the new
                            // list in a new adapter.
                            final_restaurantSearch_array = new ArrayList<>();
                            api_get_user();
                        } else if (type_of_search.equalsIgnoreCase("hash")) {
                            // All spaces are removed from a typed hashtag, so "#thai food" becomes
                            // the tag "#thaifood".
                            searched_restaurant_hashtag.add(v.getText().toString().replace(" ","").trim());
                            mTagContainerLayout.addTag(v.getText().toString().replace(" ","").trim());
                            search_text.setText("");
                            final_restaurantSearch_array = new ArrayList<>();
                            api_get_user();
                        }
                    }
                    // Returns true to consume the search action; other editor actions return false
                    // and get the default handling.
                    return true;
                }
                return false;
            }
        });
        // Removing a tag deletes its term from whichever lists hold it, then either re-runs the
        // search from page 0 or shows the empty state.
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }
            @Override
            public void onTagLongClick(int position, String text) {
            }
            @Override
            public void onTagCrossClick(int position) {
                // The text is read before removeTag below, because the position no longer points
                // at this tag after removal.
                String my_tag = mTagContainerLayout.getTagText(position);
                Log.e("removed_tag","removed_tag is: "+my_tag);
                // Friend tags are matched by their "@" prefix, and the id is found again through
                // the name without "@".
                if(String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("@")) {
                    searched_restaurant_facebook_ID.remove(getID_fromname.get(my_tag.replace("@","")));
                    searched_restaurant_facebook_name.remove(my_tag);
                    searched_restaurant_facebook_name_without_at.remove(my_tag.replace("@",""));
                }
                else if (String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("#")) {
                        searched_restaurant_hashtag.remove(my_tag);
                    }
                else {
                    // A plain tag is either the name/city tag or a free-text term.
                    if(Apputil.isEmpty(combo_name_city)==false)
                    {
                        // Compares the two ignoring commas, spaces and case, so a tag "Cafe, Pune"
                        // matches a stored combo "Cafe,Pune" because both become "cafepune".
                        if(combo_name_city.replace(",","").replace(" ","").trim().equalsIgnoreCase(my_tag.replace(",","").replace(" ","").trim()))
                        {
                            Log.e("combo_name_city","combo_name_city_if");
                            // Drops the name and city that onActivityResult put into the request
                            // lists, and the restaurant id stored for this tag.
                            array_restaurant_name.remove(final_name);
                            array_restaurant_city.remove(final_city);
                            final_name = "";
                            final_city = "";
                            combo_name_city ="";
                            searched_restaurant_array.remove(my_tag);
                            searched_restaurant_id.remove(restaurantHashMap.get(my_tag));

                        }
                        else {
                            // A free-text tag was added to the name, city and cuisine lists
                            // together, so it is removed from all three, and the pincode is
                            // cleared with it.
                            Log.e("combo_name_city","combo_name_city_else");
                            array_restaurant_name.remove(my_tag);
                            array_restaurant_city.remove(my_tag);
                            searched_final_cusine_tag.remove(my_tag);
                            final_pincode = "";
                            final_pincode_pass = "";
                        }
                    }
                    else {
                    array_restaurant_name.remove(my_tag);
                    array_restaurant_city.remove(my_tag);
                    searched_final_cusine_tag.remove(my_tag);
                    final_pincode = "";
                    final_pincode_pass = "";
                        }
                }
                // The tags left after removal decide the next step.
                mTagContainerLayout.removeTag(position);
                List<String> list_is = mTagContainerLayout.getTags();
                loading_pager = true;
                no_content = false;
                is_offset = 0;
                adapter_or_reload = "";
                final_restaurantSearch_array.clear();
                // With no tags left, no request is made, and the already-cleared results are
                // hidden behind the empty-state text.
                if (list_is.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                else {
                    api_get_user();
                }
            }
        });
        // Loads the next page when the user scrolls down to the last row.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count; a dy of 0 or less never triggers paging.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading_pager == true) {
                        // The end is reached when the visible rows plus the first visible position
                        // cover the total: 6 visible rows from position 14 of 20 gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (no_content) {
                                Snackbar
                                        .make(mListView, getResources().getString(R.string.no_content), Snackbar.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The guard is turned off and the page number raised before the
                                // request, and the non-empty adapter_or_reload makes the response
                                // append to the list.
                                loading_pager = false;
                                is_offset = is_offset + 1;
                                adapter_or_reload = "adapter_or_reload";
                                api_get_user();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Looks up restaurants whose names match the typed prefix; onString_is handles the response.
     * Offline, only the no-network message is shown.
     */
    public void api_get_restaurants(String rest_is) {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_restaurant_search";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("rest_name", rest_is);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString(this,params).execute();
        } else {
            Apputil.No_network_connection(this);
        }

    }

    /**
     * Rebuilds the restaurant dropdown from the response, turning each row into "name, city" text
     * mapped to its unique_id.
     */
    @Override
    public void onString_is(String response) {
        restaurant_city_array.clear();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                Log.e("api_get_restaurants","api_get_restaurants"+jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The name and city are trimmed and joined with ", ", so "Cafe " and " Pune"
                    // give "Cafe, Pune"; selections and restaurantHashMap use this exact text.
                    String restname = jsonObject.getString("restaurant_name").trim()+", "+jsonObject.getString("city").trim();
                    String restuniqueid = jsonObject.getString("unique_id").trim();
                    restaurant_city_array.add(restname);
                    restaurantHashMap.put(restname,restuniqueid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing fails partway, the rows read before the error still become the new
            // adapter. On a null response the list stays cleared and the old adapter stays
            // attached.
            restaurant_name_adapter = new ArrayAdapter(getApplicationContext(),
                    R.layout.custom_dropdown,
                    restaurant_city_array);
            search_text.setAdapter(restaurant_name_adapter);
        }
        Log.e("api_get_restaurants_over","api_get_restaurants_over");
    }

    /**
     * Requests the master hashtag list for the dropdown; onString_is_one handles the reply.
     */
    public void api_rest_hashtag() {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "search_by_master_hashtag";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_one(this,params).execute();
        } else {
            Apputil.No_network_connection(this);
        }

    }


    /**
     * Appends every trimmed "hashtag" value and attaches a new adapter, which switches the
     * dropdown to hashtags even if another mode is active.
     */
    @Override
    public void onString_is_one(String response) {
        if (response != null) {
            Log.e("api_search_by_master_hashtag","api_search_by_master_hashtag");
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    restaurant_hashtag.add(jsonObject.getString("hashtag").trim());
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            restaurant_hashtag_adapter = new ArrayAdapter(getApplicationContext(),
                    R.layout.custom_dropdown,
                    restaurant_hashtag);
            search_text.setAdapter(restaurant_hashtag_adapter);
        }
    }

    /**
     * Requests cuisine names. This request sends the profile id under the key "unique_id", while
     * the name and hashtag lookups send it as "tbl_user_profileunique_id".
     */
    public void api_get_cuisine() {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_rest_cuisine";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_three(this,params).execute();
        } else {
            Apputil.No_network_connection(this);
        }

    }

    /**
     * Fills restaurant_cuisine only and attaches no adapter; the list reaches the user only
     * through the Filter extras.
     */
    @Override
    public void onString_is_three(String response) {
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    restaurant_cuisine.add(jsonObject.getString("cusine_name").trim());
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    public void method_Fb_frilist() {
        try {
            JSONArray friends = new JSONArray(sessionManager.getUser_mobilenumber_list());
            for (int i = 0; i < friends.length(); i++) {
                JSONObject userobj = friends.getJSONObject(i);
                restaurant_facebook_name.add("@"+userobj.getString("friend_name").trim());
                getID_fromname.put(userobj.getString("friend_name").trim(),userobj.getString("friends_facebook_id").trim());
            }
            restaurant_facebook = new ArrayAdapter(getApplicationContext(),
                    R.layout.custom_dropdown,
                    restaurant_facebook_name);
        } catch (JSONException e) {
        }
    }

    /**
     * Fetches the user's Graph friends with name and picture, up to 5000 per request. The
     * completion callback then starts method_Fb_frilist_new, so the second request runs only after
     * this one has finished, including when parsing fails.
     */
    public void method_Fb_apuser() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject object_one = graphobject.getJSONObject("picture");
                                JSONObject url = object_one.getJSONObject("data");
                                String app_user_id = graphobject.getString("id");
                                String app_user_name = graphobject.getString("name");
                                String app_user_image = url.getString("url");
                                // The key joins name and picture URL with "_", so two friends with
                                // the same name but different pictures stay apart.
                                array_app_user_name.add(graphobject.getString("name") + "_" + url.getString("url"));
                                stringHashMap.put(graphobject.getString("name") + "_" + url.getString("url"), graphobject.getString("id"));
                            }
                        } catch (Exception e) {
                        }
                        method_Fb_frilist_new();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Fetches taggable friends and matches each one to a friend from method_Fb_apuser by the same
     * "name_url" key, so the real Graph id can be attached where one is known.
     */
    public void method_Fb_frilist_new() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject object_one = graphobject.getJSONObject("picture");
                                JSONObject url = object_one.getJSONObject("data");
                                JSONObject create_obj = new JSONObject();
                                String key_is = "";
                                // A match takes the id from stringHashMap. An unmatched friend
                                // uses the "name_url" key itself as its friends_facebook_id.
                                if (array_app_user_name.contains(graphobject.getString("name") + "_" + url.getString("url"))) {
                                    key_is = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj.put("friends_facebook_id", key_is);
                                    final_stringHashMap_fri.put(graphobject.getString("name").trim(), key_is);
                                } else {
                                    key_is = graphobject.getString("name") + "_" + url.getString("url");
                                    create_obj.put("friends_facebook_id", key_is);
                                    final_stringHashMap_fri.put(graphobject.getString("name").trim(), key_is);
                                }
                                create_obj.put("fb_user_name","@"+ graphobject.getString("name").trim());
                                restaurant_facebook_name.add("@"+graphobject.getString("name").trim());
                                api_friend_array.put(create_obj);
                            }
                        } catch (Exception e) {
                        }
                        // The adapter is rebuilt from the enlarged list but not attached; the text
                        // watcher attaches it when "@" is typed. The loader is hidden here as
                        // well.
                        restaurant_facebook = new ArrayAdapter(getApplicationContext(),
                                R.layout.custom_dropdown,
                                restaurant_facebook_name);
                        no_menu.setVisibility(View.VISIBLE);
                        Apputil.hideloading();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Builds the search request from the tag lists and filter fields and sends it through
     * Task_Restaurant_Trend; onGetRestaurants_trend receives the page.
     */
    public void api_get_user(){
        // Each list is joined with commas, or becomes "" when empty; ["#a","#b"] becomes "#a,#b".
        if (searched_final_cusine_tag.size() != 0) {
            commo_searched_final_cusine_tag = TextUtils.join(",", searched_final_cusine_tag);
        } else {
            commo_searched_final_cusine_tag = "";
        }
        if (searched_restaurant_hashtag.size() != 0) {
            commo_searched_restaurant_hashtag = TextUtils.join(",", searched_restaurant_hashtag);
        } else {
            commo_searched_restaurant_hashtag = "";
        }
        if (searched_restaurant_facebook_ID.size() != 0) {
            commo_searched_restaurant_facebook_name_without_at = TextUtils.join(",", searched_restaurant_facebook_ID);
        } else {
            commo_searched_restaurant_facebook_name_without_at = "";
        }
        if (searched_restaurant_id.size() != 0) {
            commo_array_restaurant_id = TextUtils.join(",", searched_restaurant_id);
        } else {
            commo_array_restaurant_id = "";
        }
        if (array_restaurant_name.size() != 0) {
            commo_array_restaurant_name = TextUtils.join(",", array_restaurant_name);
        } else {
            commo_array_restaurant_name = "";
        }
        commo_array_restaurant_city = "";
        if (array_restaurant_city.size() != 0) {
            commo_array_restaurant_city = TextUtils.join(",", array_restaurant_city);
        } else {
            commo_array_restaurant_city = "";
        }
        if (Apputil.checkInternetConnection()) {
            // The blocking loader appears only for the first page; next-page loads run without it.
            if (is_offset == 0) {
                Apputil.showloading(this);
            }
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                if (Apputil.isEmpty(commo_array_restaurant_name) == false) {
                    params.put("rest_name", commo_array_restaurant_name.trim());
                } else {
                    params.put("rest_name", "");
                }
                if (Apputil.isEmpty(commo_array_restaurant_id) == false) {
                    params.put("rest_unique_id", commo_array_restaurant_id.trim());
                } else {
                    params.put("rest_unique_id", "");
                }
                if (Apputil.isEmpty(commo_array_restaurant_city) == false) {
                    params.put("restaurant_city", commo_array_restaurant_city.trim());
                } else {
                    params.put("restaurant_city", "");
                }
                if (Apputil.isEmpty(final_pincode) == false) {
                    params.put("restaurant_pincode", final_pincode.trim());
                } else {
                    params.put("restaurant_pincode", "");
                }
                if (Apputil.isEmpty(commo_searched_restaurant_hashtag) == false) {
                    params.put("rest_hastags", commo_searched_restaurant_hashtag);
                } else {
                    params.put("rest_hastags", "");
                }
                if (Apputil.isEmpty(commo_searched_restaurant_facebook_name_without_at) == false) {
                    params.put("sponsor", commo_searched_restaurant_facebook_name_without_at);
                } else {
                    params.put("sponsor", "");
                }
                if (Apputil.isEmpty(commo_searched_final_cusine_tag) == false) {
                    params.put("rest_cusine", commo_searched_final_cusine_tag);
                } else {
                    params.put("rest_cusine", "");
                }
                // trend_ratio goes out as a number when set and as an empty string otherwise, so
                // the field's JSON type depends on the filter.
                if (Apputil.isEmpty(final_trend_ratio) == false) {
                    params.put("trend_ratio", Integer.parseInt(final_trend_ratio));
                } else {
                    params.put("trend_ratio", "");
                }

                if (Apputil.isEmpty(final_low_distance) == false) {
                    params.put("low_distance", final_low_distance);
                } else {
                    params.put("low_distance", "");
                }
                if (Apputil.isEmpty(final_high_distance) == false) {
                    params.put("high_distance", final_high_distance);
                } else {
                    params.put("high_distance", "");
                }
                if (Apputil.isEmpty(final_low_discount) == false) {
                    params.put("low_discount", final_low_discount);
                } else {
                    params.put("low_discount", "");
                }
                if (Apputil.isEmpty(final_high_discount) == false) {
                    params.put("high_discount", final_high_discount);
                } else {
                    params.put("high_discount", "");
                }
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                // This is a row offset: with page_size 20, is_offset 3 sends 60.
                params.put("offset", page_size * is_offset);
                params.put("facebook_id", sessionManager.get_facebook_profile());
                Log.e("params_is_search","params_is_search : "+params);
                JSONArray jsonArray = new JSONArray();
                // Stored friend ids go out as a JSON array, or as an empty array when none are
                // stored. If that text fails to parse, the catch skips the put and the request is
                // sent without fb_user_fri.
                if(Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())==false) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri",jsonArray);
            }catch (JSONException e){
                e.printStackTrace();
            }
            new Task_Restaurant_Trend(this, params,"get_search_restaurant").execute();
        }else {
            // Offline, the guard is reset so a later scroll can try the same page again.
            if(snackbar!=null && snackbar.isShown())
                snackbar.dismiss();
            loading_pager = true;
            Apputil.No_network_connection(this);
        }
    }

    /**
     * Appends each row, parsed by Gson into a Restaurant, to the static results list, then either
     * refreshes the adapter for a next page or shows the first page.
     */
    @Override
    public void onGetRestaurants_trend(String response) {
        if (response != null) {
            int row_count = 0;
            try {
                // If parsing fails, rows read before the error stay in the list, and row_count
                // already holds the full array length.
                JSONArray restaurants = new JSONArray(response);
                row_count = restaurants.length();
                for (int i = 0; i < restaurants.length(); i++) {
                    JSONObject restaurantJson = restaurants.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant restaurant = gson.fromJson(restaurantJson.toString(), Restaurant.class);
                    final_restaurantSearch_array.add(restaurant);
                }
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }
            Log.e("current_array_is","current_array_is "+row_count);
            // The end of the results is detected by page length: a full page of 20 rows means more
            // may follow, and anything shorter (for example 7) sets no_content so scrolling only
            // shows a snackbar.
            no_content = row_count != page_size ? true : false;
            Log.e("current_array_is","current_array_is "+no_content);
            if(snackbar!=null && snackbar.isShown())
                snackbar.dismiss();
            // For a next page the existing adapter is notified. This relies on mAdapter having
            // been created by the first-page response.
            if (Apputil.isEmpty(adapter_or_reload)==false) {
                Log.e("my_final_restaurantSearch_array","my_final_restaurantSearch_array"+final_restaurantSearch_array.size());
                if(final_restaurantSearch_array.size()!=0)
                mAdapter.notifyDataSetChanged();
            } else {
                // For a first page, an empty result shows the empty-state text. Otherwise a new
                // adapter is built on the static list.
                if(final_restaurantSearch_array.size()== 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else{
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new RestaurantAdapter(final_restaurantSearch_array, this,"get_search_restaurant");
                    mListView.setAdapter(mAdapter);
                    mAdapter.setRestaurantList(final_restaurantSearch_array);
                }
            }

        }
        // Runs even for a null response, so paging is re-enabled and the loader is always
        // dismissed.
        loading_pager = true;
        Apputil.hideloading();
    }


    /**
     * Applies the Filter screen's choices: every tag and searched list is replaced with the values
     * returned, then a fresh search starts from page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult come","onActivityResult come");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == my_request_code) {
            Log.e("onActivityResult my_request_code","onActivityResult my_request_code");
            if (resultCode == 369) {
                Log.e("onActivityResult 369","onActivityResult 369");
                if(data!=null) {
                    // The filter icon changes to its dotted form, marking that filter values are
                    // active.
                    img_filter.setImageResource(R.drawable.filterdot);
                    // Tags and searched lists are cleared first, so the returned values replace
                    // the earlier search rather than add to it.
                    mTagContainerLayout.removeAllTags();
                    searched_restaurant_hashtag.clear();
                    searched_final_cusine_tag.clear();
                    searched_restaurant_facebook_ID.clear();
                    searched_restaurant_facebook_name.clear();
                    searched_restaurant_facebook_name_without_at.clear();
                    searched_restaurant_array.clear();
                    searched_restaurant_id.clear();
                    combo_name_city = "";
                    if (Apputil.isEmpty(data.getStringExtra("final_hash_tag")) == false) {
                        // Comma-separated extras are split and each item is trimmed, so "#a, #b"
                        // gives the tags "#a" and "#b".
                        List<String> list_one = new ArrayList<>(Arrays.asList(data.getStringExtra("final_hash_tag").trim().split(",")));
                        if (list_one.size() > 0) {
                            for (int a = 0; a < list_one.size(); a++) {
                                searched_restaurant_hashtag.add(list_one.get(a).trim());
                                mTagContainerLayout.addTag(list_one.get(a).trim());
                            }
                        }
                    }
                    if (Apputil.isEmpty(data.getStringExtra("final_friends")) == false) {
                        List<String> list_one = new ArrayList<>(Arrays.asList(data.getStringExtra("final_friends").trim().split(",")));
                        if (list_one.size() > 0) {
                            for (int a = 0; a < list_one.size(); a++) {
                                // Friend ids are looked up by the name without "@", the same way
                                // as for a dropdown pick.
                                searched_restaurant_facebook_ID.add(getID_fromname.get(list_one.get(a).trim().replace("@","")));
                                searched_restaurant_facebook_name.add(list_one.get(a).trim());
                                searched_restaurant_facebook_name_without_at.add(list_one.get(a).trim().replace("@",""));
                                mTagContainerLayout.addTag(list_one.get(a).trim());
                            }
                        }
                    }
                    // Cuisine choices join the request but, unlike the other filters, do not get
                    // tags.
                    if (Apputil.isEmpty(data.getStringExtra("final_cusine_tag")) == false) {
                        List<String> list_one = new ArrayList<>(Arrays.asList(data.getStringExtra("final_cusine_tag").trim().split(",")));
                        if (list_one.size() > 0) {
                            for (int a = 0; a < list_one.size(); a++) {
                                searched_final_cusine_tag.add(list_one.get(a).trim());
                            }
                        }
                    }
                    // With both name and city, one tag "name,city" is made, such as "Cafe,Pune"
                    // with no space; onTagCrossClick ignores spaces and commas, so it still
                    // matches this tag.
                    if(Apputil.isEmpty(data.getStringExtra("final_name")) == false && Apputil.isEmpty(data.getStringExtra("final_city")) == false) {
                        final_name = data.getStringExtra("final_name");
                        final_city = data.getStringExtra("final_city");
                        searched_restaurant_array.add(final_name +","+ final_city);
                        mTagContainerLayout.addTag(final_name +","+ final_city);
                        combo_name_city = final_name +","+ final_city;
                    }
                    else if(Apputil.isEmpty(data.getStringExtra("final_name")) == false) {
                        final_name = data.getStringExtra("final_name");
                        final_city = "";
                        searched_restaurant_array.add(final_name);
                        mTagContainerLayout.addTag(final_name);
                        combo_name_city = final_name;
                    }
                    else if(Apputil.isEmpty(data.getStringExtra("final_city")) == false) {
                        final_name = "";
                        final_city = data.getStringExtra("final_city");
                        searched_restaurant_array.add(final_city);
                        mTagContainerLayout.addTag(final_city);
                        combo_name_city = final_city;
                    }
                    else   {
                        final_name = "";
                        final_city = "";
                    }
                    // The name and city lists are set to exactly one entry each, which may be "".
                    // Joining [""] gives "", so the field is sent empty.
                    array_restaurant_name.clear();
                    array_restaurant_city.clear();
                    array_restaurant_name.add(final_name);
                    array_restaurant_city.add(final_city);
                    // The pincode gets its own tag and is kept in final_pincode_pass so the next
                    // Filter launch shows it.
                    if(Apputil.isEmpty(data.getStringExtra("final_pincode")) == false) {
                        final_pincode = data.getStringExtra("final_pincode");
                        final_pincode_pass = final_pincode;
                        mTagContainerLayout.addTag(final_pincode);
                    }
                    else {
                        final_pincode = "";
                        final_pincode_pass = final_pincode;
                    }
                    // Each range filter falls back to "" when not returned, which api_get_user
                    // sends as an empty field.
                    if(Apputil.isEmpty(data.getStringExtra("final_trend_ratio")) == false) {
                        final_trend_ratio = data.getStringExtra("final_trend_ratio");
                    }
                    else {
                        final_trend_ratio = "";
                    }
                    if(Apputil.isEmpty(data.getStringExtra("final_low_distance")) == false) {
                        final_low_distance = data.getStringExtra("final_low_distance");
                    }
                    else {
                        final_low_distance = "";
                    }
                    if(Apputil.isEmpty(data.getStringExtra("final_high_distance")) == false) {
                        final_high_distance = data.getStringExtra("final_high_distance");
                    }
                    else {
                        final_high_distance = "";
                    }
                    if(Apputil.isEmpty(data.getStringExtra("final_low_discount")) == false) {
                        final_low_discount = data.getStringExtra("final_low_discount");
                    }
                    else {
                        final_low_discount = "";
                    }
                    if(Apputil.isEmpty(data.getStringExtra("final_high_discount")) == false) {
                        final_high_discount = data.getStringExtra("final_high_discount");
                    }
                    else {
                        final_high_discount = "";
                    }
                    // Resets paging and empties the results so the response builds a new first
                    // page.
                    loading_pager = true;
                    no_content = false;
                    is_offset = 0;
                    adapter_or_reload = "";
                    final_restaurantSearch_array.clear();
                    api_get_user();
                }
            }
        }
    }

    /**
     * Static, so the results outlive this activity instance. onCreate clears it, the adapter is
     * built on it, and onResume indexes into it by position.
     */
    public static ArrayList<Restaurant> final_restaurantSearch_array = new ArrayList<>();


    /**
     * The toolbar's up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens LoginActivity as a dialog fragment with key_login set to "fri_search", which marks
     * where the login was asked for.
     */
    private void login_popup() {
        FragmentManager fm = getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", "fri_search");
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }

    /**
     * Applies a bookmark change recorded in the session by another screen. A bookmark_resume of
     * "true" with tab_position "3" marks row 3 as bookmarked, and any other value unmarks it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Apputil.isEmpty(sessionManager.get_bookmark_resume())==false &&  Apputil.isEmpty(sessionManager.get_tab_position())==false){

            int pos_is = Integer.parseInt(sessionManager.get_tab_position());
            if(sessionManager.get_bookmark_resume().equalsIgnoreCase("true")){
                final_restaurantSearch_array.get(pos_is).setIs_bookmarked(true);
            }
            else {
                final_restaurantSearch_array.get(pos_is).setIs_bookmarked(false);
            }
            // The flag is cleared after use, so the change is applied only once.
            sessionManager.set_bookmark_resume("");
        }
        // The adapter is refreshed whenever it exists, so a changed bookmark shows on return.
        if(mAdapter!=null)
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Permission results go to the framework first, then to permissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A row's call button (RestaurantViewModel) and the recommend dialog's photo ask through this screen.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
