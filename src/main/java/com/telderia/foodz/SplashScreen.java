/*
 * Runs the app's launch screen: once per install it logs out of Facebook and clears stored app
 * data, then restores the saved Facebook and user details and reads the login state. On every
 * resume with a network connection it waits 500 ms, records a timestamp, asks for location
 * permission and calls gps_condition. If GPS is on, the current position is stored and main_method
 * either fetches the profile, whose callback stores badges, tags and cuisine, or goes straight to
 * backgroung_run. The shared Endpoints.urlactionname is assigned just before each request task is
 * created, and backgroung_run ends the chain by starting the next screen and finishing this one.
 */
package com.telderia.foodz;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskGet_String_withoutBearer;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestGet_String;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.push.GCMClientManager;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for three request tasks: onString_is for the device update,
 * onget_profile for the profile fetch and onget_String for the version check; each callback either
 * shows a dialog or moves on toward api_get_user or backgroung_run.
 */
public class SplashScreen extends AppCompatActivity implements RequestString, RequestFacebook_getprofile, RequestGet_String {

    /**
     * Replaced twice: first from the session in onCreate, then by the parsed server profile in
     * onget_profile; its hasura user id and unique id feed every request body built here.
     */
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    CallbackManager callbackManager;
    SessionManager sessionManager = new SessionManager();
    /**
     * Read once in onCreate, so a login that changes while this screen is open does not change the
     * branch taken by main_method or backgroung_run.
     */
    boolean is_login;

    int versionCode;
    String PROJECT_NUMBER="YOUR_GCM_SENDER_ID";
    /**
     * Filled by the push registration callback; it is sent as device_token and saved as the stored
     * token only after the device update returns.
     */
    String registrationId="";
    private GCMClientManager pushClientManager;
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();


    RotateLoading rotateloading;
    PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the LoginManager logout below can run in the same
        // onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // crashmethod if any
        Apputil.report_bug(this);
        setContentView(R.layout.activity_splash_screen);

        // method for loading
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        rotateloading.start();
        ShortcutBadger.removeCount(getApplicationContext());
        Log.e("clear_appp",sessionManager.get_clearapp());
        // The marker is written before the inner check, so the inner condition always holds on
        // this path: Facebook is logged out, the cache is cleared and the marker is written again
        // so that it exists after the clear and later launches skip the block.
        if(!sessionManager.get_clearapp().equalsIgnoreCase("clearapp"))
        {
            sessionManager.set_clearapp("clearapp");
            if(Apputil.isEmpty(sessionManager.get_clearapp()) || sessionManager.get_clearapp().equalsIgnoreCase("clearapp"))
            {
                Log.e("clear_appp",sessionManager.get_clearapp());
                LoginManager.getInstance().logOut();
                sessionManager.clear_app_cache();
                sessionManager.set_clearapp("clearapp");
                Log.e("clear_appp",sessionManager.get_clearapp());
            }
        }
        // Read only after the possible cache clear above, so a first launch restores whatever the
        // cleared session returns.
        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        // Reset on every creation of this screen, whatever was stored before.
        sessionManager.setFacebook_api_hit(false);
        callbackManager = CallbackManager.Factory.create();
        is_login=sessionManager.isLoggedIn();
    }

    // condition for GPS
    public void gps_condition() {
        // With GPS on, the position is read, stored as strings and the chain continues; with GPS
        // off, a non-cancelable dialog offers only the location settings and never continues
        // itself, because returning from settings triggers onResume, which runs the permission
        // request and this check again.
        if(Apputil.GPS_status())
        {
            Log.e("EnableGPS_true","EnableGPS_true");
            GPSService gpsService = new GPSService(this);
            gpsService.getLocation();
            Log.e("EnableGPS_latitude","EnableGPS_latitude is: "+Apputil.getcurrent_latitude(this));
            Log.e("EnableGPS_longitude","EnableGPS_longitude is: "+Apputil.getcurrent_longitude(this));
            sessionManager.set_latitude(String.valueOf(Apputil.getcurrent_latitude(this)));
            sessionManager.set_longitude(String.valueOf(Apputil.getcurrent_longitude(this)));
        // Closed after both coordinates have been copied into the session.
        gpsService.closeGPS();
            main_method();

        }
        else {
            Log.e("EnableGPS_false","EnableGPS_false");
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(SplashScreen.this);
            mAlertDialog.setTitle(getResources().getString(R.string.location_enable)).setCancelable(false).setMessage(getResources().getString(R.string.location_service)).setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);


                }
            }).show();
        }

    }

    // main method used for all conditions
    public void main_method() {
        Log.e("main_method","main_method");
        // Logged-in users get a profile refresh whose callback then calls backgroung_run; others
        // go straight to the delayed navigation.
        if (is_login) {
            api_get_user();
        } else backgroung_run();
    }

    // method to versioning
    public void api_version(){
        // Builds a query with the installed version code, for example code 12 gives
        // "versioning?platform=Android&version_name=12"; if the package lookup fails, versionCode
        // keeps its prior value, 0 on first use.
        if(Apputil.checkInternetConnection())
        {
                try {
                    versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            Endpoints.urlactionname="versioning?platform=Android&version_name="+versionCode;
            JSONObject jsonObject=new JSONObject();
            new TaskGet_String_withoutBearer(this, jsonObject).execute();

        }
        else {
            Apputil.No_network_connection(this);
        }
    }

    // onGet String is used
    @Override
    public void onget_String(String get_version) {
        // A null response does nothing. A 2-character body such as "[]" means no update entry and
        // continues to the profile. Otherwise only the first array element is read: priority
        // "High" (trimmed, any case) goes to Apputil.priority_high with its message, and any other
        // priority shows an update-or-cancel dialog.
        if(get_version!=null)
        {
            if(get_version.length()==2)
            {
                api_get_user();
            }
            else {
                try {
                    JSONArray jsonArray=new JSONArray(get_version);
                    Log.e("priority","priority is: "+jsonArray.getJSONObject(0).getString("priority"));
                    if(jsonArray.getJSONObject(0).getString("priority").trim().equalsIgnoreCase("High"))
                    {
                        Apputil.priority_high(this,jsonArray.getJSONObject(0).getString("message"));
                    }
                    else {
                        android.support.v7.app.AlertDialog.Builder alert_build = new android.support.v7.app.AlertDialog.Builder(this);
                        alert_build.setTitle(jsonArray.getJSONObject(0).getString("message"));
                        alert_build.setCancelable(false);
                        alert_build.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                // The store app URI is tried first; when no activity can handle
                                // it, the same package is opened through the web store address
                                // instead.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        alert_build.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling the optional update still continues the launch chain
                                // with the profile fetch.
                                api_get_user();

                            }
                        });
                        final android.support.v7.app.AlertDialog alert_show = alert_build.create();
                        alert_show.show();

                    }



                } catch (JSONException e) {
                    // A malformed version response only prints the trace, so no dialog appears and
                    // the chain does not continue.
                    e.printStackTrace();
                }


            }
        }

    }


    // for getting device token
    public void method_getting_device_token() {
        // Registration finishes asynchronously; an empty token or a missing connection stops the
        // chain here, apart from the no-network message.
        pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registration, boolean isNewRegistration) {
                Log.e("device_token", "device_token: " + registration);
                registrationId = registration;
                if (!Apputil.isEmpty(registrationId)) {
                    if (Apputil.checkInternetConnection()) {
                        if (!Apputil.isEmpty(sessionManager.getDeviceToken())) {
                            // The stored and new tokens are compared without case; a match skips
                            // the server update, while a different or absent stored token sends
                            // the update first.
                            if (sessionManager.getDeviceToken().equalsIgnoreCase(registration)) {
                                Log.e("device_token_same", "device_token_same" + sessionManager.getDeviceToken());
                                api_get_user();

                            } else {
                                Log.e("device_token_different", "device_token_different");
                                method_device_api();
                            }

                        } else {
                            Log.e("device_token_empty", "device_token_empty");
                            method_device_api();
                        }
                    } else {
                        Apputil.No_network_connection(SplashScreen.this);
                    }
                }


            }


        });


    }

    // for updating device token to hasura
    public void method_device_api() {
        // Sends the new token together with the previous one, or an empty string when none is
        // stored, and marks the device active with a badge count of 0.
        Endpoints.urlactionname="device_edit";
        JSONObject params = new JSONObject();
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            params.put("device_token", registrationId);
            if (!Apputil.isEmpty(sessionManager.getDeviceToken())) {
                params.put("old_device_token", sessionManager.getDeviceToken());
            } else {
                params.put("old_device_token", "");
            }
            params.put("platform","Androids");
            params.put("deviceid",sessionManager.getDeviceId());
            params.put("fb_id", sessionManager.get_facebook_profile());
            params.put("is_active", true);
            params.put("badge",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new TaskString(this, params).execute();
    }

    @Override
    public void onString_is(String response) {
        if(!Apputil.isEmpty(response))
        {
            try {
                JSONObject jsonObject=new JSONObject(response);
                String deviceid=jsonObject.getString("deviceid");
                sessionManager.setDeviceId(deviceid);
            } catch (JSONException e) {
            }
        }
        sessionManager.setDeviceToken(registrationId);
        api_get_user();
    }

    // API to get user
    public void api_get_user() {
        // Without a connection only the no-network message is shown and backgroung_run is never
        // reached, so the screen stays put.
        if(Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_profile";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("share_on_fb",sessionManager.get_share_on_fb());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskFacebook_getprofile(this, params).execute();

        }
        else {
            Apputil.No_network_connection(this);
        }
    }

    @Override
    public void onget_profile(String profile_is) {
        if(!Apputil.isEmpty(profile_is))
        {
            Log.e("profile_is","profile_is"+profile_is);
            try {
                JSONArray jsonArray=new JSONArray(profile_is);
                JSONObject profile_object=new JSONObject(String.valueOf(jsonArray.get(0)));
                Gson gson = new Gson();
                facebook_user_detail = gson.fromJson(profile_object.toString(), Facebook_user_detail.class);
                sessionManager.news_ticket_badge(facebook_user_detail.getNews_badge(),facebook_user_detail.getTicket_badge());
                // Guards the get(0) calls below, which would fail on an empty settings list.
                if(facebook_user_detail.getUser_setting().size()>0)
                {

                    if(!Apputil.isEmpty(facebook_user_detail.getUser_setting().get(0).getUsers_hash_tag_csv()))
                    {
                        sessionManager.save_user_tags(facebook_user_detail.getUser_setting().get(0).getUsers_hash_tag_csv());
                    }


                    if(!Apputil.isEmpty(facebook_user_detail.getUser_setting().get(0).getCuisine()))
                    {
                        sessionManager.save_user_cusine(facebook_user_detail.getUser_setting().get(0).getCuisine());
                    }

                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        backgroung_run();
    }

    // method for runnable thread
    public void backgroung_run(){
        Log.e("is_login","is_login run");
        Thread back_ground = new Thread() {
            public void run() {
                try {

                    sleep(1000);
                    if (is_login)
                    {
                        Intent introIntent = new Intent(getApplicationContext(), Landing_page.class);
                        startActivity(introIntent);
                    }


                    else {

                        if (sessionManager.getisFirsttime()){

                            Intent introIntent = new Intent(getApplicationContext(), AppTourActivity.class);
                            startActivity(introIntent);
                        }

                        else {

                            Intent introIntent = new Intent(getApplicationContext(), Landing_page.class);
                            startActivity(introIntent);


                        }
                    }
                    // Finishing after the navigation removes the splash from the back stack.
                    finish();

                } catch (Exception e) {
                }
            }
        };

        // Start the thread
        back_ground.start();


    }

    // method for gps check
    public void check_gps() {
        // Waits 2000 ms on a timer thread, then switches to the UI thread because gps_condition
        // may build and show a dialog.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gps_condition();
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

            // Runs on every resume, including the return from the location settings, so the
            // permission request and GPS check repeat each time the user comes back.
            if (Apputil.checkInternetConnection()) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //To set current milli seconds
                                long currentTimeStamp_ms = System.currentTimeMillis();
                                // The current time in milliseconds is stored just before the
                                // permission request on each resume.
                                sessionManager.set_millisecond(currentTimeStamp_ms);
                             permisssion_gps();

                            }
                        });
                    }
                }, 500);
            } else {
                Apputil.No_network_connection(this);
            }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // for permissions
    public void permisssion_gps() {
        // Requests coarse and fine location with request code 100; granted, denied and
        // system-denied results all call gps_condition, so refusing permission does not stop the
        // launch, and gps_condition checks only whether GPS is enabled.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.e("permission_TAG", "onPermissionGranted() called");
                gps_condition();

            }

            @Override
            public void onPermissionDenied() {
                Log.e("permission_TAG", "onPermissionDenied() called");
                gps_condition();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.e("permission_TAG", "onPermissionDeniedBySystem() called");
                gps_condition();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the helper can call the matching callback; the null check
        // covers a result that arrives before any request has created the helper.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
