/*
 * A dialog fragment that signs the user in through the Facebook SDK and then runs a chain of
 * asynchronous steps, each started from the previous step's callback. The chain runs: login,
 * profile fetch, backend token check, then either profile creation (for a new user) or profile
 * lookup. After that come push registration, a device update, and two friend-list fetches, before
 * opening Landing_page. Results pass between steps through instance fields and SessionManager, and
 * request targets are set in static Endpoints fields just before each task starts. A loading
 * dialog is shown once login succeeds, and every failure branch calls hideloading, which leaves
 * the login dialog open.
 */
package com.telderia.foodz;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.telderia.foodz.Task.TaskFacebook_createprofile;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskFacebookauth;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestFacebook_createprofile;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestFacebookauth;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.push.GCMClientManager;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for all four task types, so each task's result arrives back
 * in onfb, oncreate_profile, onget_profile or onString_is.
 */
public class LoginActivity extends DialogFragment implements RequestFacebookauth, RequestFacebook_createprofile, RequestFacebook_getprofile, RequestString {

    LoginButton login_button;
    TextView tittle_popup;
    RelativeLayout whole_div;
    RelativeLayout sign_in_button;
    ImageView fb_image;
    TextView fb_text;
    Button mobilenumberlogin;

    String profileImage = "";

    /**
     * Filled from the Graph "me" response in call_login and read later by api_create_user; each
     * stays empty when the response lacks the field, because optString returns "" for missing
     * keys.
     */
    String FB_user_id = "", FB_username = "", FB_userfirstname = "", FB_userlastname = "", FB_useremailid = "", FB_userabout = "", FB_userprofilepicture = "";
    Context context;
    boolean is_login;
    /**
     * Graph ids of friends, rebuilt by method_Fb_apuser_createuser and sent as fb_friends_id when
     * a new profile is created.
     */
    ArrayList<String> fb_id = new ArrayList<>();

    Dialog connectionDialog;

    ArrayList<String> friends_name = new ArrayList<>();
    ArrayList<String> friends_user_id = new ArrayList<>();
    ArrayList<String> friends_image = new ArrayList<>();

    String id = "";

    /**
     * Sender id passed to GCMClientManager in method_getting_device_token.
     */
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    private GCMClientManager pushClientManager;
    /**
     * Set in the push registration callback; method_device_api and onString_is read it afterwards,
     * so it must be assigned before either runs.
     */
    String registrationId = "";

    /**
     * Locality name found once in onCreateView; it stays empty when geocoding fails and is then
     * left out of the create_profile request.
     */
    String user_city = "";

    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();


    /**
     * Keys of the form name_pictureurl for friends returned by /me/friends; the list and
     * stringHashMap are never cleared, so repeated runs add to them.
     */
    ArrayList<String> array_app_user_name = new ArrayList<>();
    /**
     * Maps the same name_pictureurl key to the friend's Graph id, so a taggable friend can be
     * matched back to a real id; if a key occurs twice, the last id wins.
     */
    HashMap<String, String> stringHashMap = new HashMap<>();


    /**
     * Receives the login activity result forwarded from onActivityResult and dispatches it to the
     * FacebookCallback registered on login_button.
     */
    CallbackManager callbackManager;

    /**
     * Caller-supplied argument that picks the popup title, or for "popular_friends" starts sign-in
     * immediately with the layout hidden.
     */
    String key_login = "";

    /**
     * Builds the view, initialises the SDK, resolves the user's city, sets the title from
     * key_login, and wires the login callbacks that start the whole chain.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_layout, container, false);

        context = MyApplication.getAppContext();
        // The SDK is initialised before the CallbackManager is created and before LoginButton is
        // used below.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        // Flags a Facebook fetch as in progress; method_Fb_frilist clears it only after the friend
        // list has been stored.
        sessionManager.setFacebook_api_hit(true);

        // Stored coordinates are parsed as doubles and geocoded synchronously here, on the thread
        // creating the view; any geocoder failure yields an empty city.
        user_city = getCompleteAddressString(Double.parseDouble(sessionManager.get_latitude()), Double.parseDouble(sessionManager.get_longitude()));
        Log.e("user_city", user_city);


        callbackManager = CallbackManager.Factory.create();
        tittle_popup = (TextView) rootView.findViewById(R.id.tittle_popup);
        whole_div = (RelativeLayout) rootView.findViewById(R.id.whole_div);
        login_button = (LoginButton) rootView.findViewById(R.id.login_button);
        mobilenumberlogin = (Button) rootView.findViewById(R.id.loginwithmobile);
        sign_in_button = (RelativeLayout) rootView.findViewById(R.id.sign_in_button);
        fb_image = (ImageView) rootView.findViewById(R.id.fb_image);
        fb_text = (TextView) rootView.findViewById(R.id.fb_text);
        is_login = sessionManager.isLoggedIn();

        // Without arguments, key_login stays "" and the default title from the layout is kept.
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            key_login = mArgs.getString("key_login");
            Log.e("key_login", "key_login is: " + key_login);

            // Only this key skips the popup: the content is hidden and the login flow starts at
            // once, without a button tap.
            if (key_login.equalsIgnoreCase("popular_friends")) {
                whole_div.setVisibility(View.GONE);
                sign_in_fb();
            } else if (key_login.equalsIgnoreCase("profile")) {
                tittle_popup.setText(getResources().getString(R.string.login_profile));
            } else if (key_login.equalsIgnoreCase("magic_wand")) {
                tittle_popup.setText(getResources().getString(R.string.login_magic1) + "\n" + getResources().getString(R.string.login_magic2));
            } else if (key_login.equalsIgnoreCase("settings")) {
                tittle_popup.setText(getResources().getString(R.string.login_settings));
            } else if (key_login.equalsIgnoreCase("rem_to")) {
                tittle_popup.setText(getResources().getString(R.string.login_remtome));
            } else if (key_login.equalsIgnoreCase("rem_by")) {
                tittle_popup.setText(getResources().getString(R.string.login_rembyme));
            } else if (key_login.equalsIgnoreCase("bookmark")) {
                tittle_popup.setText(getResources().getString(R.string.login_bookmark));
            } else if (key_login.equalsIgnoreCase("news")) {
                tittle_popup.setText(getResources().getString(R.string.login_news));
            } else if (key_login.equalsIgnoreCase("ticket")) {
                tittle_popup.setText(getResources().getString(R.string.login_ticket));
            } else if (key_login.equalsIgnoreCase("sugges_rest")) {
                tittle_popup.setText(getResources().getString(R.string.login_suggesrest));
            } else if (key_login.equalsIgnoreCase("contact_us")) {
                tittle_popup.setText(getResources().getString(R.string.login_contact));
            } else if (key_login.equalsIgnoreCase("sponsor")) {
                tittle_popup.setText(getResources().getString(R.string.login_sponsor));
            } else if (key_login.equalsIgnoreCase("advice")) {
                tittle_popup.setText(getResources().getString(R.string.login_advice));
            } else if (key_login.equalsIgnoreCase("fri_search")) {
                tittle_popup.setText(getResources().getString(R.string.login_fri_search));
            } else if (key_login.equalsIgnoreCase("camera")) {
                tittle_popup.setText(getResources().getString(R.string.login_camera));
            } else if (key_login.equalsIgnoreCase("add_restaurant")) {
                tittle_popup.setText(getResources().getString(R.string.login_add_restaurant));
            }
        } else {
            Log.e("key_login", "key_login mArgs false:");
        }

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sign_in_fb();
            }
        });

        // Phone-number login leaves this fragment open and starts PhonenumberActivity directly,
        // bypassing the whole Facebook chain.
        mobilenumberlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PhonenumberActivity.class);
                startActivity(i);
            }
        });


        // Permissions requested when the button performs the login.
        login_button.setReadPermissions(Arrays.asList("email,public_profile,user_friends,user_posts,publish_actions"));


        // On success, a plain "me" request confirms the token works, and only then does call_login
        // fetch the detailed profile; errors are only logged and leave the dialog as it is.
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequestBatch batch = new GraphRequestBatch(
                        GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject me, GraphResponse response) {

                                        if (response.getError() != null) {
                                            Log.e("fb_error", "fb_error" + response);

                                        } else {
                                            Log.e("fb_success", "fb_success");
                                            // The loading dialog shown here stays up until some
                                            // later step calls hideloading, either on failure or
                                            // at the end of method_Fb_frilist.
                                            showloading();
                                            call_login();
                                        }
                                    }

                                }));
                        // The batch-level callback does nothing; all handling happens in the
                        // per-request callback above.
                        batch.addCallback(new GraphRequestBatch.Callback() {
                            @Override
                            public void onBatchCompleted(GraphRequestBatch graphRequests) {

                            }
                        });
                        batch.executeAsync();

                    }

                    // A cancelled login clears any SDK session and shows the sign-in content
                    // again, since sign_in_fb had hidden it.
                    @Override
                    public void onCancel() {
                        Log.e("FaceBook_cancel", "FaceBook_cancel");
                        LoginManager.getInstance().logOut();
                        whole_div.setVisibility(View.VISIBLE);

                    }

                    // Clearing the current token means the next attempt starts without a stale
                    // session; the sign-in content stays hidden in this branch.
                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("FaceBook_error", "FaceBook_error");
                        AccessToken.setCurrentAccessToken(null);
                    }
                });

        return rootView;
    }

    /**
     * Triggers the hidden LoginButton programmatically, so the custom sign_in_button and the
     * popular_friends path share one login route; with no connection, only a notice is shown.
     */
    private void sign_in_fb() {
        if (Apputil.checkInternetConnection()) {
            // Binding the button to this fragment makes the login result arrive in this fragment's
            // onActivityResult.
            login_button.setFragment(this);
            login_button.performClick();
            whole_div.setVisibility(View.GONE);
        } else {
            Apputil.No_network_connection(context);
        }
    }


    /**
     * Forwarding to callbackManager is required; without it the FacebookCallback registered in
     * onCreateView never fires.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.e("fb_onActivityResult", "fb_onActivityResult");
    }

    /**
     * Second "me" request, this time asking for the fields below; it copies them into the FB_
     * fields, saves the user id in the session, and continues to api_verifyFbauth.
     */
    public void call_login() {

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        if (response.getError() != null) {
                            // handle error
                            Log.e("Fberror", "Fberror" + response);
                            hideloading();
                        } else {


                            Log.e("loginResult_response", "loginResult_response" + response);
                            FB_user_id = me.optString("id");
                            FB_username = me.optString("name");
                            FB_userfirstname = me.optString("first_name");
                            FB_userlastname = me.optString("last_name");
                            FB_useremailid = me.optString("email");
                            FB_userabout = me.optString("about");
                            // A missing picture object only leaves FB_userprofilepicture empty;
                            // the flow still continues.
                            try {
                                FB_userprofilepicture = me.getJSONObject("picture").getJSONObject("data").getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The saved id is read back later as fb_id in method_device_api.
                            sessionManager.set_facebook_profile(FB_user_id);

                            Log.e("login_FB_user_id", "login_FB_user_id" + FB_user_id);

                            api_verifyFbauth();
                        }
                    }

                });
        // Asks Graph for exactly the fields read above; picture arrives as a nested
        // picture.data.url object.
        Bundle params = new Bundle();
        params.putString("fields", "name,email,about,first_name,last_name,picture");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Sends the current access token to the backend auth task, whose reply arrives in onfb; this
     * needs a non-null current token, which holds after a successful login.
     */
    public void api_verifyFbauth() {
        if (Apputil.checkInternetConnection()) {


            // The token string is passed through the static Endpoints field rather than in params,
            // which stays empty.
            Endpoints.urlFacebookauth = AccessToken.getCurrentAccessToken().getToken();

            HashMap<String, String> params = new HashMap<>();

            new TaskFacebookauth(this, params).execute();

        } else {
            Apputil.No_network_connection(context);
            hideloading();
        }
    }

    /**
     * Parses the auth reply, stores it in the session, then branches: a new_user value of "true"
     * (any case) leads to friend collection and profile creation, anything else leads to fetching
     * the existing profile by hasura_id.
     */
    @Override
    public void onfb(String fb_is) {
        Log.e("fb_is", "fb_is: " + fb_is);

        if (!Apputil.isEmpty(fb_is)) {
            try {
                JSONObject fb_object = new JSONObject(fb_is);

                Gson gson = new Gson();
                // This local variable hides the field of the same name; only the session copy is
                // used later, by api_create_user and method_getting_device_token.
                Facebook_hasura_detail facebook_hasuradetail = gson.fromJson(fb_object.toString(), Facebook_hasura_detail.class);

                sessionManager.create_Facebooklogin_hasuradetail(facebook_hasuradetail);

                if (fb_object.getString("new_user").equalsIgnoreCase("true")) {
                    Log.e("new_user", "new_user");
                    method_Fb_apuser_createuser();

                } else {
                    Log.e("old_user", "old_user id is: " + fb_object.getString("hasura_id"));

                    // A missing new_user or hasura_id key throws JSONException, which ends the
                    // chain through hideloading below.
                    api_get_user(fb_object.getString("hasura_id"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                hideloading();
            }


        } else {
            hideloading();
        }
    }

    /**
     * Returns the locality of the first geocoder match, or "" if there is none or on any
     * exception, including an empty result list, where get(0) throws and the catch returns the
     * default.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String city = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result, so only index 0 is ever read.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses.get(0).getLocality() != null) city = addresses.get(0).getLocality();

            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // The address lines are built only for the log output; just the locality is
                // returned.
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                Log.w("My Current loction address", "" + strReturnedAddress.toString());
            } else {
                Log.w("My Current loction address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction address", "Canont get Address!");
        }
        return city;
    }


    /**
     * Collects the Graph ids of the user's friends into a fresh fb_id list, then always calls
     * api_create_user, even when the request or parsing fails.
     */
    public void method_Fb_apuser_createuser() {

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.e("FB_response", "response" + response);


                            // A new list is assigned, so ids from an earlier run never leak into
                            // this request.
                            fb_id = new ArrayList<String>();
                            JSONObject graphResponse = response.getJSONObject();

                            Log.e("graph_response", graphResponse.toString());
                            JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("friends_array", "" + graphArray.length());

                            // If any entry throws, the catch ends the loop, and api_create_user
                            // receives only the ids added before that entry.
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");

                                // entries missing any of these fields are rejected here
                                graphobject.getString("id");
                                graphobject.getString("name");
                                url.getString("url");

                                fb_id.add(graphobject.getString("id"));
                            }
                            Log.e("fb_res_id", "" + fb_id.toString());
                        } catch (Exception e) {
                        }
                        api_create_user();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        // Asks for up to 5000 friends in one page; no further pages are requested.
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();


    }

    /**
     * Builds the create_profile request from the FB_ fields, the session's auth detail, the friend
     * ids and the optional city; the reply arrives in oncreate_profile.
     */
    public void api_create_user() {
        if (Apputil.checkInternetConnection()) {
            // Endpoints.urlactionname is shared static state; each request in this file sets it
            // right before creating its task.
            Endpoints.urlactionname = "create_profile";


            // Reads back the auth detail that onfb saved in the session.
            Facebook_hasura_detail facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
            Log.e("getHasura_id", "getHasura_id" + facebook_hasuradetail.getHasura_id());
            Log.e("getNew_user", "getNew_user" + facebook_hasuradetail.getNew_user());

            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_hasuradetail.getHasura_id());

                params.put("first_name", FB_userfirstname);
                params.put("last_name", FB_userlastname);
                params.put("personal_description", FB_userabout);
                params.put("profile_picture", "https://graph.facebook.com/" + FB_user_id + "/picture?type=large");
                params.put("email", FB_useremailid);
                params.put("tbl_master_profile_statusunique_id", "PROF002");
                params.put("facebook_profile", FB_user_id);
                params.put("fb_friend_name", FB_username);
                // The unique id joins display name and picture URL with "_", the same
                // name_pictureurl key form used for friend matching in method_Fb_apuser and
                // method_Fb_frilist.
                params.put("fb_friend_uniqueid", "" + FB_username + "_" + FB_userprofilepicture);
                // fb_id becomes a JSON array of strings; an empty list sends [].
                params.put("fb_friends_id", new JSONArray(fb_id));

                // The city key is omitted entirely, rather than sent as "", when geocoding found
                // nothing.
                if (!user_city.isEmpty()) {
                    params.put("city", user_city);
                }

                Log.e("check_user_friends", fb_id.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The task still runs if a put failed above; params then holds the keys added before
            // the failure.
            new TaskFacebook_createprofile(this, params).execute();
        } else {
            Apputil.No_network_connection(context);
            hideloading();
        }

    }

    /**
     * Expects a JSON array whose first element is the created profile; it stores that profile in
     * the session and moves on to push registration, while an empty reply or a parse error stops
     * the chain.
     */
    @Override
    public void oncreate_profile(String profile_is) {
        if (!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is", "profile_is" + profile_is);

            try {
                // An empty array makes getJSONObject(0) throw, which lands in the catch and hides
                // the loader.
                JSONArray jsonArray = new JSONArray(profile_is);
                JSONObject profile_object = jsonArray.getJSONObject(0);
                Log.e("object1", "object1: " + profile_object);

                Gson gson = new Gson();
                Facebook_user_detail facebook_userdetail = gson.fromJson(profile_object.toString(), Facebook_user_detail.class);

                // method_getting_device_token reads this stored detail back at once, so it must be
                // saved before that call.
                sessionManager.create_Facebooklogin_userdetail(facebook_userdetail);

                method_getting_device_token();


            } catch (JSONException e) {
                e.printStackTrace();
                hideloading();
            }


        } else {
            hideloading();
        }

    }


    /**
     * Asks for an existing profile by backend user id; id must be a decimal integer string,
     * because it is parsed and sent as a number. The reply arrives in onget_profile.
     */
    public void api_get_user(String id) {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_profile";

            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", Integer.parseInt(id));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            new TaskFacebook_getprofile(this, params).execute();

        } else {
            Apputil.No_network_connection(context);
            hideloading();
        }

    }

    /**
     * Same handling as oncreate_profile: the first array element is saved as the user detail, then
     * push registration starts.
     */
    @Override
    public void onget_profile(String profile_is) {
        if (!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is", "profile_is" + profile_is);

            try {
                JSONArray jsonArray = new JSONArray(profile_is);
                // Converting the element to text and parsing it again yields the same JSONObject
                // as getJSONObject(0) when the element is an object.
                JSONObject profile_object = new JSONObject(String.valueOf(jsonArray.get(0)));
                Log.e("object1", "object1: " + profile_object);

                Gson gson = new Gson();
                Facebook_user_detail facebook_userdetail = gson.fromJson(profile_object.toString(), Facebook_user_detail.class);

                sessionManager.create_Facebooklogin_userdetail(facebook_userdetail);

                method_getting_device_token();


            } catch (JSONException e) {
                e.printStackTrace();
                hideloading();
            }


        } else {
            hideloading();
        }

    }


    /**
     * Reloads both session details into the fields that method_device_api uses, then registers for
     * push; only a non-empty registration id with a working connection moves on to
     * method_device_api.
     */
    public void method_getting_device_token() {
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();

        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        // getActivity() must still be attached here, since this runs after several asynchronous
        // steps.
        pushClientManager = new GCMClientManager(getActivity(), PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {

                Log.e("device_token", "device_token: " + registrationId);

                // Saved on the fragment so that method_device_api and onString_is can read it.
                LoginActivity.this.registrationId = registrationId;
                // An empty registration id ends the chain here: the loader is hidden and the login
                // dialog stays open.
                if (!Apputil.isEmpty(LoginActivity.this.registrationId)) {

                    if (Apputil.checkInternetConnection()) {
                        method_device_api();
                    } else {
                        Apputil.No_network_connection(context);
                        hideloading();
                    }

                } else {
                    hideloading();
                }


            }
        });
    }

    /**
     * Sends the device_edit request linking the push token, device id and Facebook id to the user
     * profile; the caller checks connectivity, and the reply arrives in onString_is.
     */
    public void method_device_api() {
        Endpoints.urlactionname = "device_edit";

        JSONObject params = new JSONObject();


        try {
            // facebook_user_detail must already be loaded from the session by
            // method_getting_device_token, or these getters run on an empty default object.
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            params.put("device_token", registrationId);
            params.put("old_device_token", "");
            params.put("platform", "Androids");
            params.put("deviceid", sessionManager.getDeviceId());
            params.put("fb_id", sessionManager.get_facebook_profile());
            params.put("is_active", true);


            Log.e("device_edit_params", "device_edit_params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other task starters, this one has no connectivity check of its own.
        new TaskString(this, params).execute();

    }

    /**
     * Saves the server's deviceid when the reply has one, then always saves the push token and
     * continues to method_Fb_apuser, so a failed device update does not stop the login.
     */
    @Override
    public void onString_is(String response) {
        if (!Apputil.isEmpty(response)) {


            try {
                JSONObject jsonobject = new JSONObject(response);
                String deviceid = jsonobject.getString("deviceid");

                sessionManager.setDeviceId(deviceid);

            } catch (JSONException e) {
            }
        }

        // Runs whatever the reply held, including an empty or unparsable response.
        sessionManager.setDeviceToken(registrationId);

        method_Fb_apuser();

    }

    /**
     * Fetches the friends returned by /me/friends and records each one under a name_pictureurl key
     * with its Graph id; failures are swallowed and method_Fb_frilist always follows.
     */
    public void method_Fb_apuser() {

        Log.e("my_fb_friends_start", "my_fb_friends_start");

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {

                            JSONObject graphResponse = response.getJSONObject();


                            JSONArray graphArray = graphResponse.getJSONArray("data");

                            // A friend entry without picture, id or name throws and ends the loop,
                            // so later friends are not recorded.
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");

                                graphobject.getString("id");
                                graphobject.getString("name");
                                url.getString("url");

                                // friends using the app, keyed by "name_pictureurl" to match taggable friends later
                                array_app_user_name.add("" + graphobject.getString("name") + "_" + url.getString("url"));

                                stringHashMap.put(graphobject.getString("name") + "_" + url.getString("url"), graphobject.getString("id"));


                            }


                        } catch (Exception e) {
                        }

                        // Called after the try block, so the taggable-friends step runs even when
                        // this request failed.
                        method_Fb_frilist();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds the stored friend list from /me/taggable_friends, marks which entries match friends
     * from method_Fb_apuser, saves the list, and finishes login by opening Landing_page and
     * closing both dialogs.
     */
    public void method_Fb_frilist() {

        // Final so the anonymous callback can fill it; whatever was added before any exception is
        // still saved below.
        final JSONArray api_friend_array = new JSONArray();

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        try {

                            JSONObject graphResponse = response.getJSONObject();

                            Toast.makeText(context, "" + graphResponse.toString(), Toast.LENGTH_SHORT).show();

                            JSONArray graphArray = graphResponse.getJSONArray("data");


                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");

                                JSONObject create_obj = new JSONObject();

                                String friend_id;
                                // Matching is by the exact name_pictureurl key. For example, a
                                // taggable friend named N with picture URL U gives the key "N_U";
                                // if method_Fb_apuser stored "N_U" with id 42, the entry becomes
                                // {friends_facebook_id: 42, is_app_user: true}.
                                if (array_app_user_name.contains("" + graphobject.getString("name") + "_" + url.getString("url"))) {
                                    friend_id = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj.put("friends_facebook_id", friend_id);
                                    create_obj.put("is_app_user", true);
                                } else {
                                    // With no match, the key string itself stands in the id slot,
                                    // so friends_facebook_id holds either a Graph id or a
                                    // name_pictureurl string, told apart by is_app_user.
                                    create_obj.put("friends_facebook_id", "" + graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj.put("is_app_user", false);
                                }
                                api_friend_array.put(create_obj);

                            }


                        } catch (Exception e) {
                        }

                        // Saved even when empty or partial, because this runs after the catch.
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        // Clears the in-progress flag set in onCreateView, now that the friend
                        // list is stored.
                        sessionManager.setFacebook_api_hit(false);
                        Toast.makeText(context, "Successfully logged in", Toast.LENGTH_LONG).show();
                        sessionManager.set_fb_invite("invite");
                        // context comes from MyApplication.getAppContext(), not from an activity.
                        Intent intent = new Intent(context, Landing_page.class);
                        startActivity(intent);
                        // The loader is hidden before the fragment's dialog is dismissed, so no
                        // loading dialog is left on screen.
                        hideloading();
                        getDialog().dismiss();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Creates a new non-cancelable loading dialog on each call and keeps only the latest one in
     * connectionDialog.
     */
    public void showloading() {
        connectionDialog = new Dialog(getActivity(), R.style.CustomAlertDialog);
        connectionDialog.setContentView(R.layout.dia_loading);
        // A non-cancelable dialog means the user cannot back out while the chain runs; only
        // hideloading closes it.
        connectionDialog.setCancelable(false);
        connectionDialog.show();
    }

    /**
     * Does nothing if showloading was never called or the dialog is already closed, so every
     * failure branch can call it unconditionally.
     */
    public void hideloading() {
        if (connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
    }


}
