/*
 * Shows two switches for the user's notification and suggestion preferences and keeps them in step
 * with the server. onCreate loads the cached user details from SessionManager and starts a
 * get_profile request. onget_profile sets both switches and the matching api_ flags from the first
 * user_setting entry in the reply. A tap on either switch changes its flag and sends both flags
 * with user_setting_edit. onString_is writes them to the session once a reply arrives. Before each
 * task is created, the action name is put into the static Endpoints.urlactionname.
 */
package com.telderia.foodz;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.User_setting;
import com.telderia.foodz.utils.Apputil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the two callback interfaces receives the reply of one task: onget_profile for
 * TaskFacebook_getprofile and onString_is for TaskString.
 */
public class Settings extends AppCompatActivity implements RequestFacebook_getprofile, RequestString{

    Toolbar toolbar;
    SessionManager sessionManager =new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail =new Facebook_user_detail();
    User_setting user_setting =new User_setting();
    SwitchCompat notify_me,sugges_me;
    /**
     * These mirror the switch states and are the values that are sent and saved. Both start false,
     * so a tap before the profile reply arrives sends false for the other setting.
     */
    boolean api_notify_me=false,api_sugges_me=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_settings);
        Apputil.FBAppEventsLogger(getApplicationContext(),"settings");

        // The session values replace the field defaults. facebook_user_detail supplies the hasura
        // user id and unique id used in both requests.
        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        user_setting =sessionManager.get_User_setting();

        Log.e("isEnable_suggestions","isEnable_suggestions : "+ user_setting.isEnable_suggestions());
        Log.e("isEnable_notification","isEnable_notification : "+ user_setting.isEnable_notification());


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);


        setTitle("Settings");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notify_me=(SwitchCompat) findViewById(R.id.notify_me);
        sugges_me=(SwitchCompat) findViewById(R.id.sugges_me);
        // The switches are looked up before this call because the profile callback calls
        // setChecked on them.
        api_get_user(facebook_user_detail.getHasura_userid());

        notify_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((SwitchCompat) v).isChecked();
                Log.e("checked","checked is: "+checked);
                // Only this flag changes here, but api_user_setting_edit sends both, so the suggestions
                // value is sent again as it stands.
                api_notify_me=checked;
                api_user_setting_edit();

            }
        });

        sugges_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((SwitchCompat) v).isChecked();
                Log.e("checked","checked is: "+checked);
                api_sugges_me=checked;
                api_user_setting_edit();


            }
        });


    }
    /**
     * Sends both flags together, so every edit overwrites both settings on the server. Without a
     * connection only a message is shown and nothing is sent.
     */
    public void api_user_setting_edit(){
        if (Apputil.checkInternetConnection()){
            Apputil.showloading(Settings.this);
            // This must be set before the task is created, because the same static field is also
            // set to get_profile by api_get_user.
            Endpoints.urlactionname="user_setting_edit";
            JSONObject jsonObject=new JSONObject();
            // A JSONException is only printed, and the task still runs with whatever fields were
            // put before it.
            try {
                jsonObject.put("hasura_userid",facebook_user_detail.getHasura_userid());
                jsonObject.put("tbl_user_profileunique_id",facebook_user_detail.getUnique_id());
                jsonObject.put("enable_notification",api_notify_me);
                jsonObject.put("enable_suggestions",api_sugges_me);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString(Settings.this, jsonObject).execute();
        }
        else {
            Apputil.No_network_connection(Settings.this);
        }
    }

    @Override
    public void onString_is(String response) {
        if (response!=null){
            sessionManager.save_settings(api_notify_me,api_sugges_me);
            Apputil.hideloading();

        }
        else {
            Apputil.hideloading();
        }


    }

    public void api_get_user(int id){

        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(Settings.this);
            Endpoints.urlactionname = "get_profile";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hasura_userid", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new TaskFacebook_getprofile(Settings.this, jsonObject).execute();

        } else {
            Apputil.No_network_connection(Settings.this);
        }

    }
    @Override
    public void onget_profile(String profile_is) {

        // An empty or null reply just hides the loading indicator, and the switches keep their
        // layout state.
        if (!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is","profile_is"+profile_is);
            try {
                JSONArray jsonArray = new JSONArray(profile_is);
                // Only the first array element is used. An empty array makes get(0) throw
                // JSONException, which the catch below handles by hiding the loading indicator.
                JSONObject profile_object = new JSONObject(String.valueOf(jsonArray.get(0)));
                Log.e("object1","object1: "+profile_object);
                Gson gson=new Gson();
                Facebook_user_detail facebook_userdetail = gson.fromJson(profile_object.toString(), Facebook_user_detail.class);

                // The first settings entry drives both switches. For example,
                // [{enable_notification:true, enable_suggestions:false}] turns notify_me on and
                // sugges_me off, with flags true and false. With no entries, both switches and
                // both flags are set to false.
                if (facebook_userdetail.getUser_setting().size()>0){
                    if (facebook_userdetail.getUser_setting().get(0).isEnable_notification()){
                        notify_me.setChecked(true);
                        api_notify_me=true;
                    }
                    else {
                        notify_me.setChecked(false);
                        api_notify_me=false;
                    }
                    if (facebook_userdetail.getUser_setting().get(0).isEnable_suggestions()){
                        sugges_me.setChecked(true);
                        api_sugges_me=true;
                    }
                    else {
                        sugges_me.setChecked(false);
                        api_sugges_me=false;
                    }
                }
                else {

                    notify_me.setChecked(false);
                    api_notify_me=false;
                    sugges_me.setChecked(false);
                    api_sugges_me=false;

                }

                Apputil.hideloading();


            } catch (JSONException e) {
                e.printStackTrace();
                Apputil.hideloading();
            }
        }
        else {
            Apputil.hideloading();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow finishes the activity the same way the back key does, then the item
        // is still passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            back_funtion();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; back_funtion finishes the activity instead.
        back_funtion();
    }

    public void back_funtion(){

        Settings.this.finish();

    }


}
