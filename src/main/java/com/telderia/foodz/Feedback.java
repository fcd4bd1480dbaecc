/*
 * Collects a feedback subject and description, validates both, and posts them with the stored
 * login user's ids through a background string request. onCreate loads the user details from
 * SessionManager and routes the submit, cancel and back views to onClick. A valid submit shows a
 * loading indicator and starts TaskString in api_feedback. The reply comes back through
 * onString_is, which either thanks the user and closes the screen or only hides the indicator.
 * Cancel, the back view, the back key and the home item all end in finish().
 */
package com.telderia.foodz;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity implements View.OnClickListener,RequestString{
    TextInputLayout subject,description;
    EditText subject_text,description_text;
    Button submitbtn,cancelbtn;
    ImageView back;
    String str_subject_text,str_description_text;
    /**
     * Set back to true at the start of every submit, so an earlier failed attempt does not block a
     * later valid one.
     */
    boolean is_valid=true;
    SessionManager sessionManager=new SessionManager();
    /**
     * These starting instances are replaced in onCreate by the details stored in the session.
     */
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail=new Facebook_user_detail();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_feedback);
        // The user detail supplies the hasura_userid and unique id that api_feedback sends.
        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        subject=(TextInputLayout)findViewById(R.id.subject);
        description=(TextInputLayout)findViewById(R.id.description);
        subject_text=(EditText)findViewById(R.id.subject_text);
        description_text=(EditText)findViewById(R.id.description_text);
        submitbtn=(Button)findViewById(R.id.submitbtn);
        cancelbtn=(Button)findViewById(R.id.cancelbtn);
        back=(ImageView)findViewById(R.id.back);
        submitbtn.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields registered in onCreate. Any other view
        // falls through with no action.
        if(v==submitbtn)
        {
            str_subject_text=subject_text.getText().toString();
            str_description_text=description_text.getText().toString();
            is_valid=true;

            // Both fields are checked on every submit, without stopping at the first error, so
            // both error messages can show at once. A field that passes has its old error cleared.
            if (Apputil.isEmpty(str_subject_text)){
                is_valid = false;
                subject.setError(getResources().getString(R.string.error_restaurant_sub));

            } else {
                subject.setError(null);
            }
            if (Apputil.isEmpty(str_description_text)) {
                is_valid = false;
                description.setError(getResources().getString(R.string.error_restaurant_error));
            }
            else if (str_description_text.length() > 270) {
                is_valid = false;
                description.setError(getResources().getString(R.string.error_restaurant_error_250));
            }
            else {
                description.setError(null);
            }

            // The request starts only when both checks passed on this click.
            if(is_valid)
            {
                api_feedback();
            }

        }
        else if(v==cancelbtn)
        {
            finish();
        }
        else if(v==back)
        {
            finish();
        }

    }
    public void api_feedback()
    {
        // With no connection no loading indicator is shown, and only the no-network message
        // appears.
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(this);
            // The shared static action name is set before the task is created and executed.
            Endpoints.urlactionname = "feedback";
            JSONObject params = new JSONObject();
            // If put throws, the trace is printed and the request still goes out with the keys
            // added before the failure.
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("subject", str_subject_text);
                params.put("description", str_description_text);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The activity passes itself to TaskString, and onString_is is its RequestString
            // callback for the reply.
            TaskString taskString = new TaskString(this, params);
            taskString.execute();
        }else{
            Apputil.No_network_connection(this);
        }
    }


    @Override
    public void onString_is(String response) {
        // Only a non-null reply thanks the user and closes. A null reply hides the loading
        // indicator and leaves the screen as it is.
        if(response!=null)
        {
            Toast.makeText(this, getResources().getString(R.string.thank_feedback), Toast.LENGTH_LONG).show();
            // The indicator is hidden before finish(), so it does not outlive the screen.
            Apputil.hideloading();
            finish();
        }
        else
        {
            Apputil.hideloading();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back_funtion();
        }
        // The superclass result is returned even after finishing on the home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the same plain finish() used by the other exits.
        back_funtion();
    }
    public void back_funtion()
    {
        finish();
    }
}
