/*
 * Shows a bottom-anchored dialog where the user writes a short message about one restaurant, then
 * sends it with the restaurant and user details as a "create_sponsor" request through
 * TaskString_one. The constructor supplies the context, restaurant id and name, and the discount
 * and bonus values. Pressing confirm runs validation, which stores the trimmed text in
 * message_str, before api_create_sponsor reads it. The task reports back through onString_is_one,
 * which either closes the dialog or re-enables the button. The session manager provides the user
 * details, the tab name for event logging and the badge counters.
 */
package com.telderia.foodz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the constructor with arguments; the restaurant data and context are
 * set only there.
 */
@SuppressLint("ValidFragment")
public class Advice_dialog extends DialogFragment implements RequestString_one {
    SessionManager sessionManager = new SessionManager();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Context mContext;
    EditText message;
    Button btn_confirm;
    RelativeLayout rel_id,rest_id_layout;
    /**
     * 999 is the value api_create_sponsor treats as absent for both of these.
     */
    int discount,bonus;
    boolean valid = true;
    boolean is_part_rest;
    /**
     * Filled by validation and read by api_create_sponsor, so a request always carries the text
     * checked on that click.
     */
    String message_str = "";
    String restaurant_unique_id,restaurant_name;

    public Advice_dialog(Context con,String rest_id,String rest_name,boolean is_part_,int discount_,int bonus_) {
        this.mContext = con;
        this.restaurant_unique_id = rest_id;
        this.restaurant_name = rest_name;
        this.is_part_rest = is_part_;
        this.discount = discount_;
        this.bonus = bonus_;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_advice_dialog, container, false);
        // Anchors the window at the bottom left, drops the title and makes the background
        // transparent so only the layout shows; the slide animation is used on entry.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slide;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The opening event is logged only when a tab name is stored, and that name becomes part
        // of the event text.
        if(!Apputil.isEmpty(sessionManager.get_tab_name_new())) {
            Apputil.FBAppEventsLogger(mContext.getApplicationContext(), "advice from "+sessionManager.get_tab_name_new()+" initiated");
        }


        // Replaces the empty default instances with the stored login details that the request
        // reads later.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        message = (EditText)v.findViewById(R.id.message);
        rel_id = (RelativeLayout)v.findViewById(R.id.rel_id);
        rest_id_layout = (RelativeLayout)v.findViewById(R.id.rest_id_layout);
        btn_confirm = (Button)v.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows the loading text and is disabled until the callback answers, so
                // a second tap cannot send a second request.
                if (validation() && Apputil.checkInternetConnection()) {
                    if (Apputil.checkInternetConnection()) {
                        btn_confirm.setText(mContext.getResources().getString(R.string.loading_new));
                        btn_confirm.setEnabled(false);
                        api_create_sponsor();
                    } else {
                        Apputil.No_network_connection(mContext);
                    }
                }
            }
        });
        // An empty listener still makes this layout clickable, so taps on it are handled here and
        // go no further.
        rest_id_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Hides the keyboard first, then switches the exit animation to slide down before
        // dismissing.
        rel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slidedown;
                getDialog().dismiss();

            }
        });


        return v;
    }


    /**
     * Trims before measuring, so "  abc " passes as "abc" with length 3, while "ab" fails the
     * minimum and an empty or all-space entry gets the empty-message error. A valid entry clears
     * any earlier error.
     */
    private boolean validation(){
        valid = true;
        message_str = message.getText().toString().trim();
        if (message_str.length() == 0) {
            message.setError(mContext.getResources().getString(R.string.share_how_fb_msg));
            valid = false;
        } else if(message_str.length() < 3) {
            message.setError(mContext.getResources().getString(R.string.share_how_fb_msg_length));
            valid = false;
        } else {
            message.setError(null);
        }
        return valid;
    }

    /**
     * Rechecks the connection itself, since it is public and may be called without the click
     * handler's check.
     */
    public void api_create_sponsor() {
        if (Apputil.checkInternetConnection()) {
            // Endpoints.urlactionname is a static field, set here just before the task is built
            // and started.
            Endpoints.urlactionname = "create_sponsor";
            JSONObject params_support = new JSONObject();
            try {
                params_support.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params_support.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params_support.put("tbl_restaurantsunique_id", restaurant_unique_id);
                params_support.put("shared_message", message_str);
                params_support.put("rest_name", restaurant_name);
                params_support.put("no_of_dinein", "0");
                params_support.put("fb_id", sessionManager.get_facebook_profile());
                // With discount 10 and bonus 999, the request carries "discount": 10 and "bonus":
                // "".
                params_support.put("tbl_master_share_typeunique_id","SHARE001");
                // 999 marks a missing discount or bonus, sent as an empty string
                if (discount == 999)
                {
                    params_support.put("discount", "");
                }else{
                    params_support.put("discount", discount);
                }
                if (bonus == 999){
                    params_support.put("bonus", "");
                }else{
                    params_support.put("bonus", bonus);
                }
                Log.e("params_support","params_support is: "+params_support);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("responseadvice", "" + params_support);
            // Passing this registers the dialog as the callback, so the result arrives in
            // onString_is_one.
            new TaskString_one(this, params_support).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }
    @Override
    public void onString_is_one(String response) {
        Log.e("responseadvice", "" + response);
        // A null result leaves the dialog open and gives the button back for another try. The
        // dialog may be closed already, so resources come from mContext.
        if (response != null) {
            if(!Apputil.isEmpty(sessionManager.get_tab_name_new())) {
                Log.e("my_tab_is","my_tab_is: "+sessionManager.get_tab_name_new());
                Apputil.FBAppEventsLogger(mContext.getApplicationContext(),"advice from "+sessionManager.get_tab_name_new());
            }

            String support_thank;
            if(is_part_rest){
                // Adds one to the ticket badge and keeps the news badge unchanged.
                sessionManager.news_ticket_badge(sessionManager.get_news_badge(),sessionManager.get_ticket_badge()+1);
                new Landing_page().onString_image("enable_noti");
                // For a restaurant named "R", this builds "R <thank text> R <available ticket
                // text>".
                support_thank = restaurant_name +" "+ mContext.getResources().getString(R.string.post_support_thank) +" "+restaurant_name+" "+ mContext.getResources().getString(R.string.post_support_avail_tic);
            }else{
                support_thank = restaurant_name + " " + mContext.getResources().getString(R.string.post_support_thank);
            }

            Log.e("support_thank","support_thank : "+support_thank);

            Toast.makeText(mContext.getApplicationContext(),mContext.getResources().getString(R.string.success_advice), Toast.LENGTH_LONG).show();

            // The keyboard is hidden with the button's window token before dismissal.
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(btn_confirm.getWindowToken(), 0);
            if (getDialog() != null) {
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slidedown;
                getDialog().dismiss();
            }
        } else {
            // Restores the send label and re-enables the button for a retry.
            btn_confirm.setText(mContext.getResources().getString(R.string.send));
            btn_confirm.setEnabled(true);
        }
    }

    /**
     * Removes the title on the dialog itself before any content is set, since window features must
     * be requested before that.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    /**
     * The layout is set after super.onStart, so the window takes the full width and the height of
     * its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


}
