/*
 * Shows restaurants as markers on a Google map, filtered by a row of five category cards and by
 * tags built in an autocomplete search box. onCreate loads hashtag suggestions (then Facebook
 * friend names when logged in), wires the search box and tag list, and asks for the map; every
 * filter change edits the tag lists and calls api_get_user, whose reply reaches
 * onGetRestaurants_trend and redraws the markers, or waits in map_reply until onMapReady stores
 * the map. Tapping a marker fetches that restaurant through api_restaurants_single, and
 * onString_is_two opens it in a dialog. api_restaurants_single, api_get_restaurants and
 * api_rest_hashtag set the shared static Endpoints.urlactionname just before starting their task.
 * my_position picks the category flag sent to the server and the card drawn in red.
 */
package com.telderia.foodz;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.Task.Task_Restaurant_Trend;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.callbacks.RequestString_two;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Maps_modal;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map-ready callback and info-window listener, and the receiver of four
 * async tasks: RequestString brings restaurant name suggestions, RequestString_one hashtags,
 * RequestString_two a single restaurant, and RestarauntCallbackListenerTrend the list of
 * restaurants to draw on the map.
 */
public class Maps extends AppCompatActivity implements
        OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener,
        RequestString,
        RequestString_one,
        RequestString_two, RestarauntCallbackListenerTrend {
    private GoogleMap mMap;
    /**
     * Replaced in onCreate with five titles from string resources, in card order; index 0 to 4
     * lines up with my_position and with card_image.
     */
    String[] card_tittle = {};
    /**
     * Drawable names for the five cards, resolved at bind time through getIdentifier. In each
     * assignment only the entry at my_position uses a red image; note that card 2 shows the "five"
     * image and card 4 the "three" image. Tab changes replace the whole array rather than editing
     * entries.
     */
    String[] card_image = {
            "@drawable/one_red",
            "@drawable/two_grey",
            "@drawable/five_grey",
            "@drawable/four_grey",
            "@drawable/three_grey"};

    MultiSnapRecyclerView hori_listview;
    ImageView back_img;
    AutoCompleteTextView search_text;
    /**
     * Suggestion sources for search_text; onTextChanged attaches one of them depending on the
     * first typed character, and the name adapter is attached in onString_is.
     */
    ArrayAdapter restaurant_name_adapter, restaurant_hashtag_adapter, restaurant_facebook;
    TagContainerLayout mTagContainerLayout;
    RotateLoading rotateloading;
    /**
     * Selected category card, 0 to 4. Set from the intent extra in onCreate and by card clicks;
     * api_get_user turns it into one of four server flags, and 0 sends none of them.
     */
    int my_position = 0;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    ArrayList<String> city_array = new ArrayList<String>();
    ArrayList<String> restaurant_array = new ArrayList<String>();
    /**
     * "name, city" suggestions, rebuilt from scratch by each onString_is reply.
     */
    ArrayList<String> restaurant_city_array = new ArrayList<String>();
    /**
     * Hashtag suggestions appended by onString_is_one; nothing here clears it, so it is filled
     * once per onCreate.
     */
    ArrayList<String> restaurant_hashtag = new ArrayList<String>();
    ArrayList<String> restaurant_cuisine = new ArrayList<String>();
    /**
     * Friend names with a leading "@" for the dropdown; getID_fromname maps the same names without
     * "@" to their Facebook ids.
     */
    ArrayList<String> restaurant_facebook_name = new ArrayList<String>();
    /**
     * Restaurant names and cities joined with commas into rest_name and restaurant_city. A
     * dropdown pick adds a name to one and a city to the other; free text from the search key adds
     * the same text to both.
     */
    ArrayList<String> array_restaurant_name = new ArrayList<String>();
    ArrayList<String> array_restaurant_city = new ArrayList<String>();

    /**
     * Holds at most one "name, city" tag, because a dropdown pick in name mode is only accepted
     * while this list is empty.
     */
    ArrayList<String> searched_restaurant_array = new ArrayList<String>();
    ArrayList<String> searched_restaurant_hashtag = new ArrayList<String>();
    ArrayList<String> searched_final_cusine_tag = new ArrayList<String>();
    ArrayList<String> searched_restaurant_facebook_name = new ArrayList<String>();
    ArrayList<String> searched_restaurant_facebook_name_without_at = new ArrayList<String>();
    /**
     * Facebook ids of friend tags, sent joined by commas as "sponsor"; kept in step with the two
     * name lists above it.
     */
    ArrayList<String> searched_restaurant_facebook_ID = new ArrayList<String>();
    /**
     * Cleared whenever a dropdown pick adds a tag and whenever a tag is removed, before the map is
     * fetched again.
     */
    public static ArrayList<Restaurant> final_restaurantSearch_array = new ArrayList<Restaurant>();
    /**
     * These comma-joined strings are rebuilt at the start of every api_get_user call, so they
     * never outlive the lists they come from.
     */
    String commo_searched_restaurant_hashtag;
    String commo_searched_final_cusine_tag;
    String commo_searched_restaurant_facebook_name_without_at;
    String commo_array_restaurant_name;
    String commo_array_restaurant_city;
    String final_city, final_name;
    String final_pincode;
    /**
     * Exact text of the current dropdown name/city tag; tag removal compares against it to tell
     * that tag apart from free-text ones.
     */
    String combo_name_city;

    String final_low_distance = "", final_high_distance = "";
    String final_low_discount = "", final_high_discount = "";
    /**
     * Search mode: "at", "hash" or "res_name", set from the first character in onTextChanged and
     * read by the item-click and search-key handlers. Stays "" until something is typed.
     */
    String type_of_search = "";
    /**
     * Read once in onCreate, so logging in while this screen is open does not change it here.
     */
    boolean is_login;
    /**
     * Friend name (trimmed, no "@") to Facebook id; filled by method_Fb_frilist.
     */
    HashMap<String, String> getID_fromname = new HashMap<String, String>();
    int is_offset = 0;
    int page_size = 20;
    /**
     * Every map entry parsed by Gson is appended here; onGetRestaurants_trend adds to it without
     * clearing it.
     */
    ArrayList<Maps_modal> maps_modals = new ArrayList<Maps_modal>();
    String final_trend_ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Extras are optional; without them my_position stays 0, the first card.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            my_position = b.getInt("my_position_is");
        }
        // Session values are read before any request is built, because api_rest_hashtag and
        // api_get_user both put facebook_user_detail fields into their params.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login = sessionManager.isLoggedIn();
        sessionManager.set_tab_name_new("Fooders_maps");
        // Titles come from string resources, which need the activity's context, so the field is
        // filled here instead of in its initializer.
        card_tittle = new String[]{getResources().getString(R.string.quick_fooders), getResources().getString(R.string.quick_friends), getResources().getString(R.string.quick_book),
                getResources().getString(R.string.quick_trend), getResources().getString(R.string.quick_deals)};

        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        back_img = (ImageView) findViewById(R.id.back_img);
        // The adapter keeps this title array, but reads card_image from the activity field at bind
        // time, so later reassignments of card_image show up after notifyDataSetChanged.
        HorizontalAdapter_maps firstAdapter = new HorizontalAdapter_maps(card_tittle);
        hori_listview = (MultiSnapRecyclerView) findViewById(R.id.hori_listview);
        LinearLayoutManager FirstManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(FirstManager);
        search_text = (AutoCompleteTextView) findViewById(R.id.search_text);
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);

        // Starts the suggestion chain: the hashtag reply in onString_is_one then loads the friend
        // list when logged in.
        api_rest_hashtag();
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With a threshold of 1, the dropdown can open after the first character.
        search_text.setThreshold(1);

        search_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handles a pick from the dropdown; the current type_of_search decides which lists
                // the picked text joins before the map is fetched again.
                String selected_text_is = (String) parent.getItemAtPosition(position);
                selected_text_is = selected_text_is.trim();
                Log.e("selected_text_is", "selected_text_is is:" + selected_text_is);
                if (!Apputil.isEmpty(selected_text_is)) {
                    final_restaurantSearch_array.clear();
                    if (type_of_search.equalsIgnoreCase("at")) {
                        // The id key is the name without "@", matching how method_Fb_frilist
                        // stored it; e.g. picking "@Friend One" looks up "Friend One".
                        searched_restaurant_facebook_ID.add(getID_fromname.get(selected_text_is.replace("@", "")));
                        searched_restaurant_facebook_name.add(selected_text_is);
                        searched_restaurant_facebook_name_without_at.add(selected_text_is.replace("@", ""));
                        mTagContainerLayout.addTag(selected_text_is);
                        search_text.setText("");
                        api_get_user();
                    } else if (type_of_search.equalsIgnoreCase("hash")) {
                        searched_restaurant_hashtag.add(selected_text_is);
                        mTagContainerLayout.addTag(selected_text_is);
                        search_text.setText("");
                        api_get_user();
                    } else if (type_of_search.equalsIgnoreCase("res_name")) {
                        // A second name pick while one name tag exists is ignored: no tag is
                        // added, the text stays and no fetch runs.
                        if (searched_restaurant_array.size() == 0) {
                            // Splits on commas, e.g. "Green Bowl, Pune" gives ["Green Bowl", "
                            // Pune"], so final_name is "Green Bowl" and final_city "Pune". With
                            // fewer than two parts final_city is not assigned here and keeps its
                            // previous value.
                            List<String> list_one = new ArrayList<String>(Arrays.asList(selected_text_is.trim().split(",")));
                            if (!Apputil.isEmpty(list_one.get(0))) {
                                final_name = list_one.get(0).trim();
                            } else final_name = "";
                            if (list_one.size() >= 2) {
                                if (!Apputil.isEmpty(list_one.get(1))) {
                                    final_city = list_one.get(1).trim();
                                } else final_city = "";
                            }
                            array_restaurant_name.add(final_name);
                            array_restaurant_city.add(final_city);
                            searched_restaurant_array.add(selected_text_is.trim());
                            mTagContainerLayout.addTag(selected_text_is.trim());
                            // Saved so that onTagCrossClick can recognise this tag and undo the
                            // split name and city.
                            combo_name_city = selected_text_is.trim();
                            search_text.setText("");
                            api_get_user();
                        }

                    }
                }
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first character picks the mode, and it is checked again on every
                // change, so deleting a leading "@" or "#" switches mode.
                if (s.length() > 0) {
                    if (String.valueOf(s.charAt(0)).equalsIgnoreCase("@")) {
                        // When not logged in, each change while the text starts with "@" opens the
                        // login dialog and leaves type_of_search at its previous value.
                        if (is_login) {
                            type_of_search = "at";
                            Log.e("at", restaurant_facebook + "");
                            search_text.setAdapter(restaurant_facebook);
                        } else {
                            login_popup();
                        }

                    } else if (String.valueOf(s.charAt(0)).equalsIgnoreCase("#")) {
                        type_of_search = "hash";
                        Log.e("hash", restaurant_facebook + "");
                        search_text.setAdapter(restaurant_hashtag_adapter);

                    } else {
                        type_of_search = "res_name";
                        // The name search is sent only when the text is exactly two characters
                        // long, e.g. "gr"; longer input is filtered locally by the adapter from
                        // that reply.
                        if (s.length() == 2)
                            api_get_restaurants(s.toString());

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Handles the keyboard search key for text the user did not pick from the dropdown.
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!Apputil.isEmpty(v.getText().toString())) {
                        // In name mode the same free text is sent as rest_name, restaurant_city
                        // and restaurant_pincode. Unlike a dropdown pick, this path neither clears
                        // final_restaurantSearch_array nor limits how many such tags exist.
                        if (type_of_search.equalsIgnoreCase("res_name")) {
                            array_restaurant_name.add(v.getText().toString().trim());
                            array_restaurant_city.add(v.getText().toString().trim());
                            final_pincode = v.getText().toString().trim();
                            mTagContainerLayout.addTag(v.getText().toString().trim());
                            search_text.setText("");
                            api_get_user();
                        } else if (type_of_search.equalsIgnoreCase("hash")) {
                            // Spaces are stripped, so "# veg food" becomes the tag "#vegfood".
                            // Friend mode ("at") adds nothing on the search key.
                            searched_restaurant_hashtag.add(v.getText().toString().replace(" ", "").trim());
                            mTagContainerLayout.addTag(v.getText().toString().replace(" ", "").trim());
                            search_text.setText("");
                            api_get_user();
                        }
                    }
                    // Any search action is reported as handled, even with empty text, so the
                    // keyboard does not treat it further.
                    handled = true;
                }
                return handled;
            }
        });

        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // The tag's first character selects which lists to clean: "@" friend lists, "#"
                // hashtags, anything else the name, city and pincode fields.
                String my_tag = mTagContainerLayout.getTagText(position);
                Log.e("removed_tag", "removed_tag is: " + my_tag);
                if (String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("@")) {
                    // remove(Object) drops only the first equal element, so a tag added twice
                    // leaves one copy in each list.
                    searched_restaurant_facebook_ID.remove(getID_fromname.get(my_tag.replace("@", "")));
                    searched_restaurant_facebook_name.remove(my_tag);
                    searched_restaurant_facebook_name_without_at.remove(my_tag.replace("@", ""));
                } else if (String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("#")) {
                    searched_restaurant_hashtag.remove(my_tag);
                } else {
                    // Compares ignoring commas, spaces and case, so "Green Bowl, Pune" matches
                    // "green bowl,pune"; both reduce to "greenbowlpune". A match means the tag
                    // came from the dropdown and must be split back into name and city.
                    if (!Apputil.isEmpty(combo_name_city)) {
                        if (combo_name_city.replace(",", "").replace(" ", "").trim().equalsIgnoreCase(my_tag.replace(",", "").replace(" ", "").trim())) {
                            Log.e("combo_name_city", "combo_name_city_if");
                            List<String> list_one = new ArrayList<String>(Arrays.asList(my_tag.split(",")));
                            if (!Apputil.isEmpty(list_one.get(0))) {
                                final_name = list_one.get(0).trim();
                            } else final_name = "";
                            if (list_one.size() >= 2) {
                                if (!Apputil.isEmpty(list_one.get(1))) {
                                    final_city = list_one.get(1).trim();
                                } else final_city = "";
                            }
                            // Name and city were added to separate lists, so each part is removed
                            // on its own; removing from searched_restaurant_array afterwards lets
                            // the next dropdown name pick be accepted.
                            array_restaurant_name.remove(final_name);
                            array_restaurant_city.remove(final_city);
                            final_name = "";
                            final_city = "";
                            combo_name_city = "";
                            searched_restaurant_array.remove(my_tag);
                        } else {
                            Log.e("combo_name_city", "combo_name_city_else");
                            // A free-text tag was added whole to both lists and to the pincode, so
                            // all three are undone.
                            array_restaurant_name.remove(my_tag);
                            array_restaurant_city.remove(my_tag);

                            final_pincode = "";
                        }
                    } else {
                        // With no dropdown name tag saved, any non-prefixed tag is treated as free
                        // text.
                        array_restaurant_name.remove(my_tag);
                        array_restaurant_city.remove(my_tag);
                        final_pincode = "";
                    }
                }
                // The lists are updated before the tag goes. Refetches with the tags that remain;
                // removing the last one brings back every marker.
                mTagContainerLayout.removeTag(position);
                final_restaurantSearch_array.clear();
                api_get_user();
            }
        });

        // The map arrives later in onMapReady; mMap stays null until then, and a map reply that
        // comes first waits in map_reply.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback lands in onMapReady on this activity; nothing in onCreate waits for it.
        mapFragment.getMapAsync(this);
        // Sets the starting card's red image, tab name and toast from the intent position. This
        // runs before setAdapter below, so the first bind already sees the right card_image.
        if (my_position == 0) {
            card_image = new String[]{
                    "@drawable/one_red",
                    "@drawable/two_grey",
                    "@drawable/five_grey",
                    "@drawable/four_grey",
                    "@drawable/three_grey"};
            sessionManager.set_tab_name_new("Fooders_maps");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_fooders), Toast.LENGTH_LONG).show();
        } else if (my_position == 1) {
            card_image = new String[]{
                    "@drawable/one_grey",
                    "@drawable/two_red",
                    "@drawable/five_grey",
                    "@drawable/four_grey",
                    "@drawable/three_grey"};
            sessionManager.set_tab_name_new("popular_maps");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_recom), Toast.LENGTH_LONG).show();
        } else if (my_position == 2) {
            // Scrolls the horizontal row so later cards are visible, 20 pixels from the start
            // edge.
            FirstManager.scrollToPositionWithOffset(2, 20);
            sessionManager.set_tab_name_new("book_maps");
            card_image = new String[]{
                    "@drawable/one_grey",
                    "@drawable/two_grey",
                    "@drawable/five_red",
                    "@drawable/four_grey",
                    "@drawable/three_grey"};
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_book), Toast.LENGTH_LONG).show();
        } else if (my_position == 3) {
            FirstManager.scrollToPositionWithOffset(4, 20);
            sessionManager.set_tab_name_new("trend_maps");
            card_image = new String[]{
                    "@drawable/one_grey",
                    "@drawable/two_grey",
                    "@drawable/five_grey",
                    "@drawable/four_red",
                    "@drawable/three_grey"};
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_trend), Toast.LENGTH_LONG).show();
        } else if (my_position == 4) {
            FirstManager.scrollToPositionWithOffset(4, 20);
            sessionManager.set_tab_name_new("discount_maps");
            card_image = new String[]{
                    "@drawable/one_grey",
                    "@drawable/two_grey",
                    "@drawable/five_grey",
                    "@drawable/four_grey",
                    "@drawable/three_red"};
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_offer), Toast.LENGTH_LONG).show();
        }

        hori_listview.setAdapter(firstAdapter);
        // First map fetch with the starting category; its reply may arrive before the map does.
        api_get_user();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setBuildingsEnabled(false);
        // The marker click listener is set only once the map exists.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // the marker snippet holds the restaurant's unique id
                restaurant_id = marker.getSnippet();
                Log.e("marker_is ", "marker_is: " + restaurant_id);
                api_restaurants_single(restaurant_id);
                // Returning false keeps the map's default behaviour, which centres on the marker
                // and opens its info window.
                return false;
            }
        });
        // Draws a reply that came before the map was ready.
        if (map_reply != null) {
            onGetRestaurants_trend(map_reply);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Uses restaurant_id saved by the last marker click rather than the marker passed in.
        if (!restaurant_id.equalsIgnoreCase("Your are here")) {
            Log.e("marker_is ", "marker_is: " + restaurant_id);
            api_restaurants_single(restaurant_id);
        }
    }

    /**
     * Fetches one restaurant by its unique id; the loading dialog shown here is hidden by
     * onString_is_two on every path.
     */
    public void api_restaurants_single(String unique_id) {

        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(Maps.this);
            Endpoints.urlactionname = "restaurants/single_rest";
            JSONObject params = new JSONObject();
            try {
                params.put("rest_unique_id", unique_id);
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                params.put("facebook_id", sessionManager.get_facebook_profile());
                params.put("magic_van_enables", "");
                params.put("taste", "");
                Log.e("params_single", "params_single is: " + params);
                // Stored friend data is sent as a JSON array, empty when none is stored; if the
                // stored text fails to parse, the exception skips the fb_user_fri key but the
                // earlier keys are still sent.
                JSONArray jsonArray = new JSONArray();
                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_two(Maps.this, params).execute();
        } else {
            Apputil.No_network_connection(Maps.this);
        }
    }

    Restaurant restaurant;

    /**
     * Expects a JSON array and uses only its first object; an empty array throws JSONException at
     * getJSONObject(0), which hides the loading dialog without opening the details.
     */
    @Override
    public void onString_is_two(String response) {
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Log.e("jsonObject", "jsonObject is: " + jsonObject);
                Gson gson = new Gson();
                restaurant = gson.fromJson(jsonObject.toString(), Restaurant.class);
                Apputil.hideloading();
                // Keeps the newest dialog in the field; a new marker tap replaces it.
                mapview_dialog = new Mapview_dialog(this, restaurant);
                mapview_dialog.show(getFragmentManager(), "maps dialog");
            } catch (JSONException e) {
                e.printStackTrace();
                Apputil.hideloading();
            }

        } else {
            Apputil.hideloading();
        }
    }


    Mapview_dialog mapview_dialog;


    /**
     * Opens the login dialog with key_login "fri_search", used when friend search is tried while
     * logged out.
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
     * Asks the server for restaurants matching the two typed characters; the reply arrives in
     * onString_is.
     */
    public void api_get_restaurants(String rest_is) {

        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_restaurant_search";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("rest_name", rest_is);
                Log.e("api_get_restaurants", "api_get_restaurants" + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString(Maps.this, params).execute();
        } else {
            Apputil.No_network_connection(Maps.this);
        }
    }

    /**
     * Each entry becomes "restaurant_name, city", e.g. {"restaurant_name":" Green Bowl
     * ","city":"Pune"} becomes "Green Bowl, Pune", the form the item-click handler splits on its
     * comma. A parse error keeps entries read so far and still attaches the adapter.
     */
    @Override
    public void onString_is(String response) {
        // Cleared before the null check, so a null reply empties the list without building a new
        // adapter.
        restaurant_city_array.clear();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                Log.e("api_get_restaurants", "api_get_restaurants" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    restaurant_city_array.add(jsonObject.getString("restaurant_name").trim() + ", " + jsonObject.getString("city").trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restaurant_name_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_city_array);
            search_text.setAdapter(restaurant_name_adapter);

        }
        Log.e("api_get_restaurants_over", "api_get_restaurants_over");
    }

    /**
     * Loads all hashtags once from onCreate; the reply is handled in onString_is_one.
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
            new TaskString_one(Maps.this, params).execute();
        } else {
            Apputil.No_network_connection(Maps.this);
        }
    }

    /**
     * Builds the hashtag adapter only for a non-null reply, then moves on to the friend list
     * whatever the reply was.
     */
    @Override
    public void onString_is_one(String response) {
        if (response != null) {
            Log.e("api_search_by_master_hashtag", "api_search_by_master_hashtag");
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    restaurant_hashtag.add(jsonObject.getString("hashtag").trim());
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            restaurant_hashtag_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_hashtag);
        }

        if (is_login) {
            method_Fb_frilist();
        } else {
            restaurant_facebook = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_facebook_name);
        }

    }

    /**
     * Reads friends from the Facebook Graph API path /me/friends with name and picture, up to 5000
     * per request, and runs asynchronously; onCompleted fills the name list and the name-to-id
     * map.
     */
    public void method_Fb_frilist() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/friends", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    // Any exception, including a reply with no data, ends the loop silently; the
                    // adapter is still built from whatever names were read.
                    JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                    for (int i = 0; i < graphArray.length(); i++) {

                        JSONObject graphobject = graphArray.getJSONObject(i);

                        JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                        String fb_fri_id = graphobject.getString("id");
                        String fb_fri_name = graphobject.getString("name");
                        String fb_fri_url = url.getString("url");
                        // The dropdown entry carries "@" and the map key does not, matching how
                        // the item-click handler strips "@" before the id lookup.
                        restaurant_facebook_name.add("@" + graphobject.getString("name").trim());
                        getID_fromname.put(graphobject.getString("name").trim(), graphobject.getString("id"));
                    }
                } catch (Exception e) {
                }

                restaurant_facebook = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_facebook_name);
                Apputil.hideloading();
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds and sends the main map query from every active filter and the selected card; it runs
     * after each tag change, card click and from onCreate.
     */
    public void api_get_user() {

        if (searched_final_cusine_tag.size() != 0) {
            // Lists are joined with commas, e.g. ["#veg", "#spicy"] gives "#veg,#spicy"; an empty
            // list gives "".
            commo_searched_final_cusine_tag = TextUtils.join(",", searched_final_cusine_tag);
        } else commo_searched_final_cusine_tag = "";

        if (searched_restaurant_hashtag.size() != 0) {
            commo_searched_restaurant_hashtag = TextUtils.join(",", searched_restaurant_hashtag);
        } else commo_searched_restaurant_hashtag = "";

        if (searched_restaurant_facebook_ID.size() != 0) {
            commo_searched_restaurant_facebook_name_without_at = TextUtils.join(",", searched_restaurant_facebook_ID);
        } else commo_searched_restaurant_facebook_name_without_at = "";

        if (array_restaurant_name.size() != 0) {
            commo_array_restaurant_name = TextUtils.join(",", array_restaurant_name);
        } else commo_array_restaurant_name = "";

        if (array_restaurant_city.size() != 0) {
            commo_array_restaurant_city = TextUtils.join(",", array_restaurant_city);
        } else commo_array_restaurant_city = "";


        // The spinner starts only when online and is stopped in onGetRestaurants_trend.
        if (Apputil.checkInternetConnection()) {
            rotateloading.start();
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                // Offsets are fixed at 0, so each call asks for the first page only.
                params.put("offset", 0);
                params.put("distance_offset", 0);
                params.put("facebook_id", sessionManager.get_facebook_profile());
                params.put("magic_van_enables", "");
                params.put("taste", "");


                // Exactly one of the four flags is 1 for cards 1 to 4; card 0 sends none of these
                // keys.
                if (my_position == 1) {
                    params.put("ispopular", 1);
                    params.put("isbookable", 0);
                    params.put("istrend", 0);
                    params.put("isdiscount", 0);
                } else if (my_position == 2) {
                    params.put("ispopular", 0);
                    params.put("isbookable", 1);
                    params.put("istrend", 0);
                    params.put("isdiscount", 0);
                } else if (my_position == 3) {
                    params.put("ispopular", 0);
                    params.put("isbookable", 0);
                    params.put("istrend", 1);
                    params.put("isdiscount", 0);
                } else if (my_position == 4) {
                    params.put("ispopular", 0);
                    params.put("isbookable", 0);
                    params.put("istrend", 0);
                    params.put("isdiscount", 1);
                }
                // Empty filters are sent as "" rather than left out, so every key is always
                // present.
                if (!Apputil.isEmpty(commo_array_restaurant_name)) {

                    params.put("rest_name", commo_array_restaurant_name.trim());
                } else params.put("rest_name", "");

                if (!Apputil.isEmpty(commo_array_restaurant_city)) {
                    params.put("restaurant_city", commo_array_restaurant_city.trim());
                } else params.put("restaurant_city", "");


                if (!Apputil.isEmpty(final_pincode)) {
                    params.put("restaurant_pincode", final_pincode);
                } else params.put("restaurant_pincode", "");


                if (!Apputil.isEmpty(commo_searched_restaurant_hashtag)) {
                    params.put("rest_hastags", commo_searched_restaurant_hashtag);
                } else params.put("rest_hastags", "");

                // Friend ids picked with "@" are sent under the "sponsor" key.
                if (!Apputil.isEmpty(commo_searched_restaurant_facebook_name_without_at)) {
                    params.put("sponsor", commo_searched_restaurant_facebook_name_without_at);
                } else params.put("sponsor", "");

                Log.e("Main_params", "Main_params is: " + params);
                // Same friend array as api_restaurants_single, empty when nothing is stored.
                JSONArray jsonArray = new JSONArray();
                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The "map_restaurant" argument goes to the task, whose reply comes back through
            // onGetRestaurants_trend.
            new Task_Restaurant_Trend(Maps.this, params, "map_restaurant").execute();

        } else {
            Apputil.No_network_connection(Maps.this);
        }
    }

    /**
     * Snippet of the last tapped marker, i.e. its restaurant_uniqueid.
     */
    String restaurant_id = "";
    /**
     * The newest reply that arrived before the map was ready; a later early reply overwrites an
     * earlier one.
     */
    String map_reply;

    @Override
    public void onGetRestaurants_trend(String response) {
        Log.e("Main_params_result", "Main_params_result:");
        if (response != null) {
            Log.e("maps_modals ", "maps_modals_res: " + response);
            // Before onMapReady the reply is kept, and onMapReady draws it.
            if (mMap == null) {
                map_reply = response;
                return;
            }
            // All old markers go before new ones are drawn, so an empty array leaves the map
            // blank; a null reply leaves the old markers in place.
            mMap.clear();
            try {
                JSONArray jsonArray = new JSONArray(response);
                Log.e("maps_modals ", "maps_modals_res: " + jsonArray.length());
                if (jsonArray.length() > 0) {
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        // Coordinates arrive as strings and are parsed to doubles; note the server
                        // key spelled "geo_longtitude".
                        double lat_is = Double.parseDouble(jsonObject.getString("geo_latitude"));
                        double long_is = Double.parseDouble(jsonObject.getString("geo_longtitude"));
                        final LatLng latLng_is = new LatLng(lat_is, long_is);
                        String trend_score = jsonObject.getString("trend_score");
                        int icon_marker;
                        // The score is compared as text: "1" to "5" pick map1 to map5, and
                        // anything else, such as "0", "" or "3.0", falls back to map1.
                        if (trend_score.equalsIgnoreCase("1"))
                            icon_marker = R.drawable.map1;
                        else if (trend_score.equalsIgnoreCase("2"))
                            icon_marker = R.drawable.map2;
                        else if (trend_score.equalsIgnoreCase("3"))
                            icon_marker = R.drawable.map3;
                        else if (trend_score.equalsIgnoreCase("4"))
                            icon_marker = R.drawable.map4;
                        else if (trend_score.equalsIgnoreCase("5"))
                            icon_marker = R.drawable.map5;
                        else icon_marker = R.drawable.map1;

                        // The restaurant id rides in the snippet so the marker click listener can
                        // fetch its details.
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng_is)
                                .snippet(jsonObject.getString("restaurant_uniqueid"))
                                .icon(BitmapDescriptorFactory.fromResource(icon_marker)));

                        Gson gson = new Gson();
                        Maps_modal maps_modal = gson.fromJson(jsonObject.toString(), Maps_modal.class);
                        maps_modals.add(maps_modal);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stops the spinner only when it is shown, on every path, including null and unparsable
        // replies.
        if (rotateloading.isShown()) {
            rotateloading.stop();
        }
    }

    /**
     * Renders view_custom_marker with the given image into a bitmap: inflate, measure with no
     * limits, lay out at the measured size, then draw onto an ARGB_8888 bitmap of that size.
     */
    private Bitmap getMarkerBitmapFromView(@DrawableRes int resId) {
        View customMarkerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.profile_image);
        markerImageView.setImageResource(resId);
        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        // The view's background is drawn first when it has one, then the view itself on top.
        if (drawable != null)
            drawable.draw(canvas);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Adapter for the five category cards; the highlight follows the activity's my_position and
     * card_image.
     */
    class HorizontalAdapter_maps extends RecyclerView.Adapter<HorizontalAdapter_maps.ViewHolder> {
        private String[] titles;


        public HorizontalAdapter_maps(String[] titles) {
            this.titles = titles;

        }

        @Override
        public HorizontalAdapter_maps.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_horizontal_maps, viewGroup, false);
            return new HorizontalAdapter_maps.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HorizontalAdapter_maps.ViewHolder holder, final int position) {
            String title = titles[position];
            holder.hori_tittle_view.setText(title);

            // The colour is reset before the check because holders are reused, and a recycled card
            // would otherwise keep the red title.
            holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.font_3));
            if (position == my_position) holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.desaturated_red));
            String uri = card_image[position];
            // getIdentifier accepts the "@drawable/name" form with a null type and package; it
            // returns 0 when no such drawable exists, and getDrawable(0) then throws.
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            Drawable res = getResources().getDrawable(imageResource);
            holder.hori_img_view.setImageDrawable(res);
            // Each click stores the card index, refetches the map with its flag, saves the tab
            // name, swaps card_image and redraws every card so the red highlight moves.
            // api_get_user reads only my_position, so it can run before card_image changes.
            holder.hori_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("pos", "pos: " + position);
                    if (position == 0) {
                        my_position = 0;
                        api_get_user();
                        sessionManager.set_tab_name_new("Fooders_maps");
                        card_image = new String[]{
                                "@drawable/one_red",
                                "@drawable/two_grey",
                                "@drawable/five_grey",
                                "@drawable/four_grey",
                                "@drawable/three_grey"};
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_fooders), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 1) {
                        my_position = 1;
                        api_get_user();
                        sessionManager.set_tab_name_new("popular_maps");
                        card_image = new String[]{
                                "@drawable/one_grey",
                                "@drawable/two_red",
                                "@drawable/five_grey",
                                "@drawable/four_grey",
                                "@drawable/three_grey"};
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_recom), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 2) {
                        my_position = 2;
                        api_get_user();
                        sessionManager.set_tab_name_new("book_maps");
                        card_image = new String[]{
                                "@drawable/one_grey",
                                "@drawable/two_grey",
                                "@drawable/five_red",
                                "@drawable/four_grey",
                                "@drawable/three_grey"};
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_book), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 3) {
                        my_position = 3;
                        api_get_user();
                        sessionManager.set_tab_name_new("trend_maps");
                        card_image = new String[]{
                                "@drawable/one_grey",
                                "@drawable/two_grey",
                                "@drawable/five_grey",
                                "@drawable/four_red",
                                "@drawable/three_grey"};
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_trend), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 4) {
                        my_position = 4;
                        api_get_user();
                        sessionManager.set_tab_name_new("discount_maps");
                        card_image = new String[]{
                                "@drawable/one_grey",
                                "@drawable/two_grey",
                                "@drawable/five_grey",
                                "@drawable/four_grey",
                                "@drawable/three_red"};
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tab_offer), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            // Five titles are passed in onCreate, so five cards are shown.
            return titles.length;
        }

        /**
         * Caches the title, image and card views of one row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView hori_tittle_view;
            private ImageView hori_img_view;
            private CardView hori_card_view;

            ViewHolder(View itemView) {
                super(itemView);
                hori_tittle_view = (TextView) itemView.findViewById(R.id.hori_tittle_view);
                hori_img_view = (ImageView) itemView.findViewById(R.id.hori_img_view);
                hori_card_view = (CardView) itemView.findViewById(R.id.hori_card_view);
            }
        }
    }


}
