/*
 * Lets the user type a restaurant name and area, searches Google Places for matching restaurants,
 * and lists the matches in a dialog anchored to the bottom of the screen. Tapping a match sends
 * its place id and the stored user ids to the app's backend; on success the restaurant detail
 * screen opens. The confirm button runs validation, which fills rest_name_str and rest_name_area;
 * api_place_url then reads them. Each request places its URL or action name in the static
 * Endpoints.urlactionname before a task starts, and the task answers through onString_map or
 * onString_is_one. While a next-page token exists and fewer than 50 results are loaded, a timer
 * requests further pages, which are appended to the same list.
 */
package com.telderia.foodz;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.telderia.foodz.Task.TaskString_map;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestString_map;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Add_rest_modal;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for both request tasks: search pages arrive in onString_map and the
 * backend's add-restaurant reply arrives in onString_is_one.
 */
public class Add_restaurant_dialog extends DialogFragment implements RequestString_map, RequestString_one {

    Context mContext;
    EditText rest_name, rest_area;
    ImageView close_img;
    private Animation animShowY;
    RelativeLayout rest_id_layout, rest_id_layout_session, rest_id_recycler_session, rel_id;
    /**
     * Reset to true at the start of each validation call, and set to false by any field that
     * fails.
     */
    boolean valid = true;
    Button btn_confirm;
    SessionManager sessionManager = new SessionManager();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    /**
     * The name and area are written by validation() and read when the search URL is built;
     * place_url holds the last URL requested.
     */
    String rest_name_str, rest_name_area, place_url;
    /**
     * Written only by convert_lanlong; both stay 0 when no geocoded address has coordinates.
     */
    double add_rest_lat_is, add_rest_lon_is;
    RecyclerView mListView;
    Restadd_adapter adapter;
    /**
     * The list the adapter shows. api_place_url replaces it with a new list, and each page of
     * results appends to it, so later pages reach the adapter's list without rebinding.
     */
    ArrayList<Add_rest_modal> add_rest_modals = new ArrayList<>();
    RotateLoading rotateloading;
    /**
     * Pagination state: is_next_page tells onString_map whether to append to the current adapter,
     * and page_token holds the token from the latest response, or null.
     */
    boolean is_next_page = false;
    String page_token = null;

    /**
     * Keeps the caller's context; when the no-argument constructor is used, onCreateView falls
     * back to the activity.
     */
    public Add_restaurant_dialog(Context con) {
        mContext = con;
    }

    /** For the system, which re-creates the dialog (rotation) with this constructor. */
    public Add_restaurant_dialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_addrest_dialog, container, false);
        if (mContext == null) {
            mContext = getActivity();
        }
        // Anchors the window bottom-left with no title, a transparent background and a slide
        // animation, and resizes it when the keyboard opens so the fields stay visible.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slide;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Apputil.FBAppEventsLogger(mContext.getApplicationContext(), "Added restaurant initiated");

        // Loads the stored login details; api_place_id later reads the user ids from
        // facebook_user_detail.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        rest_name = (EditText) v.findViewById(R.id.rest_name);
        rest_area = (EditText) v.findViewById(R.id.rest_area);
        rel_id = (RelativeLayout) v.findViewById(R.id.rel_id);
        close_img = (ImageView) v.findViewById(R.id.close_img);
        rest_id_layout = (RelativeLayout) v.findViewById(R.id.rest_id_layout);
        rest_id_layout_session = (RelativeLayout) v.findViewById(R.id.rest_id_layout_session);
        rest_id_recycler_session = (RelativeLayout) v.findViewById(R.id.rest_id_recycler_session);
        btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        rotateloading = (RotateLoading) v.findViewById(R.id.rotateloading);

        mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        mListView.setLayoutManager(mLayoutManager);
        // Binds an adapter over the still-empty list so the recycler has an adapter before any
        // results arrive.
        adapter = new Restadd_adapter(add_rest_modals);
        mListView.setAdapter(adapter);

        // Must run before rest_animation_close, which starts animShowY.
        initAnimation();
        rest_animation_close();

        // The close icon returns from the result list to the form; it does not dismiss the dialog.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rest_animation_close();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation must run first because it fills the name and area that api_place_url
                // puts into the query.
                if (validation()) {
                    if (Apputil.checkInternetConnection()) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);
                        btn_confirm.setText(mContext.getResources().getString(R.string.searching));
                        api_place_url();
                    } else {
                        Apputil.No_network_connection(mContext);
                    }
                }
            }
        });

        // An empty listener makes this layout clickable, so taps on it are taken here and do
        // nothing.
        rest_id_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hides the keyboard, switches the exit animation to slide-down, and then dismisses; the
        // animation is set before dismiss so that the exit uses it.
        rel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slidedown;
                getDialog().dismiss();
            }
        });
        return v;
    }

    /**
     * Shows the form and hides the result list, and resets the button label that the confirm
     * handler changed to the searching text.
     */
    private void rest_animation_close() {
        rest_id_recycler_session.setVisibility(View.GONE);
        rest_id_layout_session.setVisibility(View.VISIBLE);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText(mContext.getResources().getString(R.string.add_new));
        rest_id_layout_session.startAnimation(animShowY);
    }

    /**
     * Shows the result list and hides the form and the confirm button.
     */
    private void rest_animation_open() {
        rest_id_recycler_session.setVisibility(View.VISIBLE);
        rest_id_layout_session.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        rest_id_recycler_session.startAnimation(animShowY);
    }

    /**
     * Geocodes the area text for up to 5 matches. The last match that has coordinates sets both
     * fields. The method returns only the latitude, or 0 when there is no match; the longitude is
     * left in add_rest_lon_is.
     */
    private double convert_lanlong() {
        add_rest_lat_is = 0;
        add_rest_lon_is = 0;
        Geocoder gc = new Geocoder(MyApplication.getAppContext());
        if (Geocoder.isPresent()) {
            List<Address> addresses = null;
            try {
                // On IOException addresses stays null, so both coordinates remain 0.
                addresses = gc.getFromLocationName(rest_name_area, 5);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("addresses_is", "addresses_is: " + addresses);
            if (addresses != null) {
                List<LatLng> ll = new ArrayList<>(addresses.size());
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        add_rest_lat_is = a.getLatitude();
                        add_rest_lon_is = a.getLongitude();
                        ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                    }
                }
                Log.e("addresses_is", "addresses_is: " + ll.toString());
                Log.e("my_lat_is", "my_lat_is" + add_rest_lat_is);
                Log.e("my_lat_is", "my_lat_is" + add_rest_lon_is);
            }
        } else {
            Log.e("addresses_is", "addresses_is:" + "not_present");
        }
        return add_rest_lat_is;
    }

    /**
     * Checks both fields on every call, so each can show its own error at once. For example, a
     * name of "ab" fails the length check and an empty area gets the city error, and the result is
     * false.
     */
    private boolean validation() {
        valid = true;
        rest_name_str = rest_name.getText().toString().trim();
        rest_name_area = rest_area.getText().toString().trim();

        if (rest_name_str.length() == 0) {
            rest_name.setError(mContext.getResources().getString(R.string.error_rest_name_str));
            valid = false;
        } else if (rest_name_str.length() < 3) {
            rest_name.setError(mContext.getResources().getString(R.string.share_how_fb_msg_length));
            valid = false;
        } else {
            rest_name.setError(null);
        }


        if (rest_name_area.length() == 0) {
            rest_area.setError(mContext.getResources().getString(R.string.error_rest_city_str));
            valid = false;
        } else if (rest_name_area.length() < 3) {
            rest_area.setError(mContext.getResources().getString(R.string.share_how_fb_msg_length));
            valid = false;
        } else {
            rest_area.setError(null);
        }
        return valid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The no-title feature is requested here, before the dialog's content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Makes the dialog full width, with its height fitted to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns the first geocoder match as a LatLng, or null when nothing matches or the lookup
     * throws IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        LatLng p1 = null;
        Log.e("LatLng_is", "LatLng_is: " + strAddress);
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 1);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Log.e("LatLng_is", "LatLng_is: " + address);
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            Log.e("LatLng_is", "LatLng_is: " + location.getLatitude() + " , " + location.getLongitude());
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    private void initAnimation() {
        animShowY = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show_y);
    }

    /**
     * Starts a new search from page one. It resets the token, turns off next-page mode and swaps
     * in a fresh list. The query is "name in area" with spaces removed: "Pizza Hut" and "New York"
     * become "PizzaHut%20in%20NewYork". The URL reaches the task through Endpoints.urlactionname,
     * and the JSON params object stays empty.
     */
    public void api_place_url() {
        if (Apputil.checkInternetConnection()) {
            page_token = null;
            is_next_page = false;
            add_rest_modals = new ArrayList<>();
            place_url = "https://maps.googleapis.com/maps/api/place/textsearch/json?" +
                    "query=" +
                    Uri.encode(rest_name_str.trim().replace(" ", "")) +
                    "%20in%20" +
                    Uri.encode(rest_name_area.trim().replace(" ", "")) +
                    "&key=YOUR_API_KEY&type=restaurant";
            Endpoints.urlactionname = place_url;
            Log.e("place_url", "place_url: " + place_url);
            JSONObject params = new JSONObject();
            new TaskString_map(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    /**
     * Requests the next page for a token. is_next_page makes onString_map append and notify
     * instead of binding a new adapter, and the list is kept.
     */
    public void api_place_url_token(String token_is) {
        if (Apputil.checkInternetConnection()) {
            // Clearing the token means the timer requests another page only if the new response
            // supplies a fresh token.
            page_token = null;
            is_next_page = true;
            place_url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?&key=YOUR_API_KEY&pagetoken=" + token_is;
            Endpoints.urlactionname = place_url;
            Log.e("place_url", "place_url: " + place_url);
            JSONObject params = new JSONObject();
            new TaskString_map(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_map(String response) {
        // An empty response does nothing, and no follow-up page is scheduled.
        boolean empty = Apputil.isEmpty(response);
        try {
            if (!empty) {
                JSONObject jsonObject = new JSONObject(response);

                // A missing token leaves page_token null from the request reset, which ends the
                // paging.
                if (jsonObject.has("next_page_token")) {
                    page_token = jsonObject.getString("next_page_token");
                    Log.e("page_token", "page_token: " + page_token);
                }

                JSONArray jsonArray = jsonObject.getJSONArray("results");
                Log.e("place_url_length", "place_url_length: " + jsonArray.length());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Add_rest_modal add_rest_modal = new Add_rest_modal();
                        JSONObject jsonObject_res = jsonArray.getJSONObject(i);
                        // The coordinates are read as strings and parsed. A missing key throws
                        // JSONException, which ends the loop: earlier entries stay in the list,
                        // and no timer is scheduled.
                        add_rest_modal.setLat_is(Double.parseDouble(jsonObject_res.getJSONObject("geometry").getJSONObject("location").getString("lat")));
                        add_rest_modal.setLong_is(Double.parseDouble(jsonObject_res.getJSONObject("geometry").getJSONObject("location").getString("lng")));
                        add_rest_modal.setId(jsonObject_res.getString("id"));
                        add_rest_modal.setName(jsonObject_res.getString("name"));
                        add_rest_modal.setPlace_id(jsonObject_res.getString("place_id"));
                        add_rest_modal.setVicinity(jsonObject_res.getString("formatted_address"));
                        add_rest_modals.add(add_rest_modal);
                    }

                    // The first page binds a new adapter to the freshly created list and swaps the
                    // form for the list. Later pages share that list, so notifying is enough.
                    if (!is_next_page) {
                        adapter = new Restadd_adapter(add_rest_modals);
                        mListView.setAdapter(adapter);
                        rest_animation_open();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // When the search found nothing and the list is empty, the typed name and area
                    // are handed to Suggest_restaurant and the dialog closes.
                    if (add_rest_modals.size() == 0) {
                        Intent intent = new Intent(mContext, Suggest_restaurant.class);
                        intent.putExtra("rest_name_str", rest_name_str);
                        intent.putExtra("rest_name_area", rest_name_area);
                        startActivity(intent);
                        getDialog().dismiss();
                    }
                    if (!is_next_page) {
                    }
                }
                // Fetch the next result page after a short delay while fewer than 50 results are loaded
                Timer timerObj = new Timer();
                // The task runs on the Timer's own thread. For example, after a first page of 20
                // results with a token, the second page is requested 3000 ms later. Once 50 or
                // more results are loaded, no further page is requested.
                TimerTask timerTaskObj = new TimerTask() {
                    public void run() {
                        if (!Apputil.isEmpty(page_token) && add_rest_modals.size() < 50) {
                            api_place_url_token(page_token);
                        }
                    }
                };
                timerObj.schedule(timerTaskObj, 3000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the spinner and sends the user's ids and the chosen place id under the action name
     * "add_restaurant_place_id". The reply comes back in onString_is_one.
     */
    public void api_place_id(String place_id) {
        if (Apputil.checkInternetConnection()) {
            rotateloading.start();
            Endpoints.urlactionname = "add_restaurant_place_id";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id",facebook_user_detail.getUnique_id());
                params.put("place_id", place_id);
                Log.e("params_add_rest", "params_add_rest is: " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_one(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    /**
     * A null response (a failed request) stops the spinner. A "result" of "failed" (any case)
     * shows the server's msg and stops the spinner. Any other value counts as success and requires
     * a "restaurant_id" key. A missing key is only logged.
     */
    @Override
    public void onString_is_one(String response) {
        Log.e("listMovies_", "listMovies_: " + response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("result").equalsIgnoreCase("failed")) {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The spinner is stopped only if it is currently shown.
                    if (rotateloading.isShown()) {
                        rotateloading.stop();
                    }
                } else {
                    Apputil.FBAppEventsLogger(mContext.getApplicationContext(), "Added restaurant");
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.success_addrest), Toast.LENGTH_LONG).show();
                    // Opens the detail screen with the server's restaurant id and the "from_maps"
                    // marker, then closes the dialog.
                    Intent intent = new Intent(mContext, RestaurantDetail.class);
                    intent.putExtra("from_push", "from_maps");
                    intent.putExtra("restaurant_unique_id", jsonObject.getString("restaurant_id"));
                    startActivity(intent);
                    getDialog().dismiss();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            rotateloading.stop();
        }
    }

    /**
     * Keeps the list reference it is given, and reads its count and rows from that list live.
     * Entries appended to the same list therefore appear after notifyDataSetChanged.
     */
    class Restadd_adapter extends RecyclerView.Adapter<Restadd_adapter.ViewHolder> {

        ArrayList<Add_rest_modal> add_rest_modals = new ArrayList<>();

        public Restadd_adapter(ArrayList<Add_rest_modal> places) {
            this.add_rest_modals = places;
        }

        @Override
        public Restadd_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View create_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_rest_row, parent, false);
            return new ViewHolder(create_view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // An empty name or address leaves the row's text as it was.
            if (!Apputil.isEmpty(add_rest_modals.get(position).getName())) {
                holder.name.setText(add_rest_modals.get(position).getName());
            }
            if (!Apputil.isEmpty(add_rest_modals.get(position).getVicinity())) {
                holder.address.setText(add_rest_modals.get(position).getVicinity());
            }

            // The listener uses the position from bind time to pick which place id goes to the
            // backend.
            holder.click_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("place_id", "place_id: " + add_rest_modals.get(position).getPlace_id());
                    api_place_id(add_rest_modals.get(position).getPlace_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return add_rest_modals.size();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, address;
            RelativeLayout click_address;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                address = (TextView) itemView.findViewById(R.id.address);
                click_address = (RelativeLayout) itemView.findViewById(R.id.click_address);
            }
        }
    }
}
