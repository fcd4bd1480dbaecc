/*
 * Shows a list of restaurants as data-bound cards, each with a discount badge, a heart that
 * toggles the bookmark, and taps that open the restaurant's detail screen. The discount text comes
 * from get_mydiscount. A heart tap by a signed-out user opens a login dialog. A signed-in tap
 * stores the chosen restaurant and position in fields, then api_favorite sends the request with
 * this adapter as the callback, and onString_is reads those same fields to flip the flag and
 * refresh. The block_loading flag is set by disable_load and cleared by setRestaurantList, and it
 * affects only the row whose position equals the list size.
 */
package com.telderia.foodz.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telderia.foodz.Bookmark;
import com.telderia.foodz.LoginActivity;
import com.telderia.foodz.R;
import com.telderia.foodz.RestaurantDetail;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.databinding.RestaurantRowItemBinding;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.telderia.foodz.viewModel.RestaurantViewModel;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.MyViewHolder> implements RequestString{
   private List<Restaurant> restaurantList;
    Context context;
    /**
     * Holds the binding most recently inflated by onCreateViewHolder. onBindViewHolder uses the
     * holder's own binding instead.
     */
    RestaurantRowItemBinding postBinding;
    String tab_name;
    RelativeLayout loadingval_id;
    RotateLoading rotateloading_id;
    /**
     * Read once in the constructor from the session, so a sign-in made while this adapter exists
     * is not seen by the heart taps.
     */
    boolean is_login;
    /**
     * Together with the restaurant field, records which row's bookmark request is in flight. They
     * are written on a heart tap and read in onString_is.
     */
    int my_position;
    Restaurant restaurant;
    SessionManager sessionManager=new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail=new Facebook_user_detail();
    int REQUEST_FOR_ACTIVITY_CODE=18;
    /**
     * Either empty or "block_loading", compared ignoring case in onBindViewHolder.
     */
    String block_loading="";
    ImageView imageView;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RestaurantRowItemBinding binding;

        public MyViewHolder(RestaurantRowItemBinding binding) {
            super(binding.recId);
            this.binding = binding;
        }
    }

    /**
     * Reads the signed-in user details and the login state from a fresh SessionManager before
     * storing the list, the context and the tab name.
     */
    public RestaurantAdapter(List<Restaurant> restaurantList, Context ctx, String tab_) {

        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        is_login= sessionManager.isLoggedIn();

        this.restaurantList = restaurantList;
        tab_name=tab_;
        context = ctx;

    }
    /**
     * Stores no list, context or tab name. It only logs and notifies observers.
     */
    public RestaurantAdapter() {
        Log.e("reloa_adapter","reloa_adapter");
        notifyDataSetChanged();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        postBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.restaurant_row_item, parent, false);

        return  new MyViewHolder(postBinding);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Uses the holder's own binding, which shadows the field of the same name.
        RestaurantRowItemBinding postBinding = holder.binding;
        if (position!=restaurantList.size())
        {
            postBinding.setViewModel(new RestaurantViewModel(context, restaurantList.get(position)));

            // The listener captures this bind's position, so a tap acts on whatever row sat at
            // that index when the row was last bound.
            imageView = postBinding.heart;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!is_login)
                    {
                        // The context passed to the constructor must be an Activity for this cast
                        // to succeed.
                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        LoginActivity d = new LoginActivity();
                        Bundle args=new Bundle();
                        args.putString("key_login","bookmark");
                        d.setArguments(args);
                        d.show(fm,"Sample Fragment");


                    }
                    else {
                        // These fields are overwritten by each tap, so a second tap before the
                        // reply arrives makes onString_is act on the newer row.
                        restaurant = restaurantList.get(position);
                        my_position=position;
                        api_favorite();
                    }
                }
            });

            // These fields end up pointing at the views of whichever row was bound last.
            loadingval_id=postBinding.loadingval;
            rotateloading_id=postBinding.rotateloading;


           // A discount of "0" plus the percent suffix shows the prize drawable with no text. Any
           // other non-empty value, such as "10" plus the suffix, is shown as text on the discount
           // drawable. An empty value also uses the prize drawable with empty text, but leaves
           // visibility as it was.
           if (!Apputil.isEmpty(get_mydiscount(restaurantList.get(position)))) {

               if (get_mydiscount(restaurantList.get(position)).equalsIgnoreCase("0"+context.getResources().getString(R.string.percen)))
               {
                   postBinding.discount.setText("");
                   postBinding.discount.setBackground(context.getResources().getDrawable(R.drawable.prize));
                   postBinding.discount.setVisibility(View.VISIBLE);

               }
               else {
                   postBinding.discount.setText(get_mydiscount(restaurantList.get(position)));
                   postBinding.discount.setBackground(context.getResources().getDrawable(R.drawable.ic_discount));
                   postBinding.discount.setVisibility(View.VISIBLE);
               }
            }
            else {
               postBinding.discount.setText("");
               postBinding.discount.setBackground(context.getResources().getDrawable(R.drawable.prize));
           }

            postBinding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the tab name and position as a string in the session, then passes the
                    // restaurant as an extra. Restaurant must therefore be Parcelable or
                    // Serializable.
                    sessionManager.set_tab_name(tab_name);
                    sessionManager.set_tab_position(""+position);
                    Intent intent=new Intent(context, RestaurantDetail.class);
                    intent.putExtra("restaurant",restaurantList.get(position));
                    context.startActivity(intent);
                }
            });

            // The name area repeats the card's tap behaviour, so either target opens the same
            // detail screen.
            postBinding.restuarantNameLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.set_tab_name(tab_name);
                    sessionManager.set_tab_position(""+position);
                    Intent intent=new Intent(context, RestaurantDetail.class);
                    intent.putExtra("restaurant",restaurantList.get(position));
                    context.startActivity(intent);
                }
            });
        }

        if (position==restaurantList.size())
        {
           // At a position equal to the list size, the loader is hidden and the card shown only
           // after disable_load has set the flag. Otherwise both views keep their current state.
           if (block_loading.equalsIgnoreCase("block_loading"))
           {   Log.e("disable_load","disable_load_blocking");
               postBinding.loadingval.setVisibility(View.GONE);
               postBinding.cardView.setVisibility(View.VISIBLE);
           }
            else {

               Log.e("disable_load","disable_load_non_blocking");
           }
        }
        else {
            // Ordinary rows always hide the loader overlay and show the card.
            postBinding.loadingval.setVisibility(View.GONE);
            postBinding.cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }


    /**
     * Stores the given list reference, clears the loading block and rebinds every row.
     */
    public void setRestaurantList(ArrayList<Restaurant> restaurantList)
    {
        this.restaurantList=restaurantList;
        Log.e("restaurantList_is","restaurantList_is :"+restaurantList.size());
        block_loading="";
        notifyDataSetChanged();
    }
    /**
     * Marks loading as finished and rebinds all rows so the branch above can hide the loader.
     */
    public void disable_load()
    {
        Log.e("disable_load","disable_load");
        block_loading="block_loading";
        notifyDataSetChanged();
    }


    /**
     * Requires the restaurant field to be set first. It shows a loader, then picks the action from
     * the current bookmark state: a bookmarked restaurant sends "undo_favorite", any other sends
     * "favorite".
     */
    public void api_favorite() {
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(context);
            Log.e("getRestaurant_name","getRestaurant_name is: "+ restaurant.getRestaurant_name());
            if (restaurant.getIs_bookmarked())
            {
                // The action goes into the static Endpoints.urlactionname, which is shared by any
                // other code that reads it.
                Endpoints.urlactionname ="undo_favorite";
            }
            else {
                Endpoints.urlactionname = "favorite";
            }
            JSONObject params = new JSONObject();
            // If a put throws, the stack trace is printed and the request is still sent with only
            // the keys added before the failure.
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Send the favorite request in the background; the result comes back in onString_is
            new TaskString(this, params).execute();
        } else {
            // Offline, no loader is shown and no request is made.
            Apputil.No_network_connection(context);
        }
    }


    /**
     * A null reply changes nothing but hides the loader. A non-null reply flips the local
     * bookmark flag without parsing the body.
     */
    @Override
    public void onString_is(String response) {
        if (response != null) {
            Log.e("listMovies", "listMovies"+response);
            if (restaurant.getIs_bookmarked())
            {
                restaurant.setIs_bookmarked(false);
            }
            else {
                restaurant.setIs_bookmarked(true);
            }

            // When the session's bookmark_refresh flag is set, unbookmarked rows are removed. For
            // example, with three rows, a reply for position 1 leaves two. If only one row was
            // left, the Bookmark activity is started again instead of removing it.
            if (sessionManager.get_bookmark_refresh().equalsIgnoreCase("bookmark_refresh"))
            {
                if (restaurantList.size()==1)
                {
                    Intent intent=new Intent(context,Bookmark.class);
                    context.startActivity(intent);
                }
                else {
                    restaurantList.remove(my_position);
                }
            }

            notifyDataSetChanged();

        }
        // Runs for null replies too, so the loader shown in api_favorite is always hidden.
        Apputil.hideloading();

    }

    /**
     * Only the first discount entry and its first ticket setup are consulted. When use_bonus is
     * true the bonus value is used, otherwise the ticket value. For example, a bonus value of "15"
     * gives "15" plus the percent string. A null or empty discount list, no ticket setup, or an
     * empty value each give "".
     */
    public String get_mydiscount(Restaurant myrestaurant)
    {
       String discountval="";
        if (myrestaurant.getFood_discount()==null)
        {

        }
        else {

            if (myrestaurant.getFood_discount().size()==0)
            {
                discountval = "";
            }
            else
                {
                if (myrestaurant.isUse_bonus()) {
                    if (myrestaurant.getFood_discount() != null) {
                        if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                            if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) {
                                discountval = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() + context.getResources().getString(R.string.percen);
                            } else {
                                discountval = "";
                            }

                        } else {
                            discountval = "";
                        }
                    } else {
                        discountval = "";
                    }
                } else {
                    if (myrestaurant.getFood_discount() != null) {
                        if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                            if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())) {
                                discountval = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value() + context.getResources().getString(R.string.percen);
                            } else {
                                discountval = "";
                            }
                        } else {
                            discountval = "";
                        }
                    } else {
                        discountval = "";
                    }
                }
            }
        }
        return discountval;
    }

}
