/*
 * Lets the user write a recommendation for one restaurant, choose how many people dined, and post
 * it as a sponsor record. onCreate reads the Restaurant parcelable from the intent, shows its name
 * and recommender count, and wires the send button, the friends link and the people-count picker.
 * Send checks the message and calls api_create_sponsor, which builds a JSON body whose discount
 * and bonus come from get_mydiscount and get_mybonusvalue and runs it through TaskString_one.
 * onString_is_one logs an app event named after the stored tab, raises the ticket badge for
 * partner restaurants, shows a thanks message and opens the landing page.
 */
package com.telderia.foodz;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telderia.foodz.Font.TypeFont;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Support extends AppCompatActivity implements RequestString_one {
    Toolbar toolbar;
    /**
     * The session supplies the login details here and, later, the facebook profile, the tab name
     * and the badge counts.
     */
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    /**
     * Set from the intent in onCreate and read by every later step: title, friends link, request
     * body, discount lookup and thanks text.
     */
    Restaurant restaurant;
    TextView hotelName;
    Button send;
    EditText message;
    private TextView sponsorText,how_many_txt;

    RelativeLayout how_many_txt_lay;
    TextView how_many;


    /**
     * Number of diners chosen in the dialog. It stays 0 when the user never opens the dialog, and
     * 0 is then sent as no_of_dinein.
     */
    int how_many_dinning=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // facebook_user_detail supplies the hasura user id and unique id sent by
        // api_create_sponsor.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);


        // The back arrow is tinted white with SRC_ATOP so it matches the white toolbar title.
        final Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "restaurant" extra is required: its name is read on the next line and later steps
        // use it without a null check.
        restaurant =  getIntent().getParcelableExtra("restaurant");

        setTitle(restaurant.getRestaurant_name());

        sponsorText = (TextView) findViewById(R.id.sponsor_text);
        message = (EditText) findViewById(R.id.message);
        // The send button is looked up under the id logout in this layout.
        send = (Button)findViewById(R.id.logout);
        how_many = (TextView) findViewById(R.id.how_many);
        hotelName = (TextView) findViewById(R.id.hotel_name);

        how_many_txt = (TextView) findViewById(R.id.how_many_txt);
        how_many_txt_lay = (RelativeLayout) findViewById(R.id.how_many_txt_lay);

        hotelName.setText(restaurant.getRestaurant_name());

        hotelName.setTypeface(TypeFont.setFontBold(getApplicationContext()));

        String sponsor_text = getResources().getString(R.string.recom_by);
        // The count is the size of the recommended_by list. For example, 5 entries show the
        // recom_by text followed by "5" and the friends text, with the count part in red through
        // the HTML font tag.
        String friends_name = "<font color='#de3e3e'>" + restaurant.getRecommended_by().size() + " " + getResources().getString(R.string.friends) + "</font>";
        sponsorText.setText(Html.fromHtml(sponsor_text + " " + friends_name));

        sponsorText.setTypeface(TypeFont.setFontBold(getApplicationContext()));

        sponsorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //move to Friends_activity
                Intent intent = new Intent(getApplicationContext(), Friends_activity.class);
                // The same Restaurant object is passed on so the friends screen can list its
                // recommenders.
                intent.putExtra("restaurant", restaurant);

                startActivity(intent);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("how_many_dinning","how_many_dinning is: "+how_many_dinning);
                // Empty text gives one toast, text under three characters such as "ok" gives
                // another, and only three or more characters go on to the request.
                if (Apputil.isEmpty(message.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.share_how_fb_msg, Toast.LENGTH_SHORT).show();
                }
                else if (message.getText().toString().length() < 3) {
                    Toast.makeText(getApplicationContext(), R.string.share_how_fb_msg_length, Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.e("message", "message: " + message.getText().toString());
                    // The connection is also checked inside api_create_sponsor, which shows the
                    // same notice on failure.
                    if (Apputil.checkInternetConnection()) {
                        api_create_sponsor();

                    } else {
                        Apputil.No_network_connection(Support.this);
                    }


                }
            }
        });

        // The text and its surrounding layout both open the same people-count dialog.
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

    public void how_many_people() {

        // Ten choices, "1" to "10", each followed by the peoples text; the list is final so the
        // dialog's click handler can read it.
        final List<String> listItems = new ArrayList<>();

        listItems.add("1 "+getResources().getString(R.string.peoples));
        listItems.add("2 "+getResources().getString(R.string.peoples));
        listItems.add("3 "+getResources().getString(R.string.peoples));
        listItems.add("4 "+getResources().getString(R.string.peoples));
        listItems.add("5 "+getResources().getString(R.string.peoples));
        listItems.add("6 "+getResources().getString(R.string.peoples));
        listItems.add("7 "+getResources().getString(R.string.peoples));
        listItems.add("8 "+getResources().getString(R.string.peoples));
        listItems.add("9 "+getResources().getString(R.string.peoples));
        listItems.add("10 "+getResources().getString(R.string.peoples));


        // AlertDialog.setItems takes an array, so the list is copied into a CharSequence array of
        // the same order.
        CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);

        // create the builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(Html.fromHtml("<font color='#222222'>"+getResources().getString(R.string.how_many)+"</font>"));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Log.e("item","item is:: "+item);
                String how_many_poepole = listItems.get(item);
                // The number is recovered from the label. For example, item index 2 is "3 " plus
                // the peoples text; removing that text and trimming leaves "3", which parses to 3.
                // This works because the label holds only the number and the peoples text.
                how_many_dinning = Integer.parseInt(how_many_poepole.replace(getResources().getString(R.string.peoples),"").trim());
                Log.e("how_many_dinning","how_many_dinning is:"+how_many_dinning);

                // The label now shows the chosen count with the dine_to_rest_new text, for example
                // "3" plus that text.
                how_many_txt.setText(how_many_dinning+ " " + getResources().getString(R.string.dine_to_rest_new));


            }
        });


        // Close dismisses the dialog and keeps the previous count.
        builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.show();

    }

    public void api_create_sponsor() {
        if (Apputil.checkInternetConnection()) {
            // The loader is hidden in onString_is_one only on the failure branch; the success
            // branch moves on to the landing page.
            Apputil.showloading(Support.this);
            // Endpoints.urlactionname is a static field; it is set to this request's action just
            // before the task is built.
            Endpoints.urlactionname = "create_sponsor";
            JSONObject sendjsonval = new JSONObject();
            try {
                sendjsonval.put("hasura_userid", facebook_user_detail.getHasura_userid());
                sendjsonval.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                sendjsonval.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                sendjsonval.put("shared_message", message.getText().toString());
                // Sends 0 when the user never chose a count.
                sendjsonval.put("no_of_dinein", how_many_dinning);
                // The facebook profile stored in the session goes out as fb_id.
                sendjsonval.put("fb_id", sessionManager.get_facebook_profile());
                // The share type is always the fixed code "SHARE001" on this screen.
                sendjsonval.put("tbl_master_share_typeunique_id", "SHARE001");

                // get_mydiscount is called twice on the same restaurant and returns the same text
                // both times. Non-empty text is sent as an int, empty text as "". A decimal, such
                // as "10.5", is sent as its whole part, 10.
                if(!Apputil.isEmpty(get_mydiscount(restaurant)))
                {
                    sendjsonval.put("discount", (int) Double.parseDouble(get_mydiscount(restaurant)));
                }
                else
                {
                    sendjsonval.put("discount", "");
                }


                // Follows the same rule as discount but always reads the bonus value. When
                // isUse_bonus is true, discount and bonus therefore carry the same number.
                if(!Apputil.isEmpty(get_mybonusvalue(restaurant)))
                {
                    sendjsonval.put("bonus", (int) Double.parseDouble(get_mybonusvalue(restaurant)));
                }
                else
                {
                    sendjsonval.put("bonus","");
                }


                Log.e("params_support","params_support is: "+sendjsonval);

            } catch (JSONException e) {
                // If a put fails, the trace is printed and the request is still sent with the
                // fields added so far.
                e.printStackTrace();
            }

            // The request runs asynchronously; this activity, as a RequestString_one, gets the
            // reply in onString_is_one.
            new TaskString_one(Support.this, sendjsonval).execute();

        } else {
            Apputil.No_network_connection(Support.this);
        }
    }


    @Override
    public void onString_is_one(String response) {
        if (response != null) {
            // The tab name stored in the session picks the event name, compared without regard to
            // case. Any other name, including one not listed here, logs plain "advice".
            if(sessionManager.get_tab_name().equalsIgnoreCase("get_trending_restaurant")){
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from trend");
            }
            else if(sessionManager.get_tab_name().equalsIgnoreCase("get_popular_restaurant")){
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from popular");
            }
            else if(sessionManager.get_tab_name().equalsIgnoreCase("get_recommendedtome")){
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from recommendedtome");
            }
            else if(sessionManager.get_tab_name().equalsIgnoreCase("get_recommmendedbyme"))
            {
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from recommmendedbyme");
            }
            else if(sessionManager.get_tab_name().equalsIgnoreCase("get_bookmark_restaurant")){
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from bookmark");
            }
            else if(sessionManager.get_tab_name().equalsIgnoreCase("get_search_restaurant")){
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice from search");
            }
            else
            {
                Apputil.FBAppEventsLogger(getApplicationContext(),"advice");
            }


            String support_thank;
            String name_is = restaurant.getRestaurant_name();
            // For a partner restaurant the ticket badge goes up by one while the news badge is
            // passed back unchanged, and the thanks text adds the ticket notice with the name
            // repeated.
            if (restaurant.is_partner()) {


                sessionManager.news_ticket_badge(sessionManager.get_news_badge(),(sessionManager.get_ticket_badge()+1));
                support_thank = name_is + " " + getResources().getString(R.string.post_support_thank) +" "+name_is+ " " + getResources().getString(R.string.post_support_avail_tic);
            } else {
                support_thank = name_is + " " + getResources().getString(R.string.post_support_thank);
            }



            Log.e("support_thank", "support_thank : " + support_thank);
            // The toast uses the application context, so it stays visible after the screen
            // changes.
            Toast.makeText(getApplicationContext(), support_thank, Toast.LENGTH_LONG).show();
            // Opens the landing page; this activity is not finished here.
            Intent intent = new Intent(getApplicationContext(), Landing_page.class);
            startActivity(intent);


        } else {
            // A failed request: the loader goes and the form stays for another try.
            Apputil.hideloading();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, not only the home arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Looks only at the first food discount and its first ticket setup. With isUse_bonus true it
     * returns that setup's bonus value, otherwise its ticket value; a null or empty discount list,
     * no ticket setup or an empty value all give "".
     */
    public String get_mydiscount(Restaurant myrestaurant)
    {
        String diescount_val = "";
        if(myrestaurant.getFood_discount() != null)
        {
            // An empty list returns "" before the get(0) calls below are reached.
            if(myrestaurant.getFood_discount().size() == 0) {
                diescount_val = "";
            }
            else {
                if(myrestaurant.isUse_bonus())
                {
                    if ( myrestaurant.getFood_discount() != null) {
                        // Only entry 0 of both lists is used; later discounts and ticket setups
                        // are ignored.
                        if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                            if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) {
                                diescount_val = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value();
                            } else {
                                diescount_val = "";
                            }
                        } else {
                            diescount_val = "";
                        }

                    }
                    else {
                        diescount_val = "";
                    }
                }
                else
                {
                    if ( myrestaurant.getFood_discount() != null) {
                        if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                            if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())) {
                                diescount_val = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value();
                            } else {
                                diescount_val = "";
                            }
                        } else {
                            diescount_val = "";
                        }

                    }
                    else {
                        diescount_val = "";
                    }
                }

            }
        }
        else
        {
            diescount_val = "";
        }

        return diescount_val;


    }


    /**
     * Walks the same path as get_mydiscount without the isUse_bonus switch, so it always returns
     * the first ticket setup's bonus value or "".
     */
    public String get_mybonusvalue(Restaurant myrestaurant)
    {
        String diescount_val = "";
        if(myrestaurant.getFood_discount() != null)
        {
            if(myrestaurant.getFood_discount().size() == 0) {
                diescount_val = "";
            }
            else {
                if ( myrestaurant.getFood_discount() != null) {
                    if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                        // An empty bonus value gives "", which api_create_sponsor sends as ""
                        // instead of a number.
                        if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) {
                            diescount_val = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value();
                        } else {
                            diescount_val = "";
                        }
                    } else {
                        diescount_val = "";
                    }

                }
                else {
                    diescount_val = "";
                }
            }
        }
        else
        {
            diescount_val = "";
        }
        return diescount_val;


    }
}
