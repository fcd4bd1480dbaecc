/*
 * Lets the user pick one Facebook friend to sponsor at the restaurant passed in the intent,
 * optionally choose how many people dine, and create the sponsorship on the server. Loading is a
 * chain of callbacks: the /me/friends Graph request finds friends who use the app, the
 * restaurant_hashtag request returns friend priorities, the /me/taggable_friends request builds
 * the shown list, and fb_friends_sync returns already-sponsored names before the list is drawn
 * again. Each server call sets the shared static Endpoints.urlactionname right before starting its
 * task, and each answer returns through one of the three RequestString callbacks. The chosen
 * friend's ids and name live in activity fields that the confirm button sends with create_sponsor,
 * and a success opens Share_with_friends.
 */
package com.telderia.foodz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Font.TypeFont;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.callbacks.RequestString_two;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_friends;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_priority;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Priority_comparator;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback interface matches one task type: onString_is answers TaskString (fb_friends_sync),
 * onString_is_one answers TaskString_one (create_sponsor) and onString_is_two answers
 * TaskString_two (restaurant_hashtag).
 */
public class Sponsor extends AppCompatActivity implements RequestString, RequestString_one, RequestString_two {


    Toolbar toolbar;
    RecyclerView mrecycle_list;
    Restaurant restaurant;
    SponsorFragmentAdapter madapter;
    /**
     * Parallel lists filled in method_Fb_frilist, so index i in each describes the same taggable
     * friend, in the order the Graph response lists them.
     */
    ArrayList<String> friends_name = new ArrayList<>(), friends_user_id = new ArrayList<>(), friends_image = new ArrayList<>();
    /**
     * The full friend list behind the ListView. method_recyclerview sorts it in place, and search
     * results hold the same Facebook_friends objects, so a checked friend stays checked while the
     * list is filtered.
     */
    ArrayList<Facebook_friends> facebook_fri_array = new ArrayList<>();
    /**
     * Priorities parsed from the restaurant_hashtag answer. They are filled before
     * method_Fb_frilist runs so that each taggable friend can be matched against them.
     */
    ArrayList<Facebook_priority> facebook_priority = new ArrayList<>();
    SearchView search;
    ListView listView;
    TextView text_no_friend;
    Facebook_friends faceBookFriends;
    Button btn_confirm;
    /**
     * Selection state, set when a friend's box is checked and reset to "" when it is unchecked.
     * Fb_id_for_share holds the taggable friend id, while Fb_id holds the value from
     * getFb_friend_name_with_id.
     */
    String Fb_id_for_share = "", Fb_id = "", Fb_name = "";
    /**
     * Stays 0 until a count is picked in how_many_people.
     */
    int how_many_dinning = 0;
    private TextView how_many_txt;
    LoginButton login_button;
    CallbackManager callbackManager;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    /**
     * Trimmed first names of the restaurant's recommended_by entries, collected in onCreate.
     */
    ArrayList<String> array_recommaended_fri = new ArrayList<>();
    /**
     * Keys of the form name + "_" + picture URL for each friend that /me/friends returns. For
     * example, name "Ann" with URL "u1" gives "Ann_u1". A taggable friend counts as an app user
     * only when it builds the same key.
     */
    ArrayList<String> array_app_user_name = new ArrayList<>();
    ArrayList<String> array_app_sponsor_name = new ArrayList<>();
    /**
     * Profile id of the chosen friend, sent with create_sponsor. It is "" when nothing is chosen
     * or the friend has no such id.
     */
    String selected_tbl_user_id = "";
    RelativeLayout how_many_txt_lay;

    /**
     * Maps each key in array_app_user_name to the friend's /me/friends id, so an app user's list
     * entry and sync entry can carry that id.
     */
    HashMap<String, String> stringHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up before method_Fb_apuser issues the first Graph request with the
        // current access token.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Apputil.report_bug(Sponsor.this);
        setContentView(R.layout.activity_sponsor);
        Log.e("get_tab_name", "get_tab_name: " + sessionManager.get_tab_name());
        // The restaurant parcel is required; every request built below reads its unique id.
        restaurant = getIntent().getParcelableExtra("restaurant");
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        // Only first names are kept, trimmed of surrounding spaces.
        if (restaurant.getRecommended_by().size() != 0) {
            for (int i = 0; i < restaurant.getRecommended_by().size(); i++) {
                array_recommaended_fri.add(restaurant.getRecommended_by().get(i).getFirst_name().trim());
            }
        }

        // The loader stays up through the whole load chain. method_recyclerview hides it.
        Apputil.showloading(Sponsor.this);

        // Starts the chain /me/friends → restaurant_hashtag → /me/taggable_friends →
        // fb_friends_sync. The views below are bound before any of the asynchronous answers
        // arrive.
        method_Fb_apuser();

        /* start toolbar code*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(R.string.how_may_dine);
        final Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        faceBookFriends = new Facebook_friends();

        text_no_friend = (TextView) findViewById(R.id.text_no_friend);
        text_no_friend.setVisibility(View.GONE);

        search = (SearchView) findViewById(R.id.searchView);
        listView = (ListView) findViewById(R.id.friends_list);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        how_many_txt = (TextView) findViewById(R.id.how_many_txt);
        how_many_txt_lay = (RelativeLayout) findViewById(R.id.how_many_txt_lay);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The query is lowercased and its spaces removed before the match, so "Ann Lee"
                // searches for "annlee". Returning false leaves the SearchView's default handling
                // in place.
                method_search(newText.toLowerCase().replace(" ", "").trim());
                return false;
            }
        });

        btn_confirm.setText(R.string.Validate);
        btn_confirm.setTypeface(TypeFont.setFontBold(getApplicationContext()));

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("how_many_dinning", "how_many_dinning is: " + how_many_dinning);

                // Only the friend selection is required. The dining count may still be 0.
                if (Apputil.isEmpty(Fb_id_for_share)) {
                    Toast.makeText(Sponsor.this, getResources().getString(R.string.choose_one_fri), Toast.LENGTH_SHORT).show();
                } else {
                    api_create_sponsor();
                }
            }
        });

        // The count text and the layout around it both open the same picker.
        how_many_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                how_many_people();
            }
        });

        how_many_txt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                how_many_people();
            }
        });
    }

    /**
     * Sends create_sponsor for the selected friend through TaskString_one. The loader shown here
     * is hidden in onString_is_one. Offline, it only shows the no-network message.
     */
    public void api_create_sponsor() {

        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(Sponsor.this);
            Endpoints.urlactionname = "create_sponsor";
            JSONObject params = new JSONObject();

            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                // "" when the chosen friend has no profile id.
                params.put("tbl_user_profileunique_id2", selected_tbl_user_id);
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                params.put("rest_name", restaurant.getRestaurant_name());
                // Fb_id is the friend's getFb_friend_name_with_id value: the /me/friends id for
                // app users, otherwise the name + "_" + URL key.
                params.put("sponsor_name", Fb_name);
                params.put("sponsored_user_facebook_id", Fb_id);
                params.put("fb_id", sessionManager.get_facebook_profile());
                // Stays 0 unless a count is picked in how_many_people. The confirm button checks
                // only that a friend is selected.
                params.put("no_of_dinein", how_many_dinning);
                params.put("tbl_master_share_typeunique_id", "SHARE002");

                params.put("partner", restaurant.is_partner());

                // Discount and bonus are sent as integers, or as "" when no value exists. A
                // decimal value, such as "10.5", is sent as its whole part, 10.
                if (!Apputil.isEmpty(get_mydiscount(restaurant))) {
                    params.put("discount", (int) Double.parseDouble(get_mydiscount(restaurant)));
                } else {
                    params.put("discount", "");
                }
                if (!Apputil.isEmpty(get_mybonusvalue(restaurant))) {
                    params.put("bonus", (int) Double.parseDouble(get_mybonusvalue(restaurant)));
                } else {
                    params.put("bonus", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("params_spon", "params_spon" + params);
            new TaskString_one(Sponsor.this, params).execute();
        } else {
            // Offline the request is never built and the loader is not shown.
            Apputil.No_network_connection(Sponsor.this);
        }
    }

    /**
     * Shows the given JSON as text in a dialog titled msg. The dialog can't be cancelled by touch
     * or back, only by its "Cancel" button.
     */
    public void showmessage(JSONObject paramsvalue, String msg) {

        AlertDialog.Builder alert_build = new AlertDialog.Builder(Sponsor.this);
        alert_build.setTitle(msg);
        alert_build.setMessage("" + paramsvalue.toString());
        alert_build.setCancelable(false);
        alert_build.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_build.create().show();
    }

    @Override
    public void onString_is_one(String response) {
        Log.e("params_spon", "params_spon" + response);
        if (response != null) {
            Log.e("listMovies", "listMovies is: " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // affected_rows is compared as a string, so "0" means nothing was created and the
                // server's message is shown instead.
                if (jsonObject.getString("affected_rows").equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {

                    // For a partner restaurant, the ticket badge goes up by one and the news badge
                    // keeps its value.
                    if (restaurant.is_partner()) {
                        sessionManager.news_ticket_badge(sessionManager.get_news_badge(), sessionManager.get_ticket_badge() + 1);
                    }

                    // The app event name depends on the list tab the user came from, as stored in
                    // the session. Any other tab name logs plain "sponsor".
                    if (sessionManager.get_tab_name().equalsIgnoreCase("get_trending_restaurant")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from trend");

                    } else if (sessionManager.get_tab_name().equalsIgnoreCase("get_popular_restaurant")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from popular");

                    } else if (sessionManager.get_tab_name().equalsIgnoreCase("get_recommendedtome")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from recommendedtome");

                    } else if (sessionManager.get_tab_name().equalsIgnoreCase("get_recommmendedbyme")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from recommmendedbyme");

                    } else if (sessionManager.get_tab_name().equalsIgnoreCase("get_bookmark_restaurant")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from bookmark");

                    } else if (sessionManager.get_tab_name().equalsIgnoreCase("get_search_restaurant")) {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor from search");

                    } else {

                        Apputil.FBAppEventsLogger(getApplicationContext(), "sponsor");

                    }

                    // The new sponsorship's id is read from the first entry of the "returning"
                    // array.
                    String sponser_unique_id = jsonObject.getJSONArray("returning").getJSONObject(0).getString("unique_id");
                    Log.e("sponser_unique_id", "sponser_unique_id is: " + sponser_unique_id);

                    // The share screen receives Fb_id_for_share under the key "Fb_id", that is,
                    // the taggable friend id and not the Fb_id field. This activity stays on the
                    // back stack.
                    Intent intent = new Intent(getApplicationContext(), Share_with_friends.class);
                    intent.putExtra("restaurant", restaurant);
                    intent.putExtra("Fb_id", Fb_id_for_share);
                    intent.putExtra("Fb_name", Fb_name);
                    intent.putExtra("sponser_unique_id", sponser_unique_id);
                    intent.putExtra("partner", restaurant.is_partner());
                    startActivity(intent);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Apputil.hideloading();
    }

    /**
     * Offers counts 1 to 10 in a list dialog. Picking one stores the count and rewrites the label.
     */
    public void how_many_people() {

        final List<String> listItems = new ArrayList<String>();
        listItems.add("1 " + getResources().getString(R.string.peoples));
        listItems.add("2 " + getResources().getString(R.string.peoples));
        listItems.add("3 " + getResources().getString(R.string.peoples));
        listItems.add("4 " + getResources().getString(R.string.peoples));
        listItems.add("5 " + getResources().getString(R.string.peoples));
        listItems.add("6 " + getResources().getString(R.string.peoples));
        listItems.add("7 " + getResources().getString(R.string.peoples));
        listItems.add("8 " + getResources().getString(R.string.peoples));
        listItems.add("9 " + getResources().getString(R.string.peoples));
        listItems.add("10 " + getResources().getString(R.string.peoples));
        final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Html.fromHtml("<font color='#222222'>" + getResources().getString(R.string.how_many) + "</font>"));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                Log.e("item", "item is:: " + item);

                String how_many_poepole = listItems.get(item);

                // The number is recovered by cutting the localized word out of the item text. For
                // example, "3 " plus the word becomes "3" after trimming, and parses to 3.
                how_many_dinning = Integer.parseInt(how_many_poepole.replace(getResources().getString(R.string.peoples), "").trim());

                Log.e("how_many_dinning", "how_many_dinning is:" + how_many_dinning);

                // The label shows the count followed by the dine-in text. Closing the dialog
                // leaves the earlier count unchanged.
                how_many_txt.setText(how_many_dinning + " " + getResources().getString(R.string.dine_to_rest_new));
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Reads the user's /me/friends list, which holds the friends who use the app, and records
     * their keys and ids. It then always calls app_user_friends with the ids gathered so far, even
     * if parsing stopped early.
     */
    public void method_Fb_apuser() {
        final JSONArray app_user_id = new JSONArray();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        try {
                            Log.e("FB_response", "response" + response);

                            JSONObject graphResponse = response
                                    .getJSONObject();
                            Log.e("graph_response", graphResponse.toString());

                            JSONArray graphArray = graphResponse.getJSONArray("data");

                            Log.e("friends_array", "" + graphArray.length());

                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");

                                // These reads discard their results, but a missing id, name or
                                // picture throws JSONException. That ends the loop, and the catch
                                // below keeps the entries already added.
                                graphobject.getString("id");
                                graphobject.getString("name");
                                url.getString("url");


                                // Collected ids are sent to restaurant_hashtag as the facebook_id
                                // array.
                                app_user_id.put(graphobject.getString("id"));

                                Log.e("name_is", graphobject.getString("name") + " " + graphobject.getString("id"));
                                // Both the list and the map use the same name + "_" + URL key that
                                // method_Fb_frilist builds for taggable friends.
                                array_app_user_name.add(graphobject.getString("name") + "_" + url.getString("url"));
                                stringHashMap.put(graphobject.getString("name") + "_" + url.getString("url"), graphobject.getString("id"));
                            }

                            Log.e("app_user_id", app_user_id.toString());

                        } catch (Exception e) {
                        }
                        // Outside the try, so the chain goes on with an empty array if the
                        // response had no JSON or no data.
                        app_user_friends(app_user_id);

                    }


                });

        // One page of up to 5000 friends is requested. Only that page's data array is read, and
        // paging links are not followed.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts the app-user ids to restaurant_hashtag through TaskString_two, and its answer arrives
     * in onString_is_two. Offline, only the no-network message appears, so the friend list is not
     * loaded.
     */
    public void app_user_friends(JSONArray app_user_id) {
        if (Apputil.checkInternetConnection()) {

            Endpoints.urlactionname = "restaurant_hashtag";
            JSONObject params = new JSONObject();

            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                // A JSONArray of Facebook ids, empty when /me/friends gave nothing.
                params.put("facebook_id", app_user_id);
                Log.e("restaurant_hashtag_params", "restaurant_hashtag_params : " + params);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            new TaskString_two(Sponsor.this, params).execute();
        } else {
            Apputil.No_network_connection(Sponsor.this);
        }
    }

    /**
     * Whatever the outcome, method_Fb_frilist runs exactly once from here, so the list always goes
     * on to load.
     */
    @Override
    public void onString_is_two(String response) {

        // A null response (a failed request) loads the friends without priorities, as an error
        // object does.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() != 0)
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        // Each element is mapped to a Facebook_priority by Gson field names. An
                        // empty array leaves the priorities empty.
                        Facebook_priority obj = gson.fromJson(jsonObject.toString(), Facebook_priority.class);


                        facebook_priority.add(obj);
                    }

                method_Fb_frilist();

            } catch (JSONException e) {
                e.printStackTrace();
                // An error object instead of the list: the friends load without priorities.
                method_Fb_frilist();
            }
        } else {
            method_Fb_frilist();
        }
    }

    /**
     * Builds the shown friend list from /me/taggable_friends. It marks app users, applies
     * priorities, draws the list, stores the sync array in the session, and then starts
     * fb_friends_sync.
     */
    public void method_Fb_frilist() {
        final JSONArray api_friend_array = new JSONArray();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        Log.e("taggable_friends", "taggable_friends is: " + response.toString());

                        try {
                            JSONObject graphResponse = response
                                    .getJSONObject();
                            Log.e("graph_response", graphResponse.toString());

                            JSONArray graphArray = graphResponse.getJSONArray("data");

                            Log.e("friends_array", "" + graphArray.length());

                            // Each friend gets one Facebook_friends entry for the list and one
                            // sync object for the server, built from the same id, name and picture
                            // URL.
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject create_obj_sync = new JSONObject();
                                Facebook_friends obj = new Facebook_friends();
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");


                                obj.setFriends_facebook_id(graphobject.getString("id"));
                                obj.setFb_profile_image_url(url.getString("url"));
                                obj.setFb_friend_name(graphobject.getString("name"));
                                obj.setFb_friend_name_with_url(graphobject.getString("name") + "_" + url.getString("url"));
                                // Priority starts at 0 and changes only if a priority entry
                                // matches below.
                                obj.setPriority(0);

                                // A friend is an app user only if its name + "_" + URL key was
                                // also seen in /me/friends. A friend with the same name but a
                                // different picture URL does not match.
                                if (array_app_user_name.contains(graphobject.getString("name") + "_" + url.getString("url"))) {

                                    obj.setIs_app_user(true);
                                    String value = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    obj.setFb_friend_name_with_id(value);
                                    create_obj_sync.put("friends_facebook_id", value);
                                    create_obj_sync.put("is_app_user", true);
                                } else {
                                    obj.setIs_app_user(false);
                                    obj.setFb_friend_name_with_id(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("friends_facebook_id", graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("is_app_user", false);
                                }


                                // The parallel id, name and image lists grow in step with
                                // facebook_fri_array.
                                friends_user_id.add(graphobject.getString("id"));
                                friends_name.add(graphobject.getString("name"));
                                friends_image.add(url.getString("url"));
                                facebook_fri_array.add(obj);
                                api_friend_array.put(create_obj_sync);
                            }

                            for (int i = 0; i < facebook_fri_array.size(); i++) {

                                if (facebook_priority.size() != 0) {
                                    for (int j = 0; j < facebook_priority.size(); j++) {
                                        // A match compares the priority's facebook_profile with
                                        // the friend's id or key, ignoring case. If several
                                        // entries match, the last one wins. A priority that isn't
                                        // a number throws, and the outer catch then skips drawing
                                        // the list here.
                                        if (facebook_priority.get(j).getFacebook_profile().equalsIgnoreCase(facebook_fri_array.get(i).getFb_friend_name_with_id()))
                                            facebook_fri_array.get(i).setPriority(Integer.parseInt(facebook_priority.get(j).getPriority()));
                                    }
                                }
                            }
                            // The list is drawn before the sync answer arrives. onString_is draws
                            // it again once sponsored names are known.
                            method_recyclerview();
                        } catch (Exception e) {
                        }
                        // Runs even when parsing failed, storing whatever sync objects were built,
                        // and clears the session's api-hit flag.
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        sessionManager.setFacebook_api_hit(false);
                        method_my_fb_friends(api_friend_array);
                    }
                });

        Bundle parameters = new Bundle();
        // One page of up to 5000 taggable friends is requested. Only its data array is read.
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");

        parameters.putString("limit", "5000");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends the taggable friends to fb_friends_sync through TaskString, and its answer arrives in
     * onString_is.
     */
    public void method_my_fb_friends(JSONArray api_friend_arr) {
        if (Apputil.checkInternetConnection()) {

            Endpoints.urlactionname = "fb_friends_sync";
            JSONObject params = new JSONObject();

            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                params.put("fb_id", sessionManager.get_facebook_profile());
                params.put("fb_user_friend", api_friend_arr); // Taggable Friends
                Log.e("params", "params" + params);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Endpoints.urlactionname was set to "fb_friends_sync" just before this task starts.
            new TaskString(Sponsor.this, params).execute();

        } else {
            Apputil.No_network_connection(Sponsor.this);
        }

    }

    /**
     * A null response changes nothing, so the list stays as method_Fb_frilist drew it.
     */
    @Override
    public void onString_is(String response) {

        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Sponsor names are later compared with each friend's
                    // getFb_friend_name_with_id value to hide that friend's checkbox.
                    array_app_sponsor_name.add(jsonObject.getString("sponsor_name"));
                }

            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }
            // Redraws even after a parse error, using whichever names were read before it.
            method_recyclerview();
        }
    }

    /**
     * Orders friends by name with String.compareTo, which is case-sensitive: "Zoe" sorts before
     * "ann" because uppercase letters come first.
     */
    public void method_sort_name() {
        Collections.sort(facebook_fri_array, new Comparator<Facebook_friends>() {
            @Override
            public int compare(Facebook_friends o1, Facebook_friends o2) {
                return o1.getFb_friend_name().compareTo(o2.getFb_friend_name());
            }
        });
    }

    /**
     * Sorts by name and then by priority, then binds a new adapter over the full list and hides
     * the loader.
     */
    public void method_recyclerview() {
        method_sort_name();
        // Collections.sort is stable, so friends that Priority_comparator ranks equal keep the
        // alphabetical order from the name sort.
        Collections.sort(facebook_fri_array, new Priority_comparator());

        // A fresh adapter replaces any search adapter, so a search in progress is reset to the
        // full list.
        madapter = new SponsorFragmentAdapter(this, facebook_fri_array);
        listView.setAdapter(madapter);
        listView.setFastScrollEnabled(false);

        Apputil.hideloading();
    }

    /**
     * Draws a friend row and keeps a single selection, whose state lives in each Facebook_friends
     * entry and in the activity's selection fields.
     */
    class SponsorFragmentAdapter extends BaseAdapter {
        Context context;
        ArrayList<Facebook_friends> mfacebook_fri_array;
        private int selectedPosition = -1;
        SponsorFragmentAdapter.ViewHolder holder;

        /**
         * The adapter reads the given list directly. For the full list, later sorts in the
         * activity change its order.
         */
        public SponsorFragmentAdapter(Context context, ArrayList<Facebook_friends> facebook_fri_array) {
            this.mfacebook_fri_array = facebook_fri_array;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mfacebook_fri_array.size();
        }

        @Override
        public Object getItem(int position) {
            return mfacebook_fri_array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = null;

            // A recycled row is reused, but its child views are looked up again on every call.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.sponsor_row_item, null);
            } else {
                view = convertView;
            }

            holder = new Sponsor.SponsorFragmentAdapter.ViewHolder();
            holder.inner_layout = (RelativeLayout) view.findViewById(R.id.inner_layout);
            holder.rel_bg = (RelativeLayout) view.findViewById(R.id.rel_bg);
            holder.userimg = (CircleImageView) view.findViewById(R.id.userimage);
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.description = (TextView) view.findViewById(R.id.user_description);
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.isappuser = (ImageView) view.findViewById(R.id.isappuser);

            // Rows are filled from the entry at this position. A blank name or image URL leaves
            // the recycled row's old text or picture in place.
            final Facebook_friends facebook_friends = mfacebook_fri_array.get(position);

            if (!Apputil.isEmpty(facebook_friends.getFb_friend_name())) {
                holder.username.setText(facebook_friends.getFb_friend_name());
            }


            if (!Apputil.isEmpty(facebook_friends.getFb_profile_image_url())) {
                Picasso.with(context).load(facebook_friends.getFb_profile_image_url()).placeholder(R.drawable.image).centerCrop().fit().into(holder.userimg);
            }

            // Checked rows get the selected green background and other rows get white. The
            // sponsored check below can override this.
            if (facebook_friends.is_checkbox()) {
                holder.checkbox.setChecked(true);
                holder.rel_bg.setBackgroundColor(getResources().getColor(R.color.selected_green));
            } else {
                holder.checkbox.setChecked(false);
                holder.rel_bg.setBackgroundColor(getResources().getColor(R.color.white));
            }


            if (facebook_friends.is_app_user()) {
                holder.isappuser.setVisibility(View.VISIBLE);
            } else {
                holder.isappuser.setVisibility(View.GONE);
            }

            // A friend already sponsored has its checkbox hidden and a light background, so it
            // can't be picked from this list.
            if (array_app_sponsor_name.contains(facebook_friends.getFb_friend_name_with_id())) {
                holder.checkbox.setVisibility(View.INVISIBLE);
                holder.rel_bg.setBackgroundColor(getResources().getColor(R.color.bg_light));
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
            }

            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every friend in the full list is unchecked first, including friends outside
                    // the current search results, so at most one friend is selected.
                    for (int i = 0; i < facebook_fri_array.size(); i++) {
                        facebook_fri_array.get(i).setIs_checkbox(false);
                        holder.rel_bg.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Checking stores the friend's taggable id, name-with-id and name for
                    // create_sponsor and the share screen.
                    if (((CheckBox) v).isChecked()) {
                        facebook_friends.setIs_checkbox(true);
                        Fb_id_for_share = facebook_friends.getFriends_facebook_id();
                        Fb_id = facebook_friends.getFb_friend_name_with_id();
                        Fb_name = facebook_friends.getFb_friend_name();
                        Log.e("Fb_id", "Fb_id" + Fb_id);
                        Log.e("Fb_id_for_share", "Fb_id_for_share" + Fb_id_for_share);

                        // An empty profile id clears the stored value, so a previous friend's id
                        // isn't carried over.
                        if (!Apputil.isEmpty(facebook_friends.getFriends_tbl_user_profileunique_id2())) {
                            selected_tbl_user_id = facebook_friends.getFriends_tbl_user_profileunique_id2();
                        } else {
                            selected_tbl_user_id = "";
                        }

                    } else {
                        facebook_friends.setIs_checkbox(false);
                        Fb_id_for_share = "";
                        Fb_id = "";
                        Fb_name = "";
                        selected_tbl_user_id = "";
                    }

                    // Redraws the rows from their is_checkbox flags, so the old selection loses
                    // its green background.
                    notifyDataSetChanged();
                }
            });

            view.setTag(facebook_friends);

            return view;
        }

        private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                }
            };
        }

        class ViewHolder {
            CircleImageView userimg;
            TextView username, description;
            CheckBox checkbox;
            RelativeLayout inner_layout;
            RelativeLayout rel_bg;
            ImageView isappuser;
        }
    }


    /**
     * Filters the friend list by a query already lowercased and stripped of spaces. The filtered
     * list is shown with a new adapter, or the no-friend text appears when nothing matches.
     */
    public void method_search(final String search) {

        // An empty query shows the full list again, in its current sorted order.
        if (search.length() == 0) {
            text_no_friend.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            madapter = new SponsorFragmentAdapter(this, facebook_fri_array);
            listView.setAdapter(madapter);
            listView.setFastScrollEnabled(false);
        } else {
            // With no friends loaded, a non-empty query changes nothing on screen.
            if (facebook_fri_array.size() > 0) {
                final ArrayList<Facebook_friends> facebook_fri_array_search = new ArrayList<>();
                facebook_fri_array_search.clear();
                for (int x = 0; x < facebook_fri_array.size(); x++) {

                    // Names are normalised the same way as the query before the substring test.
                    // For example, "annlee" matches the name "Ann Leeds".
                    if (facebook_fri_array.get(x).getFb_friend_name().toLowerCase().replace(" ", "").trim().contains(search)) {
                        facebook_fri_array_search.add(facebook_fri_array.get(x));
                    }
                }
                if (facebook_fri_array_search.size() > 0) {

                    text_no_friend.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    madapter = new SponsorFragmentAdapter(this, facebook_fri_array_search);
                    listView.setAdapter(madapter);
                    listView.setFastScrollEnabled(false);

                } else {

                    // With no match, the list is hidden and the no-friend text is shown instead.
                    listView.setVisibility(View.GONE);
                    text_no_friend.setText(R.string.no_friend_found);
                    text_no_friend.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Back just finishes this screen, with no further handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow finishes the screen like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Picks the first ticket setup of the first food discount: its bonus value when isUse_bonus is
     * true, otherwise its ticket value. It returns "" for a null or empty discount list, no setup,
     * or an empty value. For example, with ticket "15" and bonus "5" it gives "15", or "5" when
     * the bonus is used.
     */
    public String get_mydiscount(Restaurant myrestaurant) {
        return myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().size() == 0 ? "" : myrestaurant.isUse_bonus() ? myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ? !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value()) ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() : "" : "" : "" : myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ? !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value()) ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value() : "" : "" : "" : "";
    }

    /**
     * Returns the bonus value of the first food discount's first ticket setup whatever isUse_bonus
     * says, or "" as in get_mydiscount. When the bonus is used, discount and bonus are therefore
     * sent with the same number.
     */
    public String get_mybonusvalue(Restaurant myrestaurant) {
        return myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().size() == 0 ? "" : myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ? !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value()) ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() : "" : "" : "" : "";
    }
}
