/*
 * Wraps one Restaurant for Android data binding: instance getters turn its fields into display
 * strings, flags and HTML text, and the static BindingAdapter methods apply those values to views
 * as visibility, text, colour or Picasso-loaded images. The click-listener factories open the
 * detail, friends and booking screens, place a phone call after a CALL_PHONE permission request,
 * or show a login or sponsor dialog depending on the login state read at construction. Bookmarking
 * runs in order: bookmark_click stores the heart ImageView, api_favorite sends the request with
 * this object as callback, and onString_is flips the local flag and that icon. The context is held
 * in a static field, so the static book_url adapter reads whichever context the most recently
 * built view model stored.
 */
package com.telderia.foodz.viewModel;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.master.permissionhelper.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Friends_activity;
import com.telderia.foodz.LoginActivity;
import com.telderia.foodz.R;
import com.telderia.foodz.RestaurantDetail;
import com.telderia.foodz.Sponsor_dialog;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.WebLoad;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.hanks.library.SmallBang;

public class RestaurantViewModel implements  RequestString {
    /**
     * Static so the static book_url adapter can reach resources; every constructor call overwrites
     * it, so that adapter works only after at least one view model has been constructed.
     */
    private static Context context;
    private Restaurant restaurant;

    /**
     * Heart icon captured by bookmark_click and updated later in onString_is when the favorite
     * request answers.
     */
    ImageView imageView;

    /**
     * Read once in the constructor, so a login made after this object was built is not seen by
     * onClickSponser.
     */
    boolean  is_login;
    PermissionHelper permissionHelper;

    Sponsor_dialog sponsor_dialog;
    SessionManager sessionManager=new SessionManager();
     Facebook_hasura_detail facebook_hasuradetail =new Facebook_hasura_detail();
    /**
     * Supplies hasura_userid and unique_id for the favorite request; the default instance is
     * replaced in the constructor by the one stored in the session.
     */
    Facebook_user_detail facebook_user_detail =new Facebook_user_detail();
    SmallBang mSmallBang;

    public RestaurantViewModel(Context context, Restaurant restaurant) {
        this.context = context;
        this.restaurant = restaurant;


        facebook_user_detail =sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail =sessionManager.get_Facebooklogin_hasuradetail();
        is_login=sessionManager.isLoggedIn();
    }

    public String getImageUrlProfile() {
        return !Apputil.isEmpty(restaurant.getBanner_image()) ? restaurant.getBanner_image() :"";
    }
    /**
     * A value such as "a.jpg, b.jpg" splits into "a.jpg" and " b.jpg", and the first, trimmed to
     * "a.jpg", is loaded.
     */
    @BindingAdapter({"bind:imageUrlProfile"})
    public static void myImage(ImageView view, String imageUrl) {

        if(!Apputil.isEmpty(imageUrl)){
            // the banner field may hold several comma-separated urls; only the first is shown
            List<String> stringList = Arrays.asList(imageUrl.split(","));
            // A value made only of commas, such as ",", splits to an empty array because
            // String.split drops trailing empty strings, so nothing is loaded and the view keeps
            // its current image.
            if(stringList.size()>0) {
                Picasso.with(view.getContext()).load(stringList.get(0).trim()).placeholder(R.drawable.loading_bg_load).error(R.drawable.loading_bg).centerCrop().fit()
                        .into(view);
            }
        }
        else {
            // With no URL the error drawable itself is loaded, so the banner slot still shows a
            // background.
            Picasso.with(view.getContext()).load(R.drawable.loading_bg).placeholder(R.drawable.loading_bg_load).centerCrop().fit()
                    .into(view);
        }
    }
    /**
     * Nested ternaries guard null list, list size and empty picture in that order, so a missing
     * recommender or picture yields "" and the imageUrl adapter hides the view.
     */
    public String getProfileImage() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=1?!Apputil.isEmpty(restaurant.getRecommended_by().get(0).getProfile_picture())? restaurant.getRecommended_by().get(0).getProfile_picture():"":"":"";

    }
    /**
     * Unlike the other slots, this one builds a Graph picture address from the second
     * recommender's facebook_profile id with type=large, instead of using profile_picture.
     */
    public String getProfileImage1() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=2?!Apputil.isEmpty(restaurant.getRecommended_by().get(1).getFacebook_profile())? "https://graph.facebook.com/"+ restaurant.getRecommended_by().get(1).getFacebook_profile()+"/picture?type=large":"":"":"";

    }
    /**
     * Same pattern for slots 2 to 5: each checks size of at least index plus one before get, so a
     * list of 3 fills slots 0 to 2 and the rest return "".
     */
    public String getProfileImage2() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=3?!Apputil.isEmpty(restaurant.getRecommended_by().get(2).getProfile_picture())? restaurant.getRecommended_by().get(2).getProfile_picture():"":"":"";

    }
    public String getProfileImage3() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=4?!Apputil.isEmpty(restaurant.getRecommended_by().get(3).getProfile_picture())? restaurant.getRecommended_by().get(3).getProfile_picture():"":"":"";

    }
    public String getProfileImage4() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=5?!Apputil.isEmpty(restaurant.getRecommended_by().get(4).getProfile_picture())? restaurant.getRecommended_by().get(4).getProfile_picture():"":"":"";

    }
    public String getProfileImage5() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()>=6?!Apputil.isEmpty(restaurant.getRecommended_by().get(5).getProfile_picture())? restaurant.getRecommended_by().get(5).getProfile_picture():"":"":"";

    }
    /**
     * Hides the view for an empty URL, so unfilled recommender slots collapse instead of showing
     * the placeholder drawable.
     */
    @BindingAdapter({"bind:imageUrl"})
    public static void loadImage(ImageView view, final String imageUrl) {

        if(!Apputil.isEmpty(imageUrl)){
            view.setVisibility(View.VISIBLE);

            Log.e("profilepicimage","test"+imageUrl);

            Picasso.with(view.getContext()).load(imageUrl).placeholder(R.drawable.image).error(R.drawable.image).centerCrop().fit()
                    .into(view);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * "show" only when the recommender list exists and is empty; a null list gives "hide", so the
     * placeholder appears only for an empty list.
     */
    public String getProfileImageDummy() {

        return restaurant.getRecommended_by()!=null?restaurant.getRecommended_by().size()==0?"show":"hide":"hide";

    }
    /**
     * Matching is case-insensitive; null or any other text hides the view.
     */
    @BindingAdapter({"bind:imageUrlDummy"})
    public static void loadImageDummy(ImageView view, final String imageUrl) {

        if(imageUrl!=null) {
            if(imageUrl.equalsIgnoreCase("show")){
                view.setVisibility(View.VISIBLE);
            }
            else {
                view.setVisibility(View.GONE);

            }
        }
        else {
            view.setVisibility(View.GONE);

        }

    }

    public String getHotelname() {
        return !Apputil.isEmpty(restaurant.getRestaurant_name()) ? restaurant.getRestaurant_name() :"";
    }
    /**
     * The " |" separator is added only when a food type or an average cost follows; for city
     * "Paris", empty food type and cost "20" the result is "Paris |".
     */
    public String getRestaurantcity() {
        return !Apputil.isEmpty(restaurant.getCity()) ? Apputil.isEmpty(restaurant.getFood_type())&&Apputil.isEmpty(restaurant.getAvg_cost())?restaurant.getCity() :restaurant.getCity()+" |" :"";
    }
    /**
     * The separator follows the food type only when an average cost will be shown after it.
     */
    public String getRestauranttype() {
        return !Apputil.isEmpty(restaurant.getFood_type()) ? !Apputil.isEmpty(restaurant.getAvg_cost())? restaurant.getFood_type()+" |" :restaurant.getFood_type() :"";
    }
    /**
     * Prefixes "~" and appends the euro resource string unless the cost already contains it or
     * "$"; "20" becomes "~20" plus the euro string, "$15" stays "~$15".
     */
    public String getprice() {
        return !Apputil.isEmpty(restaurant.getAvg_cost()) ?
                !restaurant.getAvg_cost().contains(context.getResources().getString(R.string.euro))&&!restaurant.getAvg_cost().contains("$") ?
                        "~" + restaurant.getAvg_cost() + context.getResources().getString(R.string.euro):"~" + restaurant.getAvg_cost() : "";
    }

    /**
     * Empty when food_discount is null or empty; otherwise reads the first discount's first ticket
     * setup, taking bonus_value when use_bonus is set and ticket_value when not, and appends the
     * percent string. With use_bonus and bonus_value "10" the result is "10" plus the percent
     * string; no ticket setups or an empty chosen value give "".
     */
    public String getDiscount()
    {
        return restaurant.getFood_discount()!=null?restaurant.getFood_discount().size()==0?"":
                restaurant.isUse_bonus()?
                restaurant.getFood_discount()!=null?
                        restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0?
                !Apputil.isEmpty(restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())?restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value()+context.getResources().getString(R.string.percen):"":""
                        :""
                        :
                        restaurant.getFood_discount()!=null?
                                restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0?
                        !Apputil.isEmpty(restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())? restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value()+context.getResources().getString(R.string.percen):"":"":"":"";

    }
    /**
     * Shows the discount label only when getDiscount produced text.
     */
    @BindingAdapter({"bind:discountcheck"})
    public static void loaddiscount(TextView view, String dis) {
        if(!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
        }
        else {

            view.setVisibility(View.GONE);
        }

    }
    public String getDistance() {
        // Falls back to the literal "NA" rather than hiding the distance.
        return !Apputil.isEmpty(restaurant.getDistance()) ? restaurant.getDistance() :"NA";
    }
    public boolean getIssponsered() {
        return  restaurant.getIs_sponsered();
    }

    /**
     * Sponsored rows use INVISIBLE, not GONE, so the label keeps its space in the layout.
     */
    @BindingAdapter({"bind:sponsered"})
    public static void sponsered(TextView view, boolean check_is) {
        if(check_is){
            view.setVisibility(View.INVISIBLE);
        }
        else {
            view.setVisibility(View.VISIBLE);
        }

    }
    public String getTrendimage()
    {
        return !Apputil.isEmpty(restaurant.getTrend_score_img()) ? restaurant.getTrend_score_img() :"";
    }
    /**
     * No placeholder or error drawable is set here, unlike the other image adapters.
     */
    @BindingAdapter({"bind:TrendimageUrl"})
    public static void Trendimg(ImageView view, String imageUrl) {
        if(!Apputil.isEmpty(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            Picasso.with(view.getContext()).load(imageUrl).into(view);
        }
        else {

            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds coloured HTML in four cases: recommended by me with count "0" gives the recommended
     * prefix plus "me"; by me with others adds "and N foodzers"; not by me with "0" gives the
     * be-the-first text; otherwise the prefix plus "N foodzers". The count is compared as text, so
     * only "0" counts as zero. An empty count yields an empty Spanned.
     */
    public Spanned getNo_of_fri() {
        Spanned no_fri;
        if(!Apputil.isEmpty(restaurant.getFriendscount())) {

            String me= "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" + context.getResources().getString(R.string.me) + "</font>";
            String fri= "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" +restaurant.getFriendscount()+" "+context.getResources().getString(R.string.foodzers) + "</font>";
            if(restaurant.is_recommended_by_me()){
                if(restaurant.getFriendscount().equalsIgnoreCase("0")){

                    no_fri= Html.fromHtml(context.getResources().getString(R.string.recomended_name)+" "+me);
                }
                else {

                    no_fri= Html.fromHtml(context.getResources().getString(R.string.recomended_name)+" "+me+" "+context.getResources().getString(R.string.and)+" "+fri);
                }

            }
            else {
                if(restaurant.getFriendscount().equalsIgnoreCase("0")){

                    String be_first="<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" +context.getResources().getString(R.string.be_the_first) + "</font>";
                    no_fri= Html.fromHtml(be_first);
                }
                else {

                    no_fri= Html.fromHtml(context.getResources().getString(R.string.recomended_name)+" "+fri);
                }
            }
        }
        else
            no_fri= Html.fromHtml("");

        return no_fri;
    }

    /**
     * Passes the whole Restaurant as the "restaurant" extra to the detail screen.
     */
    public View.OnClickListener onClickRestaurantlist() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, RestaurantDetail.class);
                intent.putExtra("restaurant", restaurant);
                context.startActivity(intent);
            }
        };
    }
   public  String getBookurl() {
        return  restaurant.getBooking_url();
    }
    /**
     * Reads resources through the static context; a non-empty booking URL shows the book text in
     * desaturated red, otherwise the call text in font_1.
     */
    @BindingAdapter({"bind:book_url"})
    public static void book_url(TextView view, String is_check) {
        if(!Apputil.isEmpty(is_check)){
            view.setText(context.getResources().getString(R.string.book));
            view.setTextColor(context.getResources().getColor(R.color.desaturated_red));

        }
        else {
            view.setText(context.getResources().getString(R.string.call));
            view.setTextColor(context.getResources().getColor(R.color.font_1));
        }

    }
    public boolean getPartner() {
        return  restaurant.is_partner();
    }
    @BindingAdapter({"bind:partner"})
    public static void partner(TextView view, boolean is_check) {
        if(is_check){
            view.setVisibility(View.VISIBLE);

        }
        else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors book_url: a non-empty booking URL opens WebLoad with type "book", otherwise a phone
     * call is attempted.
     */
    public View.OnClickListener onClickMap() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the booking page when there is one, otherwise call the restaurant
                if(!Apputil.isEmpty(restaurant.getBooking_url())){
                    Intent intent=new Intent(context, WebLoad.class);
                    intent.putExtra("Booking_url",restaurant.getBooking_url());
                    intent.putExtra("type","book");
                    context.startActivity(intent);
                }
                else {
                    // Casts the context to Activity, so this listener needs an Activity context;
                    // request code 100 identifies this permission request.
                    permissionHelper = new PermissionHelper((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 100);
                    // The host screens hand the answer to the helper they hold.
                    Apputil.permission_host(context, permissionHelper);
                    // Only the granted path acts; denial in either form is just logged.
                    permissionHelper.request(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Log.e("permission_TAG", "onPermissionGranted() called");
                            String num=restaurant.getTelephone();
                            if(!Apputil.isEmpty(num)){
                                // The telephone text is placed after "tel:" unchanged and dialled
                                // directly with ACTION_CALL; an empty number shows a toast
                                // instead.
                                String number = "tel:" + num;
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                                context.startActivity(callIntent);
                            }
                            else {

                                Toast.makeText(context, "No contact Information", Toast.LENGTH_SHORT).show();;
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

            }
        };
    }
    public View.OnClickListener onClickSponser()
    {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Logged-out users get the login dialog with key_login "sponsor" instead of the
                // sponsor dialog.
                if(!is_login){
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    LoginActivity dialogFragment = new LoginActivity ();
                    Bundle args = new Bundle();
                    args.putString("key_login","sponsor");
                    dialogFragment.setArguments(args);
                    dialogFragment.show(fm, "Sample Fragment");
                    }
                else {

                    FragmentManager fm = ((Activity)context).getFragmentManager();

                    // 999 stands for "no value set"
                    int discount;
                    int  bonus;
                    // In the use_bonus case get_mydiscount also returns bonus_value, so discount
                    // and bonus then hold the same number. A decimal such as "12.5" keeps its
                    // whole part, 12.
                    if(!Apputil.isEmpty(get_mydiscount(restaurant))){
                        // A value that is not numeric makes parseDouble throw
                        // NumberFormatException, which is not caught here.
                        discount=(int) Double.parseDouble(get_mydiscount(restaurant));
                    }
                    else {
                        discount=999;
                    }
                    if(!Apputil.isEmpty(get_mybonusvalue(restaurant))){
                        // get_mybonusvalue ignores use_bonus, so with use_bonus off, ticket_value
                        // "15" and bonus_value "5" give discount 15 and bonus 5.
                        bonus=(int) Double.parseDouble(get_mybonusvalue(restaurant));
                    }
                    else {
                        bonus=999;
                    }
                    ArrayList<String> strings_tag =new ArrayList<>();
                    // Hashtags are trimmed before being passed on; the hashtag list must be
                    // non-null for this loop.
                    for(int i=0;i<restaurant.getRestaurant_hashtag().size();i++){
                        strings_tag.add(restaurant.getRestaurant_hashtag().get(i).getHashtag().trim());
                            }

                    // discount and bonus carry 999 when no value was found.
                    sponsor_dialog =new Sponsor_dialog(context,"rest_detail",restaurant.getUnique_id(),restaurant.getRestaurant_name(),strings_tag,restaurant.getWebsite(),restaurant.getRestaurant_facebook_page(),restaurant.is_partner(),discount,bonus);

                    sponsor_dialog.show(fm, "simple dialog");

                }

            }
        };
    }

    public View.OnClickListener friends_click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Restaurant as the "restaurant" extra, as the detail screen click
                // does.
                Intent intent = new Intent(context, Friends_activity.class);
                intent.putExtra("restaurant", restaurant);
                context.startActivity(intent);
            }
        };
    }

    public boolean getBookmark() {
        return  restaurant.getIs_bookmarked();
    }
    @BindingAdapter({"bind:bookmark_image"})
    public static void bookmarkImage(ImageView view, boolean is_check) {
        // Red heart for bookmarked, white outline otherwise; onString_is uses the same two
        // drawables when toggling.
        if(is_check){
            view.setImageResource(R.drawable.ic_hearted_red);

        }
        else {
            view.setImageResource(R.drawable.ic_hearted_white_new);
        }

    }


    public View.OnClickListener bookmark_click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById searches the clicked view and its descendants for the heart id; the
                // result must be non-null before the response arrives.
                imageView =(ImageView)v.findViewById(R.id.heart);
                api_favorite();


            }
        };
    }


    /**
     * Offline, no loader is shown and no request is made; online, the loader stays up until
     * onString_is hides it.
     */
    public void api_favorite() {
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(context);

            if (restaurant.getIs_bookmarked()) {
                // The action is chosen from the current flag and written to the static Endpoints
                // field just before the task is created; the flag itself changes only when the
                // response arrives.
                Endpoints.urlactionname = "undo_favorite";
            } else {
                Endpoints.urlactionname = "favorite";
            }
            JSONObject params = new JSONObject();
            try {
                // The body carries the user's hasura id, the user's profile unique id and the
                // restaurant's unique id; a JSONException is only printed and the request still
                // goes out.
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passing this as the RequestString routes the reply to onString_is.
            new TaskString(this, params).execute();
        } else {
            Apputil.No_network_connection(context);
        }
    }

    /**
     * Any non-null response flips the local bookmark flag and the heart icon; the response text is
     * only logged. The icon change relies on imageView having been set by bookmark_click. The
     * loader is hidden whatever the response.
     */
    @Override
    public void onString_is(String response) {
        if(response!=null)
        {
            Log.e("listMovies","listMovies"+response);


                if (restaurant.getIs_bookmarked()) {
                    restaurant.setIs_bookmarked(false);

                    imageView.setImageResource(R.drawable.ic_hearted_white_new);
                } else {
                    restaurant.setIs_bookmarked(true);
                    imageView.setImageResource(R.drawable.ic_hearted_red);

                }
                if(sessionManager.get_bookmark_refresh().equalsIgnoreCase("bookmark_refresh"))
                {
                }




        }
        Apputil.hideloading();
    }
    /**
     * Same selection as getDiscount but without the percent suffix, so the text can be parsed as a
     * number in onClickSponser.
     */
    public  String get_mydiscount(Restaurant myrestaurant)
    {
        return myrestaurant.getFood_discount()!=null?myrestaurant.getFood_discount().size()==0?"":
                myrestaurant.isUse_bonus()?
                        myrestaurant.getFood_discount()!=null?
                                myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0?
                                        !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value():"":""
                                        :""
                        :
                        myrestaurant.getFood_discount()!=null?
                                myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0?
                                        !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value():"":"":"":"";

    }


    /**
     * Always takes bonus_value from the first ticket setup of the first discount, whatever
     * use_bonus says; "" when there is no discount, no setup or an empty value.
     */
    public  String get_mybonusvalue(Restaurant myrestaurant)
    {
        return myrestaurant.getFood_discount()!=null?myrestaurant.getFood_discount().size()==0?"":



                myrestaurant.getFood_discount()!=null?
                        myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size()>0?
                                !Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())?myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value():"":"":"":"";

    }



}
