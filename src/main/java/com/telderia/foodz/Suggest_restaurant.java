/*
 * Collects a restaurant suggestion from the user and posts it to the backend. onCreate prefills
 * the name and city from intent extras, loads the stored login details and routes three click
 * targets to onClick. The proceed button requires a non-empty name and city and then calls
 * api_suggest_restaurant, which sends a JSON body through TaskString; the reply arrives in
 * onString_is. The location icon opens either the place autocomplete overlay or the place picker,
 * and onActivityResult writes the chosen place into the address field and, for the picker only,
 * into LatLng_is.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggest_restaurant extends AppCompatActivity implements View.OnClickListener, RequestString {

    Toolbar toolbar;
    EditText name, city, address, remark;
    Button btn_cancel, proceed;
    String str_name, str_city, str_address, str_remark;
    TextInputLayout lay_name, lay_city, lay_address, lay_remark;
    ImageView pic_location;

    /**
     * Request code for the place picker. onActivityResult tells the two pickers apart by this
     * value, 11, against REQUEST_CODE_AUTOCOMPLETE, 1.
     */
    int PLACE_PICKER_REQUEST = 11;
    //google place picker
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Coordinates as "lat,lng", filled only by a place picker result. They stay empty when the
     * user types the address or uses the autocomplete overlay, and are sent as geo_location either
     * way.
     */
    String LatLng_is = "";
    /**
     * Reset to true at the start of each proceed press, so a failure on an earlier press does not
     * block a corrected form.
     */
    boolean is_valid = true;
    SessionManager sessionManager = new SessionManager();
    /**
     * Placeholders until onCreate replaces them with the login details kept by SessionManager.
     */
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Suggest_restaurant.this);
        setContentView(R.layout.activity_suggest_restaurant);
        // Both extras are optional. "rest_name_str" prefills the name and "rest_name_area"
        // prefills the city; without a bundle both strings stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            str_name = b.getString("rest_name_str");
            str_city = b.getString("rest_name_area");
        }
        // facebook_user_detail supplies the hasura user id and unique id that
        // api_suggest_restaurant puts in the request.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menu_Suggest_restaurant));

        // The back arrow is tinted white with SRC_ATOP so it matches the white title text set on
        // the toolbar above.
        final Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        name = (EditText) findViewById(R.id.name);
        city = (EditText) findViewById(R.id.city);
        address = (EditText) findViewById(R.id.address);
        remark = (EditText) findViewById(R.id.remark);
        // Prefills from the extras; the user can still edit both fields before pressing proceed.
        name.setText(str_name);
        city.setText(str_city);


        lay_name = (TextInputLayout) findViewById(R.id.lay_name);
        lay_city = (TextInputLayout) findViewById(R.id.lay_city);
        lay_address = (TextInputLayout) findViewById(R.id.lay_address);
        lay_remark = (TextInputLayout) findViewById(R.id.lay_remark);


        proceed = (Button) findViewById(R.id.proceed);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        pic_location = (ImageView) findViewById(R.id.pic_location);

        // All three views share this activity as listener; onClick tells them apart by comparing
        // the view reference.
        proceed.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        pic_location.setOnClickListener(this);

    }

    // onclick listeners
    @Override
    public void onClick(View v) {
        if (v == proceed) {
            // The fields are read again on every press, so edits made after a failed check are
            // picked up.
            str_name = name.getText().toString();
            str_city = city.getText().toString();
            str_address = address.getText().toString();
            str_remark = remark.getText().toString();

            is_valid = true;
            // Each required field sets or clears its own error. For example, an empty name with
            // city "Pune" shows the name error, clears any old city error and leaves is_valid
            // false.
            if (Apputil.isEmpty(str_name)) {
                is_valid = false;
                lay_name.setError(getResources().getString(R.string.error_restaurant_name));
            } else {
                lay_name.setError(null);
            }

            if (Apputil.isEmpty(str_city)) {
                is_valid = false;
                lay_city.setError(getResources().getString(R.string.error_rest_city_str));
            } else {
                lay_city.setError(null);
            }


            // Address and remark are optional and are sent as typed, possibly empty.
            if (is_valid) {
                api_suggest_restaurant();
            }

        } else if (v == btn_cancel) {
            finish();
        } else if (v == pic_location) {
            if (Apputil.checkInternetConnection()) {
                // A GPSService is created and asked for the location before either picker opens.
                GPSService mGPSService = new GPSService(Suggest_restaurant.this);
                mGPSService.getLocation();
                // A device whose model reports "Redmi Note 3" gets the autocomplete overlay; every
                // other device gets the place picker.
                if (Build.MODEL.equalsIgnoreCase("Redmi Note 3")) {
                    popup_location();
                } else {
                    place_holder_map();
                }

            } else {
                // Without a connection no picker opens and only the no-network notice is shown.
                Apputil.No_network_connection(Suggest_restaurant.this);
            }
        }
    }

    // api posting data
    public void api_suggest_restaurant() {
        // The connection is checked again here because this method is public and can be reached
        // without going through onClick.
        if (Apputil.checkInternetConnection()) {
            // The loader shown here is hidden in onString_is on both the success and the failure
            // branch.
            Apputil.showloading(Suggest_restaurant.this);
            // Endpoints.urlactionname is a static field; it is set to this screen's action just
            // before the task is built.
            Endpoints.urlactionname = "suggest_restaurant";
            JSONObject sendjsonval = new JSONObject();
            try {
                sendjsonval.put("hasura_userid", facebook_user_detail.getHasura_userid());
                sendjsonval.put("tbl_user_profileunique_id",facebook_user_detail.getUnique_id());
                sendjsonval.put("restaurant_name",str_name);
                sendjsonval.put("restaurant_city",str_city);
                sendjsonval.put("location",str_address);
                // Holds the picker coordinates, or "" when no place came from the picker.
                sendjsonval.put("geo_location", LatLng_is);
                sendjsonval.put("remarks", str_remark);
            } catch (JSONException e) {
                // If a put fails, the trace is printed and the task still runs with the fields
                // added so far.
                e.printStackTrace();
            }
            // The request runs asynchronously; this activity, as a RequestString, gets the reply
            // in onString_is.
            new TaskString(Suggest_restaurant.this, sendjsonval).execute();
        } else {
            Apputil.No_network_connection(Suggest_restaurant.this);
        }

    }

    // geting callbacks
    @Override
    public void onString_is(String response) {
        // Only a non-null reply shows the thanks and closes the screen. A null reply (a failed
        // request) hides the loading indicator and leaves the form as it is.
        if (response != null) {
            Log.e("result_is", "result_is :" + response);
            // The thanks toast is shown before finish, so it stays visible after the screen
            // closes.
            Toast.makeText(Suggest_restaurant.this, getResources().getString(R.string.thank_sugges), Toast.LENGTH_LONG).show();
            Apputil.hideloading();
            finish();
        } else {
            Apputil.hideloading();
        }
    }


    /**
     * Opens the autocomplete overlay under request code 1; the result comes back in
     * onActivityResult.
     */
    public void popup_location() {
        try {
            Intent intent = new PlaceAutocomplete
                    .IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .build(Suggest_restaurant.this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play Services problem only hides the loader; no message is shown.
            Apputil.hideloading();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily resolvable.
            String message = "Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(Suggest_restaurant.this, message, Toast.LENGTH_SHORT).show();
            Apputil.hideloading();
        }
    }

    /**
     * Opens the place picker under PLACE_PICKER_REQUEST; the picked place comes back in
     * onActivityResult.
     */
    public void place_holder_map() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(Suggest_restaurant.this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Apputil.hideloading();
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(Suggest_restaurant.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Apputil.hideloading();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "requestCode" + requestCode);
        // The two request codes differ, so at most one of these branches runs for a given result.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = PlaceAutocomplete.getPlace(Suggest_restaurant.this, data);
                // Only the address is written, with a trailing newline; the coordinates are not
                // set on this path.
                String placeDetailsStr = place.getAddress() + "\n";
                Log.e("Place_Selected", "Place_Selected" + place.getName() + " & " + place.getAddress());
                address.setText(placeDetailsStr);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Log.e("Error: Status = ", PlaceAutocomplete.getStatus(Suggest_restaurant.this, data).toString());

            }
            // The loader is hidden whatever the result code, including a cancelled overlay.
            Apputil.hideloading();
        }
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);
                Log.e("place", "place" + place);
                // Formatting each value with "%s" turns the place fields into plain strings for
                // the length checks below.
                String loca_name = String.format("%s", place.getName());
                String loca_address = String.format("%s", place.getAddress());
                String loca_LatLng = String.format("%s", place.getLatLng());

                if (!Apputil.isEmpty(loca_LatLng)) {
                    double latitude = place.getLatLng().latitude;
                    double longitude = place.getLatLng().longitude;
                    Log.e("latitude", "latitude" + latitude);
                    Log.e("longitude", "longitude" + longitude);
                    // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
                    LatLng_is = latitude + "," + longitude;
                }
                Log.e("loca_name", "loca_name" + loca_name);
                Log.e("loca_address", "loca_address" + loca_address);
                Log.e("loca_LatLng", "loca_LatLng" + LatLng_is);


                // An empty address uses the name alone, an empty name uses the address alone, and
                // otherwise both are joined, for example "Cafe" and "Main Road" give "Cafe-Main
                // Road".
                if (loca_address.length() == 0) {
                    address.setText(loca_name);
                } else if (loca_name.length() == 0) {
                    address.setText(loca_address);
                } else {
                    address.setText(loca_name + "-" + loca_address);
                }

            }
            // Hidden for every picker result, even when the user backs out without choosing.
            Apputil.hideloading();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            back_funtion();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        back_funtion();
    }

    /**
     * Back and the home arrow both only finish the activity; nothing typed is kept.
     */
    public void back_funtion() {
        finish();
    }
}
