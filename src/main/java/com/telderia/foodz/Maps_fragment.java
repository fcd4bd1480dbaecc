/*
 * Shows restaurants as markers on a Google map and narrows them with five quick-filter cards and a
 * search box whose entries become removable tags. The first character typed picks a mode: "@" for
 * friends, "#" for hashtags and anything else for restaurant names. Each mode feeds its own
 * autocomplete list, filled from server replies or from the session. Every filter change goes
 * through api_get_user, which joins the tag lists into comma-separated request fields; its reply
 * returns in onGetRestaurants_trend, which redraws the markers and moves the camera. Tapping a
 * marker fetches that restaurant by the id stored in the marker's snippet and opens it in a
 * dialog. Each request runs as a task that calls back into one of the listener methods this
 * fragment implements.
 */
package com.telderia.foodz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_six;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.Task.Task_Restaurant_Trend;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_six;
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
 * The fragment is its own listener for the map callback, the info-window click and the four
 * request replies; each task created here is given this and answers through the matching method.
 */
public class Maps_fragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
        RequestString, RequestString_six, RequestString_two, RestarauntCallbackListenerTrend {


    /**
     * Titles of the five quick-filter cards, filled from string resources in onCreateView before
     * the card adapter is built; the adapter keeps this array, so its length sets the card count.
     */
    String[] card_tittle = new String[]{};
    /**
     * Drawable names for the five cards in card order, resolved by name at bind time; the one
     * ending in _red marks the selected filter. It needs as many entries as card_tittle, because
     * onBindViewHolder indexes both with the same position.
     */
    String[] card_image = new String[]{"@drawable/one_red",
            "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey",
            "@drawable/three_grey"};

    /**
     * Selected quick filter. Values 0 to 4 match the card positions and decide the flags
     * api_get_user sends, and 5 skips the first fetch in onCreateView. Only 1 to 4 add a filter
     * flag, so 0 and any other value send none.
     */
    int my_position = 0;
    /**
     * Null until onMapReady runs; onGetRestaurants_trend and current_location_set both check it
     * before touching the map.
     */
    private GoogleMap mMap;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    ImageView back_img;
    /**
     * Read once in onCreateView; it gates the @ search mode, loading the friend list and the
     * second card.
     */
    boolean is_login;
    AutoCompleteTextView search_text;
    /**
     * Static, so every instance of this fragment shares it; this class only clears it before each
     * new search.
     */
    public static ArrayList<Restaurant> final_restaurantSearch_array = new ArrayList<Restaurant>();
    // arraylists of restaurant
    ArrayList<String> city_array = new ArrayList<String>();
    ArrayList<String> restaurant_array = new ArrayList<String>();
    ArrayList<String> restaurant_city_array = new ArrayList<String>();
    /**
     * Hashtag suggestions, appended to on each hashtag reply and backing
     * restaurant_hashtag_adapter.
     */
    ArrayList<String> restaurant_hashtag = new ArrayList<String>();
    ArrayList<String> restaurant_cuisine = new ArrayList<String>();
    /**
     * Friend suggestions, each stored as "@" plus the friend name; getID_fromname maps the same
     * name without the "@" to its Facebook id.
     */
    ArrayList<String> restaurant_facebook_name = new ArrayList<String>();
    /**
     * Suggestion adapters the search box switches among by mode; the friend and hashtag adapters
     * stay null until onString_is_six has run.
     */
    ArrayAdapter restaurant_name_adapter;
    ArrayAdapter restaurant_facebook;
    ArrayAdapter restaurant_hashtag_adapter;
    /**
     * Holds one removable tag per active filter; onTagCrossClick uses the tag text to find which
     * lists to update.
     */
    TagContainerLayout mTagContainerLayout;
    /**
     * Restaurant name values from tags, joined with commas into rest_name, with the city list
     * below feeding restaurant_city; a free-text search adds the same text to both lists.
     */
    ArrayList<String> array_restaurant_name = new ArrayList<String>();
    String commo_array_restaurant_name;
    ArrayList<String> array_restaurant_city = new ArrayList<String>();
    String commo_array_restaurant_city;
    /**
     * Holds the picked "name, city" suggestion; while it is not empty, no further suggestion can
     * be added as a tag.
     */
    ArrayList<String> searched_restaurant_array = new ArrayList<String>();
    /**
     * Hashtag tags, each with its leading "#", joined into rest_hastags.
     */
    ArrayList<String> searched_restaurant_hashtag = new ArrayList<String>();
    ArrayList<String> searched_final_cusine_tag = new ArrayList<String>();
    String commo_searched_final_cusine_tag;
    /**
     * These two name lists follow the @ tags as they are added and removed; only the id list below
     * goes into the request.
     */
    ArrayList<String> searched_restaurant_facebook_name = new ArrayList<String>();
    ArrayList<String> searched_restaurant_facebook_name_without_at = new ArrayList<String>();
    String commo_searched_restaurant_hashtag;
    /**
     * Facebook ids of the friends picked with @, joined with commas and sent as sponsor.
     */
    ArrayList<String> searched_restaurant_facebook_ID = new ArrayList<String>();
    String commo_searched_restaurant_facebook_name_without_at;
    String final_low_distance = "";
    String final_high_distance = "";
    String final_low_discount = "";
    String final_high_discount = "";
    /**
     * Both take the raw free-text search from the search key, and both are cleared when that tag
     * is removed or a card is tapped.
     */
    String final_cusine;
    String final_pincode;
    /**
     * Search mode set by the text watcher from the first character: "at", "hash" or "res_name";
     * empty until something is typed.
     */
    String type_of_search = "";
    /**
     * Maps a friend name without "@" to its Facebook id; method_Fb_frilist fills it, and it is
     * read when a friend tag is added or removed.
     */
    HashMap<String, String> getID_fromname = new HashMap<String, String>();
    int is_offset = 0;
    int page_size = 20;
    /**
     * Name and city split from the picked suggestion; for example "Cafe Uno, Pune" gives "Cafe
     * Uno" and "Pune".
     */
    String final_city;
    String final_name;
    String final_trend_ratio;
    MultiSnapRecyclerView hori_listview;
    RelativeLayout rel_id;
    /**
     * Parsed results of the last marker reply; current_location_set centres on its first entry.
     */
    ArrayList<Maps_modal> maps_modals = new ArrayList<Maps_modal>();
    /**
     * Spinner started by api_get_user and stopped at the end of onGetRestaurants_trend.
     */
    RotateLoading rotateloading;
    /**
     * Where the fragment was opened from; "sidebar" makes the back button close the drawer instead
     * of finishing the activity.
     */
    String page_is;
    Restaurant restaurant;
    /**
     * Unique id of the last tapped marker, read from its snippet.
     */
    String restaurant_id = "";
    Mapview_dialog mapview_dialog;
    /**
     * Text of the current "name, city" tag; onTagCrossClick compares against it to tell that tag
     * from free-text tags, and it is empty when no such tag exists.
     */
    String combo_name_city;

    /**
     * Builds the view, reads the arguments and session, and sets up the map, cards and search box.
     * It then starts the first requests for the selected filter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_maps_fragment, container, false);
        // Arguments are optional; without them my_position stays 0 and page_is stays null, so the
        // back button finishes the activity.
        Bundle b = getArguments();

        if (b != null) {
            my_position = b.getInt("my_position_is");
            page_is = b.getString("page_is");
        }
        // Session copies of the logged-in user's details; their hasura user id and unique id go
        // into every request this fragment makes.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        is_login = sessionManager.isLoggedIn();
        sessionManager.set_tab_name_new("Fooders_maps");
        // Resources are only reachable once the fragment is attached, so the titles are built
        // here; their order matches card_image and the position codes 0 to 4.
        card_tittle = new String[]{getResources().getString(R.string.quick_fooders),
                getResources().getString(R.string.quick_friends),
                getResources().getString(R.string.quick_book),
                getResources().getString(R.string.quick_trend),
                getResources().getString(R.string.quick_deals)
        };

        rel_id = (RelativeLayout) v.findViewById(R.id.rel_id);
        rotateloading = (RotateLoading) v.findViewById(R.id.rotateloading);
        back_img = (ImageView) v.findViewById(R.id.back_img);

        // The adapter keeps this title array but reads card_image from the field at bind time, so
        // the image set chosen below still takes effect.
        HorizontalAdapter_maps firstAdapter = new HorizontalAdapter_maps(card_tittle);

        hori_listview = (MultiSnapRecyclerView) v.findViewById(R.id.hori_listview);

        LinearLayoutManager firstManager
                = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(firstManager);

        search_text = (AutoCompleteTextView) v.findViewById(R.id.search_text);
        mTagContainerLayout = (TagContainerLayout) v.findViewById(R.id.tagcontainerLayout);

        // Looks for a map fragment already in R.id.map; when none is found, a new
        // SupportMapFragment is placed there before the map is requested.
        SupportMapFragment mSupportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mSupportMapFragment == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mSupportMapFragment).commit();
        }

        if (mSupportMapFragment != null) {
            // The map callback arrives later in onMapReady, which sets mMap. Code that runs before
            // then sees mMap as null, and a map reply that comes first waits in map_reply.
            mSupportMapFragment.getMapAsync(this);
        }

        // Chooses the highlighted card image set, the session tab name and the toast for the
        // incoming position. Position 2 scrolls the strip to its card, and positions 3 and 4 both
        // scroll item 4 to 20 pixels from the start.
        if (my_position == 0) {

            card_image = new String[]{"@drawable/one_red",
                    "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey",
                    "@drawable/three_grey"};

            sessionManager.set_tab_name_new("Fooders_maps");
            Toast.makeText(getActivity(), getResources().getString(R.string.tab_fooders), Toast.LENGTH_LONG).show();
        } else if (my_position == 1) {

            card_image = new String[]{"@drawable/one_grey",
                    "@drawable/two_red", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_grey"};

            sessionManager.set_tab_name_new("popular_maps");
            Toast.makeText(getActivity(), getResources().getString(R.string.tab_recom), Toast.LENGTH_LONG).show();

        } else if (my_position == 2) {
            firstManager.scrollToPositionWithOffset(2, 20);
            sessionManager.set_tab_name_new("book_maps");
            card_image = new String[]{"@drawable/one_grey",
                    "@drawable/two_grey", "@drawable/five_red", "@drawable/four_grey", "@drawable/three_grey"};
            Toast.makeText(getActivity(), getResources().getString(R.string.tab_book), Toast.LENGTH_LONG).show();
        } else if (my_position == 3) {
            firstManager.scrollToPositionWithOffset(4, 20);
            sessionManager.set_tab_name_new("trend_maps");

            card_image = new String[]{"@drawable/one_grey",
                    "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_red", "@drawable/three_grey"};
            Toast.makeText(getActivity(), getResources().getString(R.string.tab_trend), Toast.LENGTH_LONG).show();
        } else if (my_position == 4) {
            firstManager.scrollToPositionWithOffset(4, 20);
            sessionManager.set_tab_name_new("discount_maps");
            card_image = new String[]{"@drawable/one_grey",
                    "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_red"};
            Toast.makeText(getActivity(), getResources().getString(R.string.tab_offer), Toast.LENGTH_LONG).show();
        } else {
            card_image = new String[]{"@drawable/one_grey",
                    "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_grey"};
        }

        // Setting the adapter
        hori_listview.setAdapter(firstAdapter);
        // Position 5 starts no request. Otherwise the hashtag list is requested, then the marker
        // fetch; for position 1, a logged-out user gets the login dialog and no marker fetch.
        if (my_position != 5) {
            api_rest_hashtag();
            if (my_position == 1) {
                if (is_login) {
                    api_get_user();
                } else {
                    login_popup();
                }
            } else {
                api_get_user();
            }
        }


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Landing_page holds the drawer in a static field; it is unlocked and closed from
                // its end side.
                if ("sidebar".equalsIgnoreCase(page_is)) {
                    Landing_page.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    Landing_page.drawer.closeDrawer(Gravity.END);
                } else {
                    getActivity().finish();
                }
            }
        });



        // Suggestions appear after one character.
        search_text.setThreshold(1);

        search_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion is trimmed, then handled according to the mode the text
                // watcher last set.
                String selected_text_is = (String) parent.getItemAtPosition(position);
                selected_text_is = selected_text_is.trim();
                Log.e("selected_text_is", "selected_text_is is:" + selected_text_is);
                if (!Apputil.isEmpty(selected_text_is)) {
                    final_restaurantSearch_array.clear();
                    // For a friend, the id is looked up by the name with every "@" removed. The
                    // tag, both name lists and the id list each gain an entry before the refetch.
                    if (type_of_search.equalsIgnoreCase("at")) {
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
                        // Only one "name, city" tag is allowed at a time; a second pick is ignored
                        // until that tag is removed.
                        if (searched_restaurant_array.size() == 0) {
                            // Splits at commas, so "Cafe Uno, Pune" gives ["Cafe Uno", " Pune"],
                            // and each part is trimmed.
                            List<String> list_one = new ArrayList<String>(Arrays.asList(selected_text_is.trim().split(",")));
                            if (!Apputil.isEmpty(list_one.get(0))) {
                                final_name = list_one.get(0).trim();
                            } else {
                                final_name = "";
                            }

                            if (list_one.size() >= 2) {
                                if (!Apputil.isEmpty(list_one.get(1))) {
                                    final_city = list_one.get(1).trim();
                                } else {
                                    final_city = "";
                                }
                            }

                            // Name and city go into separate lists, while the full text is kept
                            // both as the tag and in combo_name_city so removal can recognise it.
                            array_restaurant_name.add(final_name);
                            array_restaurant_city.add(final_city);
                            searched_restaurant_array.add(selected_text_is.trim());
                            mTagContainerLayout.addTag(selected_text_is.trim());
                            combo_name_city = selected_text_is.trim();
                            // Clearing the box fires onTextChanged with empty text, which changes
                            // nothing.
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


                // The first character chooses the mode; typing "@" while logged out changes
                // neither the mode nor the adapter.
                if (s.length() > 0) {
                    if (String.valueOf(s.charAt(0)).equalsIgnoreCase("@")) {
                        if (is_login) {
                            type_of_search = "at";
                            Log.e("at", "" + restaurant_facebook);
                            search_text.setAdapter(restaurant_facebook);
                        }

                    } else if (String.valueOf(s.charAt(0)).equalsIgnoreCase("#")) {
                        type_of_search = "hash";
                        Log.e("hash", "" + restaurant_facebook);
                        search_text.setAdapter(restaurant_hashtag_adapter);
                    } else {
                        type_of_search = "res_name";

                        // The server is asked for names only when the text is exactly two
                        // characters long; its reply replaces the adapter, and later characters
                        // filter that list.
                        if (s.length() == 2) {
                            api_get_restaurants(s.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search key; the action is consumed even when the box is
                // empty, and in @ mode nothing is added.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (!Apputil.isEmpty(v.getText().toString())) {
                        // Free text in name mode is sent four times, as name, city, pincode and
                        // cuisine with the same value, but shows as a single tag.
                        if (type_of_search.equalsIgnoreCase("res_name")) {
                            array_restaurant_name.add(v.getText().toString().trim());
                            array_restaurant_city.add(v.getText().toString().trim());
                            final_pincode = v.getText().toString().trim();
                            final_cusine = v.getText().toString().trim();
                            mTagContainerLayout.addTag(v.getText().toString().trim());
                            search_text.setText("");
                            api_get_user();
                        } else if (type_of_search.equalsIgnoreCase("hash")) {
                            // Typed hashtags lose all spaces, so "#red hot" becomes the tag and
                            // filter "#redhot".
                            searched_restaurant_hashtag.add(v.getText().toString().replace(" ", "").trim());
                            mTagContainerLayout.addTag(v.getText().toString().replace(" ", "").trim());
                            search_text.setText("");
                            api_get_user();
                        }

                    }
                    return true;
                }
                return false;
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
                // The tag's first character tells which lists hold it, mirroring how the tag was
                // added.
                String my_tag = mTagContainerLayout.getTagText(position);
                Log.e("removed_tag", "removed_tag is: " + my_tag);
                if (String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("@")) {
                    // List.remove by value drops only the first equal entry, so a duplicate pick
                    // leaves one copy behind.
                    searched_restaurant_facebook_ID.remove(getID_fromname.get(my_tag.replace("@", "")));
                    searched_restaurant_facebook_name.remove(my_tag);
                    searched_restaurant_facebook_name_without_at.remove(my_tag.replace("@", ""));

                } else if (String.valueOf(my_tag.charAt(0)).equalsIgnoreCase("#")) {
                    searched_restaurant_hashtag.remove(my_tag);
                } else {

                    // A name tag is the picked suggestion when it equals combo_name_city after
                    // commas and spaces are removed and case is ignored. In that case the tag is
                    // split again to recover the name and city to remove.
                    if (!Apputil.isEmpty(combo_name_city)) {
                        if (combo_name_city.replace(",", "").replace(" ", "").trim()
                                .equalsIgnoreCase(my_tag.replace(",", "").replace(" ", "").trim())) {
                            Log.e("combo_name_city", "combo_name_city_if");
                            List<String> list_one = new ArrayList<String>(Arrays.asList(my_tag.split(",")));
                            if (!Apputil.isEmpty(list_one.get(0))) {
                                final_name = list_one.get(0).trim();
                            } else {
                                final_name = "";
                            }
                            if (list_one.size() >= 2) {
                                if (!Apputil.isEmpty(list_one.get(1))) {
                                    final_city = list_one.get(1).trim();
                                } else {
                                    final_city = "";
                                }
                            }
                            array_restaurant_name.remove(final_name);
                            array_restaurant_city.remove(final_city);
                            final_name = "";
                            final_city = "";
                            combo_name_city = "";
                            searched_restaurant_array.remove(my_tag);
                        } else {
                            Log.e("combo_name_city", "combo_name_city_else");
                            // Otherwise it is a free-text tag: its text went into both lists and
                            // into pincode and cuisine, so all four are undone.
                            array_restaurant_name.remove(my_tag);
                            array_restaurant_city.remove(my_tag);
                            final_pincode = "";
                            final_cusine = "";
                        }
                    } else {
                        array_restaurant_name.remove(my_tag);
                        array_restaurant_city.remove(my_tag);
                        final_pincode = "";
                        final_cusine = "";
                    }

                }

                // The tag view is removed only after its text was read with getTagText, which
                // needs it still in place.
                mTagContainerLayout.removeTag(position);
                final_restaurantSearch_array.clear();
                // Refetches with the tags that remain; removing the last one brings back every
                // marker.
                api_get_user();

            }
        });


        return v;
    }

    /**
     * Runs once the map is ready: stores it, sets a normal map without buildings, centres the
     * camera and installs the marker tap handler.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e("map_is_coming", "map_is_coming");
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setBuildingsEnabled(false);
        current_location_set("current");

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker's snippet holds the restaurant's unique id, set when
                // onGetRestaurants_trend drew it.
                restaurant_id = marker.getSnippet();
                Log.e("marker_is ", "marker_is: " + restaurant_id);
                api_restaurants_single(restaurant_id);
                // Returning false keeps the map's default marker behaviour, which centres on the
                // marker and opens its info window if it has one.
                return false;
            }
        });
        // Draws a marker reply that arrived before the map; map_reply is not cleared afterwards.
        if (map_reply != null) {
            onGetRestaurants_trend(map_reply);
        }
    }


    /**
     * Uses the id of the last tapped marker rather than the marker passed in, and skips the
     * request when that id equals the literal text compared here.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (!restaurant_id.equalsIgnoreCase("Your are here")) {
            Log.e("marker_is ", "marker_is: " + restaurant_id);
            api_restaurants_single(restaurant_id);
        }
    }

    /**
     * Requests one restaurant's full details; the reply arrives in onString_is_two, which hides
     * the loading dialog shown here.
     */
    public void api_restaurants_single(String unique_id) {
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(getActivity());
            // Endpoints.urlactionname is a shared static field; each request method except
            // api_get_user sets it just before creating its task.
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

                JSONArray jsonArray = new JSONArray();

                // The friends list is stored in the session as a JSON array string; when it is
                // empty, an empty array is sent.
                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri", jsonArray);

            } catch (JSONException e) {
                // A JSON error leaves params partly filled, and the request is still sent.
                e.printStackTrace();
            }
            new TaskString_two(this, params).execute();
        } else {
            Apputil.No_network_connection(getActivity());
        }
    }

    // Restaurant single
    @Override
    public void onString_is_two(String response) {

        // The reply is a JSON array whose first object is the restaurant; an empty array throws at
        // getJSONObject(0) and lands in the catch, which hides the loading dialog.
        if (response != null) {
            JSONArray array_first = null;
            try {
                array_first = new JSONArray(response);
                JSONObject jsonObject = array_first.getJSONObject(0);
                Log.e("jsonObject", "jsonObject is: " + jsonObject);

                Gson gson = new Gson();
                // Gson maps the object's keys onto Restaurant fields by name.
                restaurant = gson.fromJson(jsonObject.toString(), Restaurant.class);

                Apputil.hideloading();
                mapview_dialog = new Mapview_dialog(getActivity(), restaurant);
                // The dialog is shown through the activity's platform FragmentManager, not the
                // support one.
                mapview_dialog.show(getActivity().getFragmentManager(), "maps dialog");

            } catch (JSONException e) {
                e.printStackTrace();
                Apputil.hideloading();
            }


        } else {
            Apputil.hideloading();
        }
    }

    /**
     * Opens LoginActivity as a dialog with key_login set to "fri_search"; no fetch follows from
     * here.
     */
    private void login_popup() {
        android.app.FragmentManager fm = getActivity().getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", "fri_search");
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");

    }

    /**
     * Sends the two typed characters as rest_name; onString_is turns the reply into suggestions.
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
            new TaskString(this, params).execute();
        } else {
            Apputil.No_network_connection(getActivity());
        }

    }


    @Override
    public void onString_is(String response) {
        // Cleared even when the reply is null; in that case no new adapter is set.
        restaurant_city_array.clear();

        if (response != null) {
            JSONArray array_first = null;
            try {
                array_first = new JSONArray(response);
                Log.e("api_get_restaurants", "api_get_restaurants" + array_first.length());

                for (int i = 0; i < array_first.length(); i++) {
                    JSONObject jsonObject = array_first.getJSONObject(i);

                    // Each suggestion reads "name, city", the form onItemClick later splits at the
                    // comma.
                    restaurant_city_array.add(jsonObject.getString("restaurant_name").trim() + ", " +
                            jsonObject.getString("city").trim());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached even after a parse error, so the suggestions read before it are still
            // offered.
            restaurant_name_adapter = new ArrayAdapter(getActivity(),
                    R.layout.custom_dropdown, restaurant_city_array);
            search_text.setAdapter(restaurant_name_adapter);
        }
        Log.e("api_get_restaurants_over", "api_get_restaurants_over");
    }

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
            new TaskString_six(this, params).execute();
        } else {
            Apputil.No_network_connection(getActivity());
        }

    }

    /**
     * Adds each hashtag from the reply and builds the hashtag adapter, then builds the friend
     * adapter whether or not the reply was null.
     */
    @Override
    public void onString_is_six(String response) {
        if (response != null) {
            JSONArray array_first = null;
            Log.e("api_search_by_master_hashtag", "api_search_by_master_hashtag");
            try {
                array_first = new JSONArray(response);


                for (int i = 0; i < array_first.length(); i++) {
                    JSONObject jsonObject = array_first.getJSONObject(i);

                    restaurant_hashtag.add(jsonObject.getString("hashtag").trim());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply can arrive after the fragment is detached; getActivity() is then null and
            // no adapter is built.
            if (getActivity() != null) {
                restaurant_hashtag_adapter = new ArrayAdapter(getActivity(),
                        R.layout.custom_dropdown, restaurant_hashtag);
            }


        }
        // Logged-in users get friends from the session; others get an adapter over
        // restaurant_facebook_name, which stays empty unless it was filled earlier.
        if (is_login) {
            method_Fb_frilist();
        } else {
            if (getActivity() != null) {
                restaurant_facebook = new ArrayAdapter(getActivity(),
                        R.layout.custom_dropdown, restaurant_facebook_name);
            }

        }


    }

    /**
     * Reads the session's friend list, a JSON array of objects with friend_name and
     * friends_facebook_id. A parse error is ignored, the friends read before it stay in the lists,
     * and the adapter is not rebuilt.
     */
    public void method_Fb_frilist() {

        try {

            JSONArray friends = new JSONArray(sessionManager.getUser_mobilenumber_list());
            for (int i = 0; i < friends.length(); i++) {
                JSONObject userobj = friends.getJSONObject(i);
                restaurant_facebook_name.add("@" + userobj.getString("friend_name").trim());
                // Keyed by the trimmed name without "@", so tag text can be mapped back once its
                // "@" is removed.
                getID_fromname.put(userobj.getString("friend_name").trim(), userobj.getString("friends_facebook_id").trim());
            }

            // Built on the Facebook SDK's application context rather than the activity.
            restaurant_facebook = new ArrayAdapter(FacebookSdk.getApplicationContext(),
                    R.layout.custom_dropdown, restaurant_facebook_name);

        } catch (JSONException e) {
        }


    }

    // normal trend results
    public void api_get_user() {
        // Hides the keyboard first so the map is visible while results load.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);


        // Each filter list is joined with commas; for example hashtags ["#veg", "#spicy"] become
        // "#veg,#spicy", and an empty list gives "".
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


        if (array_restaurant_name.size() != 0) {
            commo_array_restaurant_name = TextUtils.join(",", array_restaurant_name);
        } else {
            commo_array_restaurant_name = "";
        }

        if (array_restaurant_city.size() != 0) {
            commo_array_restaurant_city = TextUtils.join(",", array_restaurant_city);
        } else {
            commo_array_restaurant_city = "";
        }


        if (Apputil.checkInternetConnection()) {

            // Started before the request and stopped when the marker reply is handled.
            rotateloading.start();

            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                // Always asks for the first page: offset and distance_offset are both 0.
                params.put("offset", 0);
                params.put("distance_offset", 0);
                params.put("facebook_id", sessionManager.get_facebook_profile());
                params.put("magic_van_enables", "");
                params.put("taste", "");

                // Positions 1 to 4 set exactly one of the four flags to 1; position 0 sends none
                // of them.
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


                if (!Apputil.isEmpty(commo_array_restaurant_name)) {
                    params.put("rest_name", commo_array_restaurant_name.trim());
                } else {
                    params.put("rest_name", "");
                }
                if (!Apputil.isEmpty(commo_array_restaurant_city)) {
                    params.put("restaurant_city", commo_array_restaurant_city.trim());
                } else {
                    params.put("restaurant_city", "");
                }
                if (!Apputil.isEmpty(final_pincode)) {
                    params.put("restaurant_pincode", final_pincode);
                } else {
                    params.put("restaurant_pincode", "");
                }
                if (!Apputil.isEmpty(final_cusine)) {
                    params.put("rest_cusine", final_cusine);
                } else {
                    params.put("rest_cusine", "");
                }


                // The hashtag string goes into both rest_hastags and magic_van_enables, replacing
                // the empty magic_van_enables put above.
                if (!Apputil.isEmpty(commo_searched_restaurant_hashtag)) {
                    params.put("rest_hastags", commo_searched_restaurant_hashtag);
                    params.put("magic_van_enables", commo_searched_restaurant_hashtag);
                } else {
                    params.put("rest_hastags", "");
                    params.put("magic_van_enables", "");
                }

                // commo_searched_restaurant_facebook_name_without_at holds the joined friend ids
                // from the @ tags.
                if (!Apputil.isEmpty(commo_searched_restaurant_facebook_name_without_at)) {
                    params.put("sponsor", commo_searched_restaurant_facebook_name_without_at);
                } else {
                    params.put("sponsor", "");
                }

                Log.e("Main_params", "Main_params is: " + params);

                JSONArray jsonArray = new JSONArray();

                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }

                // When both session lists are present, the mobile number list replaces the friends
                // list and is the one sent as fb_user_fri.
                if (!Apputil.isEmpty(sessionManager.getUser_mobilenumber_list())) {
                    Log.e("mobilenumberlistdsad232", "" + sessionManager.getUser_mobilenumber_list());
                    jsonArray = new JSONArray(sessionManager.getUser_mobilenumber_list());
                }

                params.put("fb_user_fri", jsonArray);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply returns in onGetRestaurants_trend.
            new Task_Restaurant_Trend(this, params, "map_restaurant").execute();


        } else {
            Apputil.No_network_connection(getActivity());
        }
    }

    /**
     * Only the latest early reply is kept; a second reply before the map is ready overwrites the
     * first.
     */
    String map_reply;

    @Override
    public void onGetRestaurants_trend(String response) {
        // Before onMapReady the reply is kept, and onMapReady draws it.
        if (response != null && mMap == null) {
            map_reply = response;
            return;
        }
        // A null reply draws nothing and leaves maps_modals and the markers as they were.
        if (response != null) {
            // clearing maps
            if (mMap != null) {
                mMap.clear();
            }

            // Replaced rather than appended, so only this reply's results drive the camera.
            maps_modals = new ArrayList<Maps_modal>();


            JSONArray array_first = null;
            try {
                array_first = new JSONArray(response);

                Log.e("maps_modals ", "maps_modals_res: " + array_first.length());
                if (array_first.length() > 0) {
                    for (int x = 0; x < array_first.length(); x++) {
                        JSONObject jsonObject = array_first.getJSONObject(x);

                        // Both coordinates arrive as strings and must parse as doubles.
                        double lat_is = Double.parseDouble(jsonObject.getString("geo_latitude"));
                        double long_is = Double.parseDouble(jsonObject.getString("geo_longtitude"));

                        LatLng latLng_is = new LatLng(lat_is, long_is);
                        String trend_score = jsonObject.getString("trend_score");
                        // Trend scores "1" to "5" choose map1 to map5; any other value, such as
                        // "0", falls back to map1.
                        int icon_marker = R.drawable.map1;
                        if (trend_score.equalsIgnoreCase("1")) {
                            icon_marker = R.drawable.map1;
                        } else if (trend_score.equalsIgnoreCase("2")) {
                            icon_marker = R.drawable.map2;
                        } else if (trend_score.equalsIgnoreCase("3")) {
                            icon_marker = R.drawable.map3;
                        } else if (trend_score.equalsIgnoreCase("4")) {
                            icon_marker = R.drawable.map4;
                        } else if (trend_score.equalsIgnoreCase("5")) {
                            icon_marker = R.drawable.map5;
                        } else {
                            icon_marker = R.drawable.map1;
                        }

                        // The snippet carries restaurant_uniqueid so a tap can fetch that
                        // restaurant.
                        mMap.addMarker(new MarkerOptions().position(latLng_is)
                                .snippet(jsonObject.getString("restaurant_uniqueid"))
                                .icon(BitmapDescriptorFactory.fromResource(icon_marker)));
                        // Gson maps the same object onto Maps_modal by key name;
                        // current_location_set reads its coordinates.
                        Gson gson = new Gson();
                        Maps_modal maps_modal = gson.fromJson(jsonObject.toString(), Maps_modal.class);
                        maps_modals.add(maps_modal);
                    }
                }


            } catch (JSONException e) {
                // A parse error stops the loop; markers and models added before it remain, and the
                // camera still moves.
                e.printStackTrace();
            }
        }
        // With a null reply, maps_modals still holds the previous results, so the camera returns
        // to their first entry.
        if (maps_modals.size() != 0) {
            if (maps_modals.size() <= 3) {
                current_location_set("last");
            } else {
                current_location_set("current");
            }
        } else {
            current_location_set("current");
        }

        // Stops the spinner started in api_get_user, but only if it is showing.
        if (rotateloading.isShown()) {
            rotateloading.stop();
        }
    }


    /**
     * Renders view_custom_marker with the given image into an ARGB_8888 bitmap sized to the view's
     * measured size; the background drawable is painted first and the view on top.
     */
    private Bitmap getMarkerBitmapFromView(@DrawableRes int resId) {

        View customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_custom_marker, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.profile_image);
        markerImageView.setImageResource(resId);
        // Measuring with UNSPECIFIED lets the layout take its natural size, and the layout call
        // gives the view the bounds it needs to draw.
        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Enables the my-location layer and moves the camera only when the map is set and fine or
     * coarse location permission is granted; otherwise the camera stays where it was. The str
     * argument is not read, so the target depends only on whether maps_modals holds any result:
     * the first result if so, otherwise the latitude and longitude stored in the session, which
     * must parse as doubles.
     */
    private void current_location_set(String str) {
        if (mMap != null && (ActivityCompat.checkSelfPermission(MyApplication.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(MyApplication.getAppContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            mMap.setMyLocationEnabled(true);

            LatLng curreLatLng;
            if (maps_modals.size() > 0) {
                curreLatLng = new LatLng(maps_modals.get(0).getGeo_latitude(),
                        maps_modals.get(0).getGeo_longtitude());
            } else {
                curreLatLng = new LatLng(Double.parseDouble(sessionManager.get_latitude()),
                        Double.parseDouble(sessionManager.get_longitude()));
            }


            // Centres on the target, then sets zoom 11 with a 45 degree tilt and north up, then
            // animates to zoom 15 over 2000 ms.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(curreLatLng));

            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(curreLatLng)
                    .zoom(11)
                    .bearing(0)
                    .tilt(45)
                    .build();

            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
        }
    }

    // horizontal list view adapter
    class HorizontalAdapter_maps extends RecyclerView.Adapter<HorizontalAdapter_maps.ViewHolder> {

        private String[] titles;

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


        /**
         * Shows the five quick-filter cards; tapping one resets every search tag and refetches
         * with that card's filter.
         */
        public HorizontalAdapter_maps(String[] titles) {
            this.titles = titles;
        }

        @Override
        public HorizontalAdapter_maps.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_horizontal_maps, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HorizontalAdapter_maps.ViewHolder holder, final int position) {
            // The selected card's title is red and the rest use font_3; the colour is reset first
            // because item views are recycled.
            String title = titles[position];
            holder.hori_tittle_view.setText(title);
            holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.font_3));

            if (position == my_position) {
                holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.desaturated_red));
            }

            // Looks up the drawable by its "@drawable/..." name in the app package; a name with no
            // matching resource makes getDrawable throw.
            String uri = card_image[position];
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());

            Drawable res = getResources().getDrawable(imageResource);
            holder.hori_img_view.setImageDrawable(res);

            // position is final here, so each card's listener keeps the index it was bound with.
            holder.hori_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every tag, plus the lists and joined strings behind them, so the new
                    // filter starts with no search terms; the lists are reassigned, and the
                    // listeners read the new ones through the fields.
                    mTagContainerLayout.removeAllTags();
                    searched_final_cusine_tag = new ArrayList<String>();
                    commo_searched_final_cusine_tag = "";
                    searched_restaurant_hashtag = new ArrayList<String>();
                    commo_searched_restaurant_hashtag = "";
                    searched_restaurant_facebook_ID = new ArrayList<String>();
                    commo_searched_restaurant_facebook_name_without_at = "";
                    array_restaurant_name = new ArrayList<String>();
                    commo_array_restaurant_name = "";
                    array_restaurant_city = new ArrayList<String>();
                    commo_array_restaurant_city = "";
                    searched_restaurant_array = new ArrayList<String>();
                    combo_name_city = "";
                    final_pincode = "";
                    final_cusine = "";


                    Log.e("pos", "pos: " + position);

                    if (position == 0) {

                        // my_position is set before api_get_user, which reads it to choose the
                        // filter flag.
                        my_position = 0;

                        api_get_user();
                        sessionManager.set_tab_name_new("Fooders_maps");
                        Apputil.FBAppEventsLogger(getContext(), "quick filter fooders_maps");
                        card_image = new String[]{"@drawable/one_red",
                                "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey",
                                "@drawable/three_grey"};

                        Toast.makeText(getActivity(), getResources().getString(R.string.tab_fooders), Toast.LENGTH_LONG).show();
                        // Rebinds all cards so the new title colours and images show.
                        HorizontalAdapter_maps.this.notifyDataSetChanged();

                    } else if (position == 1) {

                        // The second card needs a login; otherwise the login dialog opens and
                        // my_position and the card images stay as they were.
                        if (is_login) {
                            my_position = 1;

                            api_get_user();
                            sessionManager.set_tab_name_new("popular_maps");

                            Apputil.FBAppEventsLogger(getContext(), "quick filter popular_maps");
                            card_image = new String[]{"@drawable/one_grey",
                                    "@drawable/two_red", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_grey"};

                            Toast.makeText(getActivity(), getResources().getString(R.string.tab_recom), Toast.LENGTH_LONG).show();
                            HorizontalAdapter_maps.this.notifyDataSetChanged();
                        } else {
                            login_popup();
                        }


                    } else if (position == 2) {

                        my_position = 2;

                        api_get_user();
                        sessionManager.set_tab_name_new("book_maps");

                        Apputil.FBAppEventsLogger(getContext(), "quick filter book_maps");
                        card_image = new String[]{"@drawable/one_grey",
                                "@drawable/two_grey", "@drawable/five_red", "@drawable/four_grey", "@drawable/three_grey"};

                        Toast.makeText(getActivity(), getResources().getString(R.string.tab_book), Toast.LENGTH_LONG).show();
                        HorizontalAdapter_maps.this.notifyDataSetChanged();
                    } else if (position == 3) {
                        my_position = 3;

                        api_get_user();
                        sessionManager.set_tab_name_new("trend_maps");

                        Apputil.FBAppEventsLogger(getContext(), "quick filter trend_maps");
                        card_image = new String[]{"@drawable/one_grey",
                                "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_red", "@drawable/three_grey"};
                        Toast.makeText(getActivity(), getResources().getString(R.string.tab_trend), Toast.LENGTH_LONG).show();
                        HorizontalAdapter_maps.this.notifyDataSetChanged();
                    } else if (position == 4) {
                        my_position = 4;

                        api_get_user();
                        sessionManager.set_tab_name_new("discount_maps");
                        Apputil.FBAppEventsLogger(getContext(), "quick filter discount_maps");
                        card_image = new String[]{"@drawable/one_grey",
                                "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_red"};
                        Toast.makeText(getActivity(), getResources().getString(R.string.tab_offer), Toast.LENGTH_LONG).show();
                        HorizontalAdapter_maps.this.notifyDataSetChanged();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Card count comes from the titles; card_image needs at least this many entries.
            return titles.length;
        }


    }


}
