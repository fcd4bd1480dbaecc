/*
 * Backs the restaurant detail screen through data binding, turning a Restaurant into display
 * strings, flags and click listeners, while the static BindingAdapter methods map those values
 * onto views by setting visibility, colours, icons or tags. Getters return safe fallbacks such as
 * "", "NA" or "0 ..." so bound views never get an empty model value. Listeners start other screens
 * with the Restaurant attached, or open a LoginActivity dialog when the user was not logged in at
 * construction. Bookmarking runs as a round trip: the click stores the heart ImageView,
 * api_favorite sends a TaskString request with this object as callback, and onString_is flips the
 * bookmark state and icon.
 */
package com.telderia.foodz.viewModel;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.master.permissionhelper.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Friends_activity;
import com.telderia.foodz.LoginActivity;
import com.telderia.foodz.Menu_tab;
import com.telderia.foodz.R;
import com.telderia.foodz.Sponsor;
import com.telderia.foodz.Support;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.WebLoad;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data binding view model for the restaurant detail screen.
 */

public class RestaurantDetailViewModel implements RequestString {

    /**
     * Static and reassigned by every constructor, so the static adapters below always use the
     * context of the most recently built view model; one must be constructed before any adapter
     * runs.
     */
    private static Context context;
    //vaiables
    private Restaurant restaurant;
    public GoogleMap mMap;
    //helpers
    SessionManager sessionManager = new SessionManager();
    /**
     * Set by onClickBookamrk and read by onString_is to swap the heart icon, so it must hold a
     * view before a bookmark response arrives.
     */
    ImageView bookmark_tv;
    //session
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    /**
     * Read once in the constructor; a login that happens later is not seen by this instance, and
     * the sponsor, support and bookmark clicks keep showing the login dialog.
     */
    boolean is_login;
    /**
     * Held in a field so the host activity can forward the permission result to the same helper
     * that made the request.
     */
    PermissionHelper permissionHelper;


    /**
     * The login flag and Facebook user details are loaded from the session here, once;
     * api_favorite later sends those stored ids.
     */
    public RestaurantDetailViewModel(Context context, Restaurant restaurant) {
        this.context = context;
        this.restaurant = restaurant;
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        is_login = sessionManager.isLoggedIn();
    }

    public String getRestaurantname() {
        // When Apputil.isEmpty reports the name as empty, "" is returned so the binding gets a
        // plain empty string.
        return !Apputil.isEmpty(restaurant.getRestaurant_name()) ? restaurant.getRestaurant_name() : "";
    }


    public String getRestaurantcity() {
        return !Apputil.isEmpty(restaurant.getCity()) ? restaurant.getCity() : "";
    }

    /**
     * Shows the TextView with the given text when it is non-empty and sets it to GONE otherwise;
     * Discovercheck, Addresscheck and descriptioncheck follow the same rule.
     */
    @BindingAdapter("bind:Restaurantcitycheck")
    public static void Restaurantcitycheck(TextView view, String dis) {
        if (!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
            view.setText(dis);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other text getters, an empty distance falls back to "NA" rather than "", so a
     * view bound to it always shows something.
     */
    public String getRestaurantcitydistance() {
        return !Apputil.isEmpty(restaurant.getDistance()) ? restaurant.getDistance() : "NA";
    }


    public String getDiscover() {
        return !Apputil.isEmpty(restaurant.getFood_type_detail()) ? restaurant.getFood_type_detail() : "";
    }

    @BindingAdapter("bind:Discovercheck")
    public static void Discovercheck(TextView view, String dis) {
        if (!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
            view.setText(dis);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public String getAddress() {
        return !Apputil.isEmpty(restaurant.getAddress()) ? restaurant.getAddress() : "";
    }

    @BindingAdapter("bind:Addresscheck")
    public static void Addresscheck(TextView view, String dis) {
        if (!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
            view.setText(dis);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public Spanned getSponserfriends() {
        String recom_by = context.getResources().getString(R.string.recom_by);
        // The count is the size of the recommended_by list, and the colour is the int from
        // getColor placed straight into a font tag; a list of 3 gives recom_by, a space, then "3 "
        // and the foodzers string in that colour.
        String foodzers = "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" + restaurant.getRecommended_by().size() + " " + context.getResources().getString(R.string.foodzers) + "</font>";
        return Html.fromHtml(recom_by + " " + foodzers);
    }

    public String getDescription() {
        return !Apputil.isEmpty(restaurant.getDescription()) ? restaurant.getDescription() : "";
    }

    @BindingAdapter("bind:descriptioncheck")
    public static void descriptioncheck(TextView view, String dis) {
        if (!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
            view.setText(dis);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //get discount
    public String getDiscount() {
        // Gives "" when the discount list is null or empty; otherwise reads the first ticket setup
        // of the first discount and takes its bonus_value when use_bonus is true, or its
        // ticket_value when it is false, then appends the percen string. Example: use_bonus true
        // with bonus_value "10" gives "10" plus percen; an empty setup list or an empty value
        // gives "".
        String discount = restaurant.getFood_discount()!= null ?
                restaurant.getFood_discount().size()==0
                        ? ""
                        :
                        restaurant.isUse_bonus() ?
                restaurant.getFood_discount() != null ?
                        restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ?
                                !Apputil.isEmpty(restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())
                                        ? restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() + context.getResources().getString(R.string.percen) : ""
                                : "" : ""
                        :
                restaurant.getFood_discount()!=null?
                restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ?
                !Apputil.isEmpty(restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())
                        ? restaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value() + context.getResources().getString(R.string.percen) : "" : "" : "" : "";

        return discount;
    }

    //discount of food
    @BindingAdapter("bind:discountcheck")
    public static void loaddiscount(TextView view, String dis) {
        // Only toggles visibility; the text itself is not set by this adapter.
        if (!Apputil.isEmpty(dis)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //check is seponsered or not
    public boolean getIssponsered() {
        // Passes the restaurant's sponsored flag to the sponseredcheck and sponseredcheck_support
        // adapters.
        return restaurant.getIs_sponsered();
    }

    @BindingAdapter("bind:sponseredcheck")
    public static void sponseredcheck(RelativeLayout view, boolean check_is) {
        // Sponsored restaurants get the blurred primary colour and the rest get plain primary;
        // sponseredcheck_support applies the same choice with the royal blue pair.
        if (check_is == true) {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary_blur));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    @BindingAdapter("bind:sponseredcheck_support")
    public static void sponseredcheck_support(RelativeLayout view, boolean check_is) {
        if (check_is == true) {
            view.setBackgroundColor(context.getResources().getColor(R.color.royal_blue_blur));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.royal_blue));
        }
    }

    public String getPayment_type() {

        // An empty payment type hides both the label and the card through the two adapters below.
        return !Apputil.isEmpty(restaurant.getPayment_types()) ? restaurant.getPayment_types() : "";
    }

    @BindingAdapter("bind:paymenttypelabel")
    public static void paymenttypelabel(TextView view, String is_check) {
        if (!Apputil.isEmpty(is_check)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("bind:paymenttypecard")
    public static void paymenttypecard(CardView view, String is_check) {
        if (!Apputil.isEmpty(is_check)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //get people group size
    public String getPeople() {
        // Three cases: empty limit gives "0 " plus the people string, "0" (any case) gives "--",
        // and any other value such as "8" gives "8 " plus the people string.
        return !Apputil.isEmpty(restaurant.getMax_group_limit()) ? restaurant.getMax_group_limit().equalsIgnoreCase("0") ? "--" : restaurant.getMax_group_limit() + " " + context.getResources().getString(R.string.people) : "0 " + context.getResources().getString(R.string.people);
    }

    public String getSeat() {
        // Empty seat count falls back to "0 " plus the seats string; "40" becomes "40 " plus the
        // seats string.
        return !Apputil.isEmpty(restaurant.getNo_of_seats()) ? restaurant.getNo_of_seats() + " " + context.getResources().getString(R.string.seats) : "0 " + context.getResources().getString(R.string.seats);
    }

    public String getCost() {
        // Prefixes "~" and appends the euro string only when the value holds neither the euro
        // string nor "$"; "15" becomes "~15" plus euro, "15$" stays "~15$", and an empty value
        // gives "NA".
        return !Apputil.isEmpty(restaurant.getAvg_cost()) ? !restaurant.getAvg_cost().contains(context.getResources().getString(R.string.euro)) && !restaurant.getAvg_cost().contains("$")
                ? "~" + restaurant.getAvg_cost() + context.getResources().getString(R.string.euro) : "~" + restaurant.getAvg_cost() : "NA";
    }

    //get hashtag names
    public ArrayList<String> getHashtag() {
        ArrayList<String> tags = new ArrayList<String>();
        // Copies each hashtag name in list order; an empty list yields an empty tag list, which
        // hides the tag view.
        for (int i = 0; i < restaurant.getRestaurant_hashtag().size(); i++) {
            tags.add(restaurant.getRestaurant_hashtag().get(i).getHashtag());
        }
        return tags;
    }

    @BindingAdapter("bind:tagNames")
    public static void tags_is(TagContainerLayout view, ArrayList<String> tags) {
        // When tags exist the container and tag colours are set before setTags hands over the
        // list; an empty list just sets the view to GONE.
        if (tags.size() > 0) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            view.setBorderColor(context.getResources().getColor(R.color.white));
            view.setTagBackgroundColor(context.getResources().getColor(R.color.grayish_blue));
            view.setTagBorderColor(context.getResources().getColor(R.color.grayish_blue));
            view.setTagTextColor(context.getResources().getColor(R.color.white));
            view.setTheme(-1);
            view.setTags(tags);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    public View.OnClickListener onClickReadmore() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    //friends count for whom recomended by me or not
    public Spanned getNo_of_fri() {
        // Builds one of four texts: "me" alone when recommended by me with a count of "0", "me and
        // N foodzers" when the count is non-zero, the be_the_first text when not recommended by me
        // and the count is "0", or just "N foodzers" otherwise. An empty count gives an empty
        // Spanned.
        Spanned text_check = null;
        if (!Apputil.isEmpty(restaurant.getFriendscount())) {
            String be_first;
            String me = "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" + context.getResources().getString(R.string.me) + "</font>";
            String fri = "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" + restaurant.getFriendscount() + " " + context.getResources().getString(R.string.foodzers) + "</font>";
            if (restaurant.is_recommended_by_me() == true) {
                if (restaurant.getFriendscount().equalsIgnoreCase("0")) {
                    text_check = Html.fromHtml(context.getResources().getString(R.string.recomended_name) + " " + me);
                } else {
                    text_check = Html.fromHtml(context.getResources().getString(R.string.recomended_name) + " " + me + " " + context.getResources().getString(R.string.and) + " " + fri);
                }
            } else if (restaurant.getFriendscount().equalsIgnoreCase("0")) {//check if counts is equal to 0 then be the first
                be_first = "<font color='" + context.getResources().getColor(R.color.colorPrimary) + "'>" + context.getResources().getString(R.string.be_the_first) + "</font>";
                text_check = Html.fromHtml(be_first);
            } else {
                text_check = Html.fromHtml(context.getResources().getString(R.string.recomended_name) + " " + fri);
            }

        } else {
            text_check = Html.fromHtml("");
        }
        return text_check;
    }

    //for trend image
    public String getTrendimage() {
        return !Apputil.isEmpty(restaurant.getTrend_score_img()) ? restaurant.getTrend_score_img() : "";
    }

    @BindingAdapter("bind:TrendimageUrl")
    public static void Trendimg(ImageView view, String imageUrl) {
        // Picasso loads the URL into the view only when it is non-empty; an empty URL hides the
        // image.
        if (!Apputil.isEmpty(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            Picasso.with(view.getContext()).load(imageUrl).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener onClickCall() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the context to be an Activity; the request code is 100 and only
                // CALL_PHONE is asked for.
                permissionHelper = new PermissionHelper((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, 100);
                // RestaurantDetail hands the answer to the helper it holds.
                Apputil.permission_host(context, permissionHelper);
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Log.e("permission_TAG", "onPermissionGranted() called");
                        // The phone number is read after the grant, so the dial intent uses the
                        // telephone value present at that moment; an empty number only shows a
                        // toast.
                        String num = restaurant.getTelephone();
                        if (!Apputil.isEmpty(num)){
                            String number = "tel:" + num;
                            // ACTION_CALL places the call directly instead of opening the dialler,
                            // which is why the CALL_PHONE grant is required first.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                            context.startActivity(callIntent);
                        }else {
                            Toast.makeText(context, "No contact Information", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionDenied() {
                        // Both denial callbacks only log; no toast is shown and no call is made.
                        Log.e("permission_TAG", "onPermissionDenied() called");

                    }

                    @Override
                    public void onPermissionDeniedBySystem() {
                        Log.e("permission_TAG", "onPermissionDeniedBySystem() called");
                    }
                });



            }
        };
    }

    public View.OnClickListener onClickRoute() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The route is only offered when a latitude is present, yet the destination
                    // sent to maps is the URL-encoded address text, not the coordinates.
                    if (!Apputil.isEmpty(restaurant.getGeolocation_lat())){
                        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s", Uri.encode(restaurant.getAddress()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        // First asks the Google Maps app for the URL; if it is missing, the same
                        // URL is sent without a package so any handler can open it, and if none
                        // exists a toast asks for a maps app.
                        intent.setPackage("com.google.android.apps.maps");
                        try
                        {
                            context.startActivity(intent);
                        }
                        catch(ActivityNotFoundException ex)
                        {
                            try
                            {
                                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                context.startActivity(unrestrictedIntent);
                            }
                            catch(ActivityNotFoundException innerEx)
                            {
                                Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
                            }
                        }
                    }else{
                        Toast.makeText(context, "No Address Information", Toast.LENGTH_SHORT).show();
                    }


            }
        };
    }

    //    check the booking is avlible or not
    public boolean getBooking_url() {
        // True only when a booking URL is present; Bookingmenu shows the coloured icon for true
        // and the grey one for false.
        return !Apputil.isEmpty(restaurant.getBooking_url());
    }

    //booking icon coloured or grey
    @BindingAdapter("bind:Bookingmenu")
    public static void Bookingmenu(ImageView view, boolean is_check) {
        if (is_check == true) {
            view.setImageResource(R.drawable.book_url);
        } else {
            view.setImageResource(R.drawable.book_url_grey);
        }
    }

    //   onclick booking web view
    public View.OnClickListener onClickSponser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty booking URL the click does nothing; otherwise WebLoad gets the URL
                // under the "Booking_url" key with type "book".
                if (!Apputil.isEmpty(restaurant.getBooking_url())) {
                    Intent mWeb = new Intent(context, WebLoad.class);
                    mWeb.putExtra("Booking_url", restaurant.getBooking_url());
                    mWeb.putExtra("type", "book");
                    context.startActivity(mWeb);
                }
            }
        };
    }

    //check the menu is avlible or not
    public boolean getMenu_url() {
        // True for partners even without a menu URL; Menuurl_is then shows the grey menu icon for
        // true and the white one for false.
        return restaurant.is_partner() || !Apputil.isEmpty(restaurant.getMenu_url());
    }

    //check is menu url grey or white
    @BindingAdapter("bind:Menuurl_is")
    public static void Menuurl_is(ImageView view, boolean is_check) {
        if (is_check == true) {
            view.setImageResource(R.drawable.ic_menu_grey);
        } else {
            view.setImageResource(R.drawable.ic_menu_white);
        }
    }

    //onclick menuurl
    public View.OnClickListener onClickMenu() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//                is resaturant is foodz partener then open the menu page
                if (restaurant.is_partner()) {
                    // Partners open the Menu_tab screen keyed by the restaurant's unique id;
                    // others open WebLoad with the menu URL under "Booking_url" and type "menu",
                    // and nothing happens when that URL is empty.
                    Intent mWeb = new Intent(context, Menu_tab.class);
                    mWeb.putExtra("Unique_id", restaurant.getUnique_id());
                    context.startActivity(mWeb);
                } else {
                    if (!Apputil.isEmpty(restaurant.getMenu_url())) {
                        Intent mWeb = new Intent(context, WebLoad.class);
                        mWeb.putExtra("Booking_url", restaurant.getMenu_url());
                        mWeb.putExtra("type", "menu");
                        context.startActivity(mWeb);
                    }
                }
            }
        };
    }

    //onClickSponserButton
    public View.OnClickListener onClickSponserButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets the Sponsor screen with the whole Restaurant as an extra;
                // otherwise the login dialog opens with key "sponsor".
                if (is_login == true) {
                    Intent intent = new Intent(context, Sponsor.class);
                    intent.putExtra("restaurant", restaurant);
                    context.startActivity(intent);

                } else {
                    login_popup("sponsor");
                }
            }
        };
    }

    public void login_popup(String login) {
        // Casts the context to Activity to reach its FragmentManager, and passes the caller's key
        // ("sponsor", "advice" or "bookmark") to the dialog under "key_login".
        FragmentManager fm = ((Activity) context).getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle bundle = new Bundle();
        bundle.putString("key_login", login);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "Sample Fragment");
    }

    public View.OnClickListener onClickSupport() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the sponsor button, opening Support or the login dialog with key
                // "advice".
                if (is_login == true) {
                    Intent intent = new Intent(context, Support.class);
                    intent.putExtra("restaurant", restaurant);
                    context.startActivity(intent);

                } else {
                    login_popup("advice");

                }
            }
        };
    }


    public View.OnClickListener onClickRecommentedby() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Friends_activity with the Restaurant attached, with no login check.
                Intent intent = new Intent(context, Friends_activity.class);
                intent.putExtra("restaurant", restaurant);
                context.startActivity(intent);
            }
        };
    }

    public boolean getBookmark() {
        return restaurant.getIs_bookmarked();
    }

    //check is bookmark or not
    @BindingAdapter("bind:bookmark_is")
    public static void bookmark_is(ImageView view, boolean is_check) {
        // Red filled heart when bookmarked, outline heart otherwise; onString_is uses the same two
        // drawables after a toggle.
        Drawable img = null;
        if (is_check == true) {
            img = context.getResources().getDrawable(R.drawable.ic_hearted_red);
        } else
            img = context.getResources().getDrawable(R.drawable.ic_hearts);

        view.setImageDrawable(img);
    }

    public View.OnClickListener onClickBookamrk() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the bookmark id within the clicked view's own tree; the result must be a
                // non-null ImageView for onString_is to update the icon.
                bookmark_tv = (ImageView) v.findViewById(R.id.bookmark);
                if (is_login == true) {

                    api_favorite();

                } else {
                    login_popup("bookmark");
                }
            }
        };
    }

    // api for bookmarked
    public void api_favorite() {
        // Without a connection no request is made and the no-network message is shown instead.
        if (Apputil.checkInternetConnection()) {
            // Stores a "bookmark_back" marker in the session before the request, whatever the
            // outcome of the call.
            sessionManager.set_bookmark_back("bookmark_back");
            // The loader is hidden in onString_is.
            Apputil.showloading(context);
            // The action follows the current state: an already bookmarked restaurant sends
            // "undo_favorite", any other sends "favorite". The state itself is only flipped once
            // onString_is gets a response.
            if (restaurant.getIs_bookmarked()) {
                Endpoints.urlactionname = "undo_favorite";
            } else {
                Endpoints.urlactionname = "favorite";
            }
            JSONObject params = new JSONObject();
            try {
                // Sends the Hasura user id and profile unique id captured at construction together
                // with the restaurant's unique id.
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
                Log.e("bookmark_params", "bookmark_params: " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This object is passed as the RequestString callback, so the result comes back
            // through onString_is.
            new TaskString(this, params).execute();
        } else {
            Apputil.No_network_connection(context);
        }
    }

    @Override
    public void onString_is(String response) {
        // A null result leaves the bookmark state, the icon and the session values unchanged, and
        // only hides the loader.
        if (response != null) {
            Log.e("response", "response" + response);

            Drawable img = null;
            // Any non-null response is taken as success: the flag is inverted, the icon swapped
            // and "true" or "false" stored in the session as the new bookmark state.
            if (restaurant.getIs_bookmarked()) {
                restaurant.setIs_bookmarked(false);
                img = context.getResources().getDrawable(R.drawable.ic_hearts);
                sessionManager.set_bookmark_resume("false");
            } else {
                restaurant.setIs_bookmarked(true);
                img = context.getResources().getDrawable(R.drawable.ic_hearted_red);
                sessionManager.set_bookmark_resume("true");
            }
            bookmark_tv.setImageDrawable(img);
            Apputil.hideloading();
        } else {
            Apputil.hideloading();
        }
    }

    public boolean getPartner() {
        // Drives the partner adapter, which shows its TextView only for partner restaurants.
        return restaurant.is_partner();
    }

    @BindingAdapter("bind:partner")
    public static void partner_is(TextView view, boolean is_check) {
        if (is_check == true) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public boolean getPartner_menu() {
        // True for partners or when the menu URL is empty; partnermenu sets its view to GONE for
        // either value.
        return restaurant.is_partner() || Apputil.isEmpty(restaurant.getMenu_url());
    }

    @BindingAdapter("bind:partnermenu")
    public static void partnermenu(TextView view, boolean is_check) {
        if (is_check == true) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public boolean getPartner_yelp() {
        // True for partners or when the source URL is empty; partneryelp hides its view for true
        // and shows it for false, so it appears only for non-partners that have a source URL.
        return restaurant.is_partner() || Apputil.isEmpty(restaurant.getSource_url());
    }

    @BindingAdapter("bind:partneryelp")
    public static void partneryelp(TextView view, boolean is_check) {
        if (is_check == true) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener onClickyelpowerd() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-partner restaurants open WebLoad with the source URL under "Booking_url" and
                // type "yelp"; a partner click does nothing.
                if (!restaurant.is_partner()) {
                    Intent mWeb = new Intent(context, WebLoad.class);
                    mWeb.putExtra("Booking_url", restaurant.getSource_url());
                    mWeb.putExtra("type", "yelp");
                    context.startActivity(mWeb);
                }
            }
        };
    }

}
