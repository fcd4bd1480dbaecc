/*
 * Shows one restaurant's details in a hosted fragment and offers a floating arc menu for
 * recommending, advising and adding photos. The restaurant either arrives as a Parcelable in the
 * launch intent or is fetched by id. In that case api_restaurants_single leads to onString_is,
 * which calls call_main_method to attach the fragment. For a logged-in user this then chains
 * call_restaurant_count, onString_is_one, and for push launches other than "from_maps",
 * api_get_user and onget_profile. Each request writes its action name into the static
 * Endpoints.urlactionname just before starting its task. The static last_restaurant and isopen are
 * shared across instances, so a relaunch from onString_bannerimage sees the previous restaurant
 * and arc state.
 */
package com.telderia.foodz;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_bannerimage;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the four network callbacks itself: onString_is, onString_is_one, onget_profile and
 * onString_bannerimage, each passed to its task as this activity.
 */
public class RestaurantDetail extends AppCompatActivity implements RequestString,RequestString_one,RequestFacebook_getprofile,RequestString_bannerimage {
    Toolbar toolbar;

    Restaurant restaurant;
    /**
     * Static, so it outlives this instance; it is set whenever a restaurant is loaded and read by
     * onString_bannerimage to rebuild the relaunch intent.
     */
    static Restaurant last_restaurant;
    String restaurant_unique_id,restaurant_name;
    SessionManager sessionManager=new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail=new Facebook_user_detail();
    LinearLayout menu_add,arc_recomm,arc_photo,arc_restaurant,arc_add;
    RelativeLayout semi_circle;
    Sponsor_dialog sponsor_dialog;
    /**
     * Holds "true" or "false" once the arc has been toggled and stays null before that; being
     * static, the next instance reopens the arc from it.
     */
    static String isopen;

    Advice_dialog advice_dialog;
    /**
     * Recomputed on every recommend or advice click from the current restaurant, then passed to
     * the dialog.
     */
    int  discount, bonus;
    Camera_dialog camera_dialog;
    /**
     * show_me_recommander is set only on the "from_maps" path. is_login is read once in onCreate,
     * so a login made later does not change it for this instance.
     */
    boolean show_me_recommander=false,is_login;

    /**
     * Decides both whether the profile is refreshed after the count call and where back navigation
     * goes.
     */
    String  from_push;
    public PermissionHelper permissionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_restaurant_detail);
        // Clears the launcher badge count each time a restaurant detail screen opens.
        ShortcutBadger.removeCount( getApplicationContext() );
        Apputil.FBAppEventsLogger(getApplicationContext(),"restaurant_detail");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        // Tints the back arrow white to match the toolbar title.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Snapshot of the session user; its ids go into every request body built here.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login=sessionManager.isLoggedIn();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_push = extras.getString("from_push");
            restaurant_unique_id = extras.getString("restaurant_unique_id");

            // Both values present means the restaurant must be fetched by id. For example
            // from_push="from_maps" sets show_me_recommander, so the recommend dialog opens by
            // itself once the data arrives; any other non-empty value marks the session and is
            // later followed by a profile refresh.
            if(!Apputil.isEmpty(from_push) && !Apputil.isEmpty(restaurant_unique_id)){
                if(!from_push.equalsIgnoreCase("from_maps")){
                    Log.e("from_push_click", "from_push_click");
                    sessionManager.setFacebook_api_hit(true);
                    Log.e("from_push_click_id", "from_push_click_id"+restaurant_unique_id);
                    api_restaurants_single(restaurant_unique_id);
                }else{
                    Log.e("from_push_maps", "from_push_maps");
                    show_me_recommander=true;
                    api_restaurants_single(restaurant_unique_id);
                }
            }else{
                Log.e("from_push_not_click", "from_push_not_click");

                // Intent path: the Parcelable is used at once, so the fragment is attached
                // synchronously without a request. With no extras at all, neither branch runs,
                // restaurant stays null and the arc actions that need it return early.
                restaurant = getIntent().getParcelableExtra("restaurant");
                last_restaurant=restaurant;
                restaurant_unique_id=restaurant.getUnique_id();
                restaurant_name=restaurant.getRestaurant_name();
                call_main_method();
            }
        }

        // Arc views are bound after the load branch above, so they exist before any click listener
        // or the delayed reopen uses them.
        menu_add=(LinearLayout)findViewById(R.id.menu_add);
        semi_circle=(RelativeLayout)findViewById(R.id.semi_circle);
        arc_recomm=(LinearLayout)findViewById(R.id.arc_recomm);
        arc_photo=(LinearLayout)findViewById(R.id.arc_photo);
        arc_restaurant=(LinearLayout)findViewById(R.id.arc_restaurant);
        arc_add=(LinearLayout)findViewById(R.id.arc_add);

        Handler handler = new Handler();
        // After 1500 ms, reopens the arc if a previous toggle left isopen at "true". revealShow
        // reads view sizes, which stay zero until the layout has been measured.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(isopen!=null){
                    if(isopen.equalsIgnoreCase("true")){
                        revealShow(semi_circle, true);
                        menu_add.setVisibility(View.GONE);
                    }

                }
            }
        }, 1500);

        menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the open state in the static flag before animating, so a relaunched
                // instance restores it.
                isopen="true";
                revealShow(semi_circle, true);
                menu_add.setVisibility(View.GONE);
            }
        });

        arc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also resets the shared flag, so the next instance starts with the arc
                // closed.
                isopen="false";
                revealShow(semi_circle, false);
                menu_add.setVisibility(View.VISIBLE);
            }
        });
        arc_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before asking for storage permission; without it only the
                // no-network message is shown.
                if(Apputil.checkInternetConnection()){
                    permission_pic();
                }else{
                    Apputil.No_network_connection(RestaurantDetail.this);
                }

            }
        });
        arc_restaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_login) {
                    // Nothing to advise on until the restaurant is loaded.
                    if(restaurant==null){
                        return;
                    }
                    // Both values must be numbers; a decimal keeps its whole part. 999 is
                    // passed to the dialog when the restaurant has no value.
                    if(!Apputil.isEmpty(get_mydiscount(restaurant))){
                        discount= (int) Double.parseDouble(get_mydiscount(restaurant));
                    }else{
                        discount=999;
                    }
                    if(!Apputil.isEmpty(get_mybonusvalue(restaurant))){
                        bonus= (int) Double.parseDouble(get_mybonusvalue(restaurant));
                    }else{
                        bonus=999;
                    }
                    ArrayList<String> strings_tag=new ArrayList<>();
                    for(int i=0;i<restaurant.getRestaurant_hashtag().size();i++){
                        strings_tag.add(restaurant.getRestaurant_hashtag().get(i).getHashtag().trim());
                    }
                    // The advice dialog gets the partner flag and both parsed numbers; the arc is
                    // then closed so the menu button returns.
                    advice_dialog = new Advice_dialog(RestaurantDetail.this, restaurant_unique_id,restaurant_name, restaurant.is_partner(), discount, bonus);
                    advice_dialog.show(getFragmentManager(), "simple dialog");
                    show_menu_add_hide_arc();
                }else{
                    //Login popup
                    login_popup("advice");
                }
            }

        });
        arc_recomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_login) {
                    if(restaurant==null){
                        return;
                    }
                    if(!Apputil.isEmpty(get_mydiscount(restaurant))){
                        discount= (int) Double.parseDouble(get_mydiscount(restaurant));
                    }else{
                        discount=999;
                    }
                    if(!Apputil.isEmpty(get_mybonusvalue(restaurant))){
                        bonus= (int) Double.parseDouble(get_mybonusvalue(restaurant));
                    }else{
                        bonus=999;
                    }
                    ArrayList<String> strings_tag=new ArrayList<>();
                    for(int i=0;i<restaurant.getRestaurant_hashtag().size();i++){
                        strings_tag.add(restaurant.getRestaurant_hashtag().get(i).getHashtag().trim());
                    }
                    // Unlike advice, the recommend dialog also receives the "rest_detail" source,
                    // the trimmed hashtags, website and page link, alongside the same parsed
                    // discount and bonus.
                    sponsor_dialog = new Sponsor_dialog(RestaurantDetail.this, "rest_detail",restaurant_unique_id,restaurant_name, strings_tag, restaurant.getWebsite(), restaurant.getRestaurant_facebook_page(), restaurant.is_partner(), discount, bonus);
                    sponsor_dialog.show(getFragmentManager(), "simple dialog");
                    show_menu_add_hide_arc();
                }else{
                    //Login popup
                          login_popup("sponsor");
                }
            }
        });
    }

    /**
     * Called after a dialog has been opened from the arc, to collapse it and bring back the plus
     * button.
     */
    private void show_menu_add_hide_arc() {
        revealShow(semi_circle, false);
        menu_add.setVisibility(View.VISIBLE);
    }

    /**
     * The source string ("advice", "sponsor" or "camera") is handed to the login dialog under
     * "key_login" so it knows which action asked for login.
     */
    private void login_popup(String source){
        FragmentManager fm = getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity ();
        Bundle args = new Bundle();
        args.putString("key_login", source);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }
    /**
     * Requires restaurant to be set. The fragment receives the same object used for the title, and
     * the visit count is sent only for a logged-in user.
     */
    public void call_main_method() {
        setTitle(restaurant.getRestaurant_name());

        RestaurantDetailFragment restaurantDetailFragment = new RestaurantDetailFragment();
        restaurantDetailFragment.setDetailRestaurant(restaurant);

            // commitAllowingStateLoss does not throw if the activity state was already saved,
            // which can happen when this runs from a network callback.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, restaurantDetailFragment)
                    .commitAllowingStateLoss();

            if(is_login){ call_restaurant_count(); }
    }

    /**
     * Builds the body with the restaurant id, the user's ids, stored location and profile id, two
     * empty fields and the friends list, then shows loading until onString_is hides it. Without
     * network only a message is shown and no loading indicator appears.
     */
    public void api_restaurants_single(final String unique_id) {
        if(Apputil.checkInternetConnection()){
            Apputil.showloading(this);
            Endpoints.urlactionname="restaurants/single_rest";
                JSONObject params = new JSONObject();
                try {
                    params.put("rest_unique_id", unique_id);
                    params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                    params.put("unique_id", facebook_user_detail.getUnique_id());
                    params.put("lat", sessionManager.get_latitude());
                    params.put("long", sessionManager.get_longitude());
                    params.put("facebook_id", sessionManager.get_facebook_profile());
                    params.put("magic_van_enables","");
                    params.put("taste","");
                Log.e("params_single", "params_single is: "+params);

                JSONArray jsonArray=new JSONArray();

                // The friends list is stored as a JSON string; when it is empty an empty array is
                // sent instead. A parse error here skips to the catch and the request is still
                // sent with the fields set so far.
                if(!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())){
                    jsonArray=new JSONArray(sessionManager.getFacebook_friends_name_id());
                }

                params.put("fb_user_fri", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response comes back through onString_is.
                new TaskString(RestaurantDetail.this,params).execute();
        }else{
            Apputil.No_network_connection(this);
        }
    }
    @Override
    public void onString_is(String response) {
        // Expects a JSON array and uses only its first element. An empty array or bad JSON ends in
        // the catch, which hides the loading indicator.
        if(response!=null) {
            try {
                JSONArray jsonarray=new JSONArray(response);
                JSONObject jsonObject = jsonarray.getJSONObject(0);
                Log.e("jsonObject", "jsonObject is: "+jsonObject);
                Gson gson = new Gson();
                // Gson fills a Restaurant from the first object's fields; the result replaces both
                // the instance and the static copy.
                restaurant = gson.fromJson(jsonObject.toString(), Restaurant.class);

                last_restaurant=restaurant;
                restaurant_name=restaurant.getRestaurant_name();
                Apputil.hideloading();

                // Runs after restaurant is set, because the click handler reads it. Runs
                // before the fragment is attached.
                if(show_me_recommander){
                    arc_recomm.performClick();
                }
                // The fragment is attached only after a successful parse; on a failure the screen
                // stays without content.
                call_main_method();

            } catch (JSONException e) {
                e.printStackTrace();
                Apputil.hideloading();
            }
        } else {
            Apputil.hideloading();
        }
    }

    /**
     * Sends the user's ids and the restaurant's unique id; the reply is handled in
     * onString_is_one.
     */
    public void call_restaurant_count() {
        if(Apputil.checkInternetConnection()){
                Endpoints.urlactionname="restaurant_count";
                JSONObject params = new JSONObject();
                try {
                    params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                    params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                    params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                    Log.e("restaurant_count", "restaurant_count is: "+params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new TaskString_one(RestaurantDetail.this,params).execute();
        }else{
            Apputil.No_network_connection(this);
        }
    }
    @Override
    public void onString_is_one(String response) {
        Log.e("restaurant_count_result", "restaurant_count_result : "+response);
        // Only push launches other than "from_maps" refresh the profile. Intent launches and map
        // launches stop here with the reply only logged.
        if(!Apputil.isEmpty(from_push) && (!from_push.equalsIgnoreCase("from_maps"))){
            api_get_user();
        }
    }

    public void api_get_user() {
        if(Apputil.checkInternetConnection()){
                // Only the user's id is sent; the reply arrives in onget_profile.
                Endpoints.urlactionname="get_profile";
                JSONObject params = new JSONObject();
                try {
                    params.put("hasura_userid",facebook_user_detail.getHasura_userid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new TaskFacebook_getprofile(RestaurantDetail.this,params).execute();
        }else{
            Apputil.No_network_connection(this);
        }
    }
    @Override
    public void onget_profile(String profile_is) {

        // Takes the first array element as the profile. An empty array or bad JSON throws
        // JSONException, which is caught and only logged, leaving the previous user detail in
        // place.
        if(!Apputil.isEmpty(profile_is)){
            Log.e("profile_is", "profile_is"+profile_is);

            JSONArray jsonarray= null;
            try {
                jsonarray = new JSONArray(profile_is);

                JSONObject jsonObject=new JSONObject(String.valueOf(jsonarray.get(0)));
                Gson gson = new Gson();
                // The refreshed user replaces the session snapshot for later requests in this
                // instance, and its news and ticket badge counts are stored in the session.
                facebook_user_detail = gson.fromJson(jsonObject.toString(), Facebook_user_detail.class);
                sessionManager.news_ticket_badge(facebook_user_detail.getNews_badge(),facebook_user_detail.getTicket_badge());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow takes the same route as the back key; super is still called
        // afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onback_property();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so all back behaviour comes from onback_property.
        onback_property();
    }

    /**
     * Circular reveal or hide of view. The centre is always taken from semi_circle:
     * horizontally at its middle, vertically 56 px below its bottom edge. The radius is the view's
     * diagonal, for example 300 x 400 gives 500.
     */
    private void revealShow(final View view,  final boolean reveal) {

        int w = view.getWidth();
        int h = view.getHeight();

        int endRadius = (int) Math.hypot(w, h);

        int cx = (int) (semi_circle.getX()+(semi_circle.getWidth() / 2));
        int cy = (int)semi_circle.getY()+semi_circle.getHeight()+56;

        if (reveal) {

            io.codetail.animation.SupportAnimator revealAnimator =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);

            // The view is made visible before the reveal starts, so the expanding circle is seen.
            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(300);
            revealAnimator.start();

        } else {

            io.codetail.animation.SupportAnimator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);

            anim.addListener(new io.codetail.animation.SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                    // The view is hidden only when the shrinking circle has finished; hiding it
                    // earlier would cut the animation short.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });
            anim.setDuration(300);
            anim.start();
        }

    }
    /**
     * Reads the first food discount's first ticket setup. When isUse_bonus is true the bonus value
     * is returned, otherwise the ticket value. For example, use_bonus false with ticket value "15"
     * gives "15". A null restaurant, a null or empty discount list, no ticket setup or an empty
     * value all give "".
     */
    public String get_mydiscount(Restaurant myrestaurant){
        String discount="";
        if(myrestaurant!=null){
            if(myrestaurant.getFood_discount()!=null){
                if(myrestaurant.getFood_discount().size()==0){
                    discount="";
                }else if(myrestaurant.isUse_bonus()){
                    if(myrestaurant.getFood_discount()!=null){
                        if(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0){
                            discount=!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value():"";
                        }
                    }

                }else{
                    if(myrestaurant.getFood_discount()!=null){
                        if(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0){
                            discount=!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value():"";
                        }
                    }
                }
            }
        }
        return  discount;
    }
    /**
     * Always returns the bonus value of the first ticket setup, whatever isUse_bonus says, and ""
     * for a null or empty list or an empty value. It does not check the restaurant for null; the
     * arc handlers return before calling it when it is null.
     */
    public String get_mybonusvalue(Restaurant myrestaurant){

        String discount="";
        if(myrestaurant.getFood_discount()!=null){
            if(myrestaurant.getFood_discount().size()==0){
                discount="";
            } else{
                if(myrestaurant.getFood_discount()!=null){
                    if(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0){
                        discount=!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value():"";
                    }
                }
            }
        }
        return  discount;
    }
    private void permission_pic() {
        // Request code 100 identifies this request; onRequestPermissionsResult forwards the result
        // to this helper, which runs the matching callback.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},100 /*Request code*/);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.e("permission_TAG", "onPermissionGranted() called");
                // Login is checked only after permission is granted, so a logged-out user grants
                // storage first and then sees the login popup.
                if (is_login) {
                    camera_dialog = new Camera_dialog(RestaurantDetail.this,"old_restaurant",restaurant_unique_id,restaurant_name);
                    camera_dialog.show(getFragmentManager(), "simple dialog");
                    show_menu_add_hide_arc();
                }else{
                    //Login popup
                    login_popup("camera");
                }
            }

            @Override
            public void onPermissionDenied() {
                Log.e("permission_TAG", "onPermissionDenied() called");
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.e("permission_TAG", "onPermissionDeniedBySystem() called");
            }
        });
}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper's callbacks fire. This is null until permission_pic
        // or the call button (RestaurantDetailViewModel.onClickCall) has run once.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onString_bannerimage(String banner_url) {
        // Prepends the new URL to the stored comma-separated list. For example, stored "a.jpg" and
        // new "b.jpg" give "b.jpg,a.jpg".
        if(banner_url!=null) {
            if(!Apputil.isEmpty(last_restaurant.getBanner_image())){
                banner_url=banner_url+","+last_restaurant.getBanner_image();
            }

            Log.e("new_banner_url", "new_banner_url"+banner_url);
            last_restaurant.setBanner_image(banner_url);
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. The new instance
            // gets the updated last_restaurant through the intent path, and this instance is not
            // finished.
            Intent i = new Intent(MyApplication.getAppContext(), RestaurantDetail.class);
            i.putExtra("restaurant", last_restaurant);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getAppContext().startActivity(i);

        }
    }
    /**
     * Three outcomes. If the upload flag is "back", it is cleared and Landing_page opens. A push
     * launch other than "from_maps" also opens Landing_page. Any other case just finishes.
     * Clearing the flag first means a later back press falls through to the other cases.
     */
    public void onback_property(){
        if(sessionManager.get_uploadImg_back().equalsIgnoreCase("back")){
            sessionManager.set_uploadImg_back("");
            Intent i = new Intent(getApplicationContext(), Landing_page.class);
            startActivity(i);
        }else{
            if(!Apputil.isEmpty(from_push)){
                if(!from_push.equalsIgnoreCase("from_maps")){
                    Intent i = new Intent(getApplicationContext(), Landing_page.class);
                    startActivity(i);
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
    }
}
