/*
 * Runs a paged app tour and then chains a Facebook sign-in into the app's backend. onCreate sets
 * up the pager and buttons. call_login reads the Graph profile into fields and starts a chain of
 * async tasks whose results come back through the Request* callbacks. The chain runs in this
 * order: verify the token, create or fetch the profile, register for push, post the device,
 * collect friends, then open MainActivity. The steps share this activity's fields and the
 * SessionManager, and each one starts the next from its completion callback.
 * Endpoints.urlactionname is a shared static that is reset before each backend task.
 */
package com.telderia.foodz;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four result callbacks that the Task classes call with raw response strings; each
 * handler parses its response and starts the next step of the sign-in chain.
 */
public class AppTourActivity extends AppCompatActivity implements  RequestFacebookauth,RequestFacebook_createprofile,RequestFacebook_getprofile,RequestString{
    private ViewPager pager;
    TextView titleview,skipview,sign_in_button,descriptionview;
    ImageView nextview,fb_image;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    CircleIndicator indicator;
    /**
     * Read once in onCreate from the session; both branches of the last-page check currently show
     * the sign-in button.
     */
    boolean is_login;
    TextView fb_text;
    PermissionHelper permissionHelper;
    private GCMClientManager pushClientManager;
    String profileImage="";
    /**
     * Filled from the Graph "me" response in call_login and later copied into the create_profile
     * request; each one stays an empty string when Facebook omits that field.
     */
    String FB_user_id="",FB_username = "",FB_userfirstname="",FB_userlastname="",FB_useremailid="",FB_userabout="",FB_userprofilepicture="";
    /**
     * Friend ids from /me/friends, replaced with a new list on each method_Fb_apuser_createuser
     * response and sent as fb_friends_id.
     */
    ArrayList<String>fb_id=new ArrayList<>();
    ArrayList<String>friends_name=new ArrayList<>();
    ArrayList<String>friends_user_id=new ArrayList<>();
    ArrayList<String>friends_image=new ArrayList<>();
    String id="";
    /**
     * Sender project number handed to GCMClientManager when registering for push.
     */
    String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
    String registrationId = "";
    /**
     * Locality resolved from the stored coordinates; it is added to the create_profile request
     * only when non-empty.
     */
    String user_city="";
    LoginButton login_button;
    SessionManager sessionManager=new SessionManager();
    /**
     * onfb and api_create_user declare locals with the same name, so this field is assigned only
     * in method_getting_device_token.
     */
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail=new Facebook_user_detail();
    /**
     * The list holds "name_pictureUrl" keys from /me/friends, and the map sends each key to that
     * friend's id. method_Fb_frilist uses both to mark which taggable friends use the app. Neither
     * is cleared between calls.
     */
    ArrayList<String>array_app_user_name=new ArrayList<>();
    HashMap<String,String >stringHashMap=new HashMap<>();
    /**
     * Sets up the tour screen and records in the session that the Facebook sync is in progress;
     * the flag is cleared at the end of method_Fb_frilist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before AppEventsLogger and CallbackManager are used
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(AppTourActivity.this);
        setContentView(R.layout.activity_app_tour);
        AppEventsLogger.activateApp(this);
        sessionManager.setFacebook_api_hit(true);
        // Stored latitude and longitude must parse as doubles here, because this call is outside
        // any try block; the geocoder lookup itself runs synchronously on the main thread.
        user_city = getCompleteAddressString(Double.parseDouble(sessionManager.get_latitude()),Double.parseDouble(sessionManager.get_longitude()));
        Log.e("user_city",user_city);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        indicator=(CircleIndicator)findViewById(R.id.indicator_default);
        fb_image=(ImageView) findViewById(R.id.fb_image);
        pager = (ViewPager) findViewById(R.id.pager);
        titleview=(TextView) findViewById(R.id.title);
        fb_text=(TextView)findViewById(R.id.fb_text);
        descriptionview=(TextView) findViewById(R.id.description);
        skipview=(TextView) findViewById(R.id.skiplbl);
        nextview=(ImageView)findViewById(R.id.nextlbl);
        sign_in_button = (TextView) findViewById(R.id.sign_in_button);
        is_login = sessionManager.isLoggedIn();



        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tour as seen before moving to the landing page, so later launches can
                // skip it.
                sessionManager.setisFirsttime();
                Intent introIntent = new Intent(getApplicationContext(),
                        Landing_page.class);
                startActivity(introIntent);
            }
        });

        nextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps an index past the end, so on the last page this leaves the
                // pager where it is.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        skipview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three pages, ViewPager clamps index 3 to the last page, index 2.
                pager.setCurrentItem(3);
            }
        });

        showfreagment();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Permission results are forwarded only when a PermissionHelper has been assigned, so the
        // check avoids a null dereference.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(permissionHelper!=null){
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Fetches the current user's profile with the current AccessToken. On success it stores the
     * fields and starts backend verification through api_verifyFbauth; on a Graph error it only
     * logs, and the chain stops there.
     */
    public void call_login(){
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject me,
                            GraphResponse response) {
                        if (response.getError() != null) {
                            Log.e("Fberror","Fberror"+response);
                        } else {
                            Log.e("loginResult_response","loginResult_response"+response);

                            // optString returns an empty string for missing keys, so absent
                            // profile fields do not throw.
                            FB_user_id = me.optString("id");
                            FB_username = me.optString("name");
                            FB_userfirstname = me.optString("first_name");
                            FB_userlastname = me.optString("last_name");
                            FB_useremailid = me.optString("email");
                            FB_userabout = me.optString("about");
                            // The picture URL is nested as picture.data.url. If any level is
                            // missing, the URL stays as it was and the chain still continues.
                            try {
                                FB_userprofilepicture = me.getJSONObject("picture").getJSONObject("data").getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            api_verifyFbauth();
                        }
                    }

                });
        Bundle params = new Bundle();
        // Graph returns only the requested fields, and this list matches the keys read in the
        // callback above.
        params.putString("fields","name,email,about,first_name,last_name,picture");
        request.setParameters(params);
        request.executeAsync();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager so that login and share dialogs can
        // deliver their outcomes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds the tour pager. The adapter reads only the size of the list, so three dummy entries
     * give three pages (indexes 0 to 2), and the last one shows the sign-in button.
     */
    public void showfreagment(){
        ArrayList<String> pages = new ArrayList<>();
        pages.add("a");
        pages.add("a");
        pages.add("a");
        AppSlidePageAdapter pagerAdapter = new AppSlidePageAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addAll(pages);
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        // A limit of 6 is larger than the page count, so every tour fragment stays alive while the
        // user swipes.
        pager.setOffscreenPageLimit(6);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected( int position) {
                // pages.size()-1 is 2, so only the third page hides skip and next and shows
                // sign-in.
                if (position==pages.size()-1)
                {
                    if(is_login)
                    {
                        sign_in_button.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        sign_in_button.setVisibility(View.VISIBLE);
                    }
                    skipview.setVisibility(View.GONE);
                    nextview.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                }else {
                    skipview.setVisibility(View.VISIBLE);
                    nextview.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    sign_in_button.setVisibility(View.GONE);
                }
                // Sets the title and description text for each page. Case 3 matches no page with
                // the current three entries, and any other position falls back to the first page's
                // text.
                switch (position) {
                    case 0:
                        titleview.setText(getResources().getText(R.string.tourscreen1));
                        descriptionview.setText(getResources().getText(R.string.tourscreendesc1));
                        break;

                    case 1:
                        titleview.setText(getResources().getText(R.string.tourscreen2));
                        descriptionview.setText(getResources().getText(R.string.tourscreendesc2));
                        break;

                    case 2:
                        titleview.setText(getResources().getText(R.string.tourscreen3));
                        descriptionview.setText(getResources().getText(R.string.tourscreendesc3));
                        break;
                    case 3:
                        titleview.setText(getResources().getText(R.string.tourscreen4));
                        descriptionview.setText(getResources().getText(R.string.tourscreendesc4));
                        break;


                    default:
                        titleview.setText(getResources().getText(R.string.tourscreen1));
                        descriptionview.setText(getResources().getText(R.string.tourscreendesc1));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged( int state) {
                Log.e("Page selected state: ", "> Before" + state);
            }
        });
        // The indicator is attached after the adapter is set, so that it reads the correct page
        // count.
        indicator.setViewPager(pager);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pager adapter whose page count comes from the list passed to addAll; the contents of the
     * list are ignored.
     */
    class AppSlidePageAdapter extends FragmentStatePagerAdapter {
        private List<String> picList = new ArrayList<>();
        Context myCon;

        public AppSlidePageAdapter(FragmentManager fm, Context con) {
            super(fm);
            myCon = con;
        }

        @Override
        public Fragment getItem(int i) {
            Log.d("Page value of  i: ", "> Before" + i);
            // Each page is a new Appfragment built from its position, so its content depends only
            // on the index.
            return Appfragment.newInstance(i, myCon);
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        public void addAll(List<String> picList) {
            // Keeps the caller's list reference rather than a copy, so later changes to that list
            // change getCount.
            this.picList = picList;
        }
    }
    /**
     * Puts the current Facebook token into the shared Endpoints.urlFacebookauth and runs
     * TaskFacebookauth with empty params. The result arrives in onfb.
     */
    public void api_verifyFbauth() {
        if (Apputil.checkInternetConnection()) {
            // AccessToken.getCurrentAccessToken() must be non-null here, which holds when this is
            // reached from a successful call_login.
            Endpoints.urlFacebookauth= AccessToken.getCurrentAccessToken().getToken();
            HashMap<String, String> params = new HashMap<>();
            new TaskFacebookauth(AppTourActivity.this, params).execute();
        } else Apputil.No_network_connection(AppTourActivity.this);
    }

    /**
     * Parses the auth response and stores it in the session before branching, so that
     * api_create_user can read the hasura id back later. If new_user equals "true" (any letter
     * case), it creates a profile; otherwise it fetches the existing one by hasura_id. A missing
     * key throws JSONException, which is caught, and the chain stops.
     */
    @Override
    public void onfb(String fb_is)
    {
        // The auth response carries tokens, so only its length is logged
        Log.e("fb_is","fb_is length: "+(fb_is == null ? 0 : fb_is.length()));
        if(!Apputil.isEmpty(fb_is)) {
            try {
                JSONObject fb_object =new JSONObject(fb_is);

                Gson gson = new Gson();
                 // Gson maps the whole response object onto Facebook_hasura_detail.
                 Facebook_hasura_detail facebook_hasuradetail= gson.fromJson(fb_object.toString(), Facebook_hasura_detail.class);
                sessionManager.create_Facebooklogin_hasuradetail(facebook_hasuradetail);
                if(fb_object.getString("new_user").equalsIgnoreCase("true"))
                {
                    Log.e("new_user","new_user");
                    method_Fb_apuser_createuser();
                }
                else
                {
                    Log.e("old_user","old_user id is: "+fb_object.getString("hasura_id"));
                    api_get_user(fb_object.getString("hasura_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the locality of the first geocoder match, or "" when there is none. Any exception,
     * such as an empty result list or a geocoder I/O failure, is caught and also gives "". The
     * address lines are only logged.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String city="";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asking for at most one result means only index 0 is ever read.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            String locality=addresses.get(0).getLocality();
            if (locality != null) {
                city=locality;
            }
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strReturnedAddress.toString();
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
     * Fetches up to 5000 entries from /me/friends, collects their ids into fb_id, and then always
     * calls api_create_user, even if parsing failed.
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
                            // Resetting the list here keeps ids from an earlier response out of
                            // the new profile.
                            fb_id=new ArrayList<>();
                            JSONObject graphResponse = response.getJSONObject();
                            Log.e("graph_response",graphResponse.toString());
                            JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("friends_array", "" + graphArray.length());
                            // The first entry missing picture.data.url, id or name throws, and the
                            // empty catch ends the loop, so fb_id keeps only the ids collected
                            // before it.
                            for (int i=0; i<graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                String profileId = graphobject.getString("id");
                                String name = graphobject.getString("name");
                                String pic = url.getString("url");
                                fb_id.add(graphobject.getString("id"));
                            }
                            Log.e("fb_res_id",fb_id.toString());
                        }catch (Exception e){
                        }
                        api_create_user();
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture"); // Fields requested from Facebook
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends create_profile with the Facebook fields, the collected friend ids and, when known, the
     * city. The result arrives in oncreate_profile.
     */
    public void api_create_user() {
        if (Apputil.checkInternetConnection()) {
            // Endpoints.urlactionname is shared and static, so it must be set just before each
            // task is constructed.
            Endpoints.urlactionname="create_profile";
            // Reads back the detail that onfb saved, so onfb must have run first.
            Facebook_hasura_detail facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
            Log.e("getHasura_id","getHasura_id"+facebook_hasuradetail.getHasura_id());
            Log.e("getNew_user","getNew_user"+facebook_hasuradetail.getNew_user());

            JSONObject params=new JSONObject();
            try {

                params.put("hasura_userid",facebook_hasuradetail.getHasura_id());
                params.put("first_name",FB_userfirstname);
                params.put("last_name",FB_userlastname);
                params.put("personal_description",FB_userabout);
                // Builds a Graph picture URL from the Facebook id instead of sending the picture
                // URL fetched in call_login.
                params.put("profile_picture","https://graph.facebook.com/"+FB_user_id+"/picture?type=large");
                params.put("email",FB_useremailid);
                params.put("tbl_master_profile_statusunique_id","PROF002");
                params.put("facebook_profile",FB_user_id);
                params.put("fb_friend_name",FB_username);
                // This uses the same "name_pictureUrl" key form that method_Fb_frilist sends for
                // friends who do not use the app.
                params.put("fb_friend_uniqueid",FB_username+"_"+FB_userprofilepicture);
                params.put("fb_friends_id",new JSONArray(fb_id));
                if(!user_city.isEmpty())
                {
                    params.put("city",user_city);
                }
                Log.e("check_user_friends",fb_id.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskFacebook_createprofile(AppTourActivity.this, params).execute();
        } else Apputil.No_network_connection(AppTourActivity.this);
    }

    /**
     * Takes the first element of the response array as the new profile, saves it in the session,
     * and moves on to push registration. Empty input or a JSON error stops the chain without any
     * callback.
     */
    @Override
    public void oncreate_profile(String profile_is)
    {
        if(!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is","profile_is"+profile_is);
            try {
                JSONArray jsonArray = new JSONArray(profile_is);
                JSONObject profile_object=jsonArray.getJSONObject(0);
                Log.e("object1","object1: "+profile_object);
                Gson gson = new Gson();
                Facebook_user_detail facebook_userdetail= gson.fromJson(profile_object.toString(), Facebook_user_detail.class);
                sessionManager.create_Facebooklogin_userdetail(facebook_userdetail);
                method_getting_device_token();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends get_profile for the given hasura id, and the result arrives in onget_profile.
     */
    public void api_get_user(String id) {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname="get_profile";
            JSONObject params=new JSONObject();
            try {
                // The id is sent as a number, so it must be a decimal integer string. parseInt
                // throws NumberFormatException, which this JSONException catch does not handle.
                params.put("hasura_userid",Integer.parseInt(id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskFacebook_getprofile(AppTourActivity.this, params).execute();
        } else Apputil.No_network_connection(AppTourActivity.this);
    }

    /**
     * Same handling as oncreate_profile, except that the first array element is turned back into a
     * string and parsed again before Gson maps it.
     */
    @Override
    public void onget_profile(String profile_is)
    {
        if(!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is","profile_is"+profile_is);
            try {
                JSONArray jsonArray = new JSONArray(profile_is);
                JSONObject profile_object=new JSONObject(String.valueOf(jsonArray.get(0)));
                Log.e("object1","object1: "+profile_object);
                Gson gson = new Gson();
                Facebook_user_detail facebook_userdetail= gson.fromJson(profile_object.toString(), Facebook_user_detail.class);
                sessionManager.create_Facebooklogin_userdetail(facebook_userdetail);
                method_getting_device_token();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the saved user and hasura details into the fields, which method_device_api reads, and
     * then starts GCM registration. The device is posted only when the registration id is
     * non-empty and there is a network.
     */
    public void method_getting_device_token() {
        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registration, boolean isNewRegistration) {
                Log.e("device_token", "device_token: " + registration);
                registrationId = registration;
                if (!Apputil.isEmpty(registrationId)) {
                    if (Apputil.checkInternetConnection()){
                        method_device_api();
                    } else Apputil.No_network_connection(AppTourActivity.this);
                }
            }
        });
    }
    /**
     * Posts device_edit with the user's ids, the new push token and the stored Facebook profile.
     * The result arrives in onString_is.
     */
    public void method_device_api() {
        Endpoints.urlactionname = "device_edit";
        JSONObject params = new JSONObject();
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            params.put("device_token", registrationId);
            // An empty old token is sent, because this flow has no earlier token to replace.
            params.put("old_device_token", "");
            params.put("platform", "Androids");
            params.put("fb_id", sessionManager.get_facebook_profile());
            params.put("is_active", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new TaskString(AppTourActivity.this, params).execute();
    }

    /**
     * The response body is ignored. The token that was just registered is saved, and the friend
     * sync starts.
     */
    @Override
    public void onString_is(String response)
    {
        sessionManager.setDeviceToken(registrationId);
        method_Fb_apuser();

    }

    /**
     * Fetches /me/friends and records for each friend a "name_pictureUrl" key together with its
     * id. It then always calls method_Fb_frilist, even if a parse error ended the loop early.
     */
    public void method_Fb_apuser() {
        Log.e("my_fb_friends_start","my_fb_friends_start");
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject graphResponse = response.getJSONObject();
                            JSONArray graphArray = graphResponse.getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                String profileId = graphobject.getString("id");
                                String name = graphobject.getString("name");
                                String pic = url.getString("url");
                                // For example, a friend named Sam with picture URL u1 and id 42
                                // gives the key "Sam_u1" in the list and the entry "Sam_u1" → "42"
                                // in the map.
                                array_app_user_name.add(graphobject.getString("name")+"_"+url.getString("url"));
                                stringHashMap.put(graphobject.getString("name")+"_"+url.getString("url"),graphobject.getString("id"));
                            }
                        }catch (Exception e){
                        }
                            method_Fb_frilist();
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Fetches /me/taggable_friends and builds one object for each friend, marking whether that
     * friend matched an app user from method_Fb_apuser. It then stores the array, clears the sync
     * flag and opens MainActivity.
     */
    public void method_Fb_frilist() {
        final JSONArray api_friend_array=new JSONArray();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",

                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {

                            JSONObject graphResponse = response.getJSONObject();
                            JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("facebooktaggablefriendsss",""+graphArray.length());

                            for (int i=0; i<graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                JSONObject create_obj =new JSONObject();
                                // Friends are matched on name plus picture URL. For example,
                                // "Sam_u1" found in the list gives
                                // {"friends_facebook_id":"42","is_app_user":true}.
                                if(array_app_user_name.contains(graphobject.getString("name")+"_"+url.getString("url")))
                                {
                                    String value = stringHashMap.get(graphobject.getString("name")+"_"+url.getString("url"));
                                    create_obj.put("friends_facebook_id",value);
                                    create_obj.put("is_app_user",true);

                                }
                                else
                                {


                              // With no match, the key itself is stored as the id and is_app_user
                              // is false.
                              create_obj.put("friends_facebook_id",graphobject.getString("name")+"_"+url.getString("url"));
                                    create_obj.put("is_app_user",false);
                                }
                                api_friend_array.put(create_obj);
                            }
                        }catch (Exception e){
                        }
                        // This runs after the try block, so a parse failure still saves whatever
                        // entries were built and continues to MainActivity.
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        sessionManager.setFacebook_api_hit(false);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
