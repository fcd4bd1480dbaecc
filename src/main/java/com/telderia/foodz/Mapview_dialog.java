/*
 * Bottom-anchored dialog that summarises one restaurant: name, trend icon, price, city and food
 * type, distance, a recommendation line and a horizontal strip of banner images. The restaurant
 * and context come from the two-argument constructor, or are recovered from the arguments and the
 * host activity when onCreateView finds the restaurant field null. The same onCreateView reads the
 * logged-in user's details from SessionManager and then wires buttons that open the friends,
 * booking web page and detail activities. api_create_sponsor posts the user's id as a
 * "create_sponsor" action through TaskString_one, with this dialog as the callback that gets the
 * response.
 */
package com.telderia.foodz;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestString_one;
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

public class Mapview_dialog extends DialogFragment implements RequestString_one {

    Context mContext;
    TextView hotel_name, city, city_distance, price, recommendation_people_count;
    TextView bottom_line;
    RelativeLayout sponsor_text;
    LinearLayout close_id;
    RecyclerView hori_listview;
    HorizontalAdapter_maps firstAdapter;
    Restaurant restaurant;
    ImageView hot_icon, close;
    Button book,view_detail;
    /**
     * Both detail fields below start as empty objects and are replaced from the session in
     * onCreateView; api_create_sponsor reads the user id from facebook_user_detail.
     */
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    /**
     * Used by the system to recreate the dialog; onCreateView then takes the restaurant back from
     * the arguments.
     */
    public Mapview_dialog() {
    }

    /**
     * The context and restaurant are kept in fields and read by every binding step in
     * onCreateView; the restaurant also goes in the arguments, which outlive a recreation.
     */
    public Mapview_dialog(Context con, Restaurant rest) {
        this.mContext = con;
        this.restaurant = rest;
        Bundle args = new Bundle();
        args.putParcelable("restaurant", rest);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_maps_dialog, container, false);
        // A null restaurant means the no-argument constructor ran, so both the context and the
        // restaurant are rebuilt here before any binding code uses them.
        if (restaurant == null) {
            mContext = getActivity();
            restaurant = getArguments().getParcelable("restaurant");
        }
        // Pins the dialog to the bottom-left with a transparent window background, so only the
        // layout's own drawing shows, and gives it the slide animation style.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slide;
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        hotel_name = (TextView) v.findViewById(R.id.hotel_name);
        city = (TextView) v.findViewById(R.id.city);
        city_distance = (TextView) v.findViewById(R.id.city_distance);
        price = (TextView) v.findViewById(R.id.price);
        recommendation_people_count = (TextView) v.findViewById(R.id.recommendation_people_count);
        bottom_line = (TextView) v.findViewById(R.id.bottom_line);
        sponsor_text = (RelativeLayout) v.findViewById(R.id.sponsor_text);
        close_id = (LinearLayout) v.findViewById(R.id.close_id);
        hot_icon = (ImageView) v.findViewById(R.id.hot_icon);
        close = (ImageView) v.findViewById(R.id.close);
        book = (Button) v.findViewById(R.id.btn_book);
        view_detail = (Button) v.findViewById(R.id.btn_viewdetail);


        // The trend image is loaded into hot_icon only when the restaurant supplies a URL for it.
        if (!Apputil.isEmpty(restaurant.getTrend_score_img())) {
            hot_icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(restaurant.getTrend_score_img()).into(hot_icon);
        } else {
            hot_icon.setVisibility(View.VISIBLE);
        }

        if (!Apputil.isEmpty(restaurant.getRestaurant_name())) {
            hotel_name.setText(restaurant.getRestaurant_name());
        } else {
            hotel_name.setText("");
        }

        // A cost that already contains the euro string, or a dollar cost above zero such as "$25",
        // is shown as is. Otherwise "25" becomes "~25" followed by the euro string.
        if (!Apputil.isEmpty(restaurant.getAvg_cost())) {
            if (restaurant.getAvg_cost().contains(mContext.getResources().getString(R.string.euro)) || (restaurant.getAvg_cost().contains("$") && restaurant.getAvg_cost().matches(".*[1-9].*"))) {
                price.setText(restaurant.getAvg_cost());
            } else {
                price.setText("~" + restaurant.getAvg_cost() + mContext.getResources().getString(R.string.euro));
            }

        } else {
            price.setText("");
        }
        if (!Apputil.isEmpty(restaurant.getCity())) {
            city.setText(restaurant.getCity());
        } else {
            city.setText("");
        }
        // With a city such as "Paris" already shown, a food type "Italian" turns the line into
        // "Paris | Italian"; the price check below may then add a trailing " | ".
        if (!Apputil.isEmpty(restaurant.getFood_type())) {
            if (city.getText()!="")
            {
                city.setText(city.getText() +" | "+ restaurant.getFood_type());
            }
            else {
                city.setText(restaurant.getFood_type());
            }

            // if price.geText() is empty then it will not display " | "
        }
        if (price.getText()!="")
        {
            city.setText(city.getText() +" | ");
        }

        // A missing distance is shown as the literal "NA" rather than left blank.
        if (!Apputil.isEmpty(restaurant.getDistance())) {
            city_distance.setText(restaurant.getDistance());

        } else {
            city_distance.setText("NA");
        }

        recommendation_people_count.setText(getNo_of_fri());


        // The whole sponsor area opens the friends screen for this restaurant, passing it as the
        // "restaurant" extra.
        sponsor_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Friends_activity.class);
                i.putExtra("restaurant", restaurant);
                startActivity(i);
            }
        });

        // Both the close icon and its surrounding area dismiss the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        close_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // The button's colour signals whether a booking URL exists: red with one, grey without.
        // The click handler below checks the same condition, so a grey button does nothing when
        // tapped.
        if (!Apputil.isEmpty(restaurant.getBooking_url())) {
            book.setBackground(mContext.getDrawable(R.drawable.corner_red));
        } else {
            book.setBackground(mContext.getDrawable(R.drawable.corner_grey_new));
        }

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(restaurant.getBooking_url())) {
                    Intent i = new Intent(mContext, WebLoad.class);
                    i.putExtra("Booking_url", restaurant.getBooking_url());
                    i.putExtra("type", "book");
                    startActivity(i);
                }
            }
        });

        view_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, RestaurantDetail.class);
                i.putExtra("restaurant", restaurant);
                startActivity(i);
            }
        });

        hori_listview = (RecyclerView) v.findViewById(R.id.hori_listview);
        LinearLayoutManager firstManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(firstManager);


        // getBannerImage splits the banner string again on each call. For a value made only of
        // commas, such as ",", split drops the trailing empty strings, leaving no entries, so the
        // strip is hidden.
        if (getBannerImage().size() > 0) {
            firstAdapter = new HorizontalAdapter_maps(getBannerImage());
            hori_listview.setAdapter(firstAdapter);
            hori_listview.setVisibility(View.VISIBLE);
        } else {
            hori_listview.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Shows one banner image per entry of the comma-split list, in the horizontal strip.
     */
    class HorizontalAdapter_maps extends RecyclerView.Adapter<HorizontalAdapter_maps.ViewHolder> {

        List<String> stringList_img = new ArrayList<String>();

        public HorizontalAdapter_maps(List<String> images) {
            this.stringList_img = images;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.maps_item_horizontal, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Empty entries are skipped, leaving that holder's image view unchanged.
            if (!Apputil.isEmpty(stringList_img.get(position))) {
                String img = "";
                if (stringList_img.get(position).contains("http")) {
                    img = stringList_img.get(position).trim();
                } else {
                    img = "https:" + stringList_img.get(position).trim();
                }
                // The same drawable serves as both placeholder and error image, and fit with
                // centerCrop scales the picture to fill the view's measured size.
                Picasso.with(mContext)
                        .load(img)
                        .placeholder(R.drawable.loading_bg)
                        .error(R.drawable.loading_bg)
                        .centerCrop()
                        .fit()
                        .into(viewHolder.banenr_img);
            }
        }

        @Override
        public int getItemCount() {
            return stringList_img.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView banenr_img;

            ViewHolder(View itemView) {
                super(itemView);
                banenr_img = (ImageView) itemView.findViewById(R.id.banenr_img);
            }
        }
    }

    /**
     * Builds the recommendation line from the friend count string and is_recommended_by_me, with
     * the name parts wrapped in font tags that carry the primary colour. There are four outcomes.
     * Recommended by me with count "0" gives the recommended label plus "me". Recommended by me
     * with count "3" appends the "and" word and "3 foodzers". Not recommended with "0" gives the
     * be-the-first text. Otherwise it gives the label plus "3 foodzers".
     */
    public Spanned getNo_of_fri() {
        Spanned likeby = null;
        if (!Apputil.isEmpty(restaurant.getFriendscount())) {
            String me = "<font color='" + mContext.getResources().getColor(R.color.colorPrimary) + "'>" +mContext.getResources().getString(R.string.me)+ "</font>";
            String fri = "<font color='" + mContext.getResources().getColor(R.color.colorPrimary) + "'>" + restaurant.getFriendscount() +" "+ mContext.getResources().getString(R.string.foodzers) + "</font>";
            if (restaurant.is_recommended_by_me()) {
                // The count is compared as text, so only the exact string "0" counts as zero; "00"
                // takes the other branch.
                if (restaurant.getFriendscount().equalsIgnoreCase("0")) {
                    likeby = Html.fromHtml(mContext.getResources().getString(R.string.recomended_name) + " " +me);
                } else {
                    likeby = Html.fromHtml(mContext.getResources().getString(R.string.recomended_name) + " "+me + " "+ mContext.getResources().getString(R.string.and) +" "+ fri);
                }

            } else {
                if (restaurant.getFriendscount().equalsIgnoreCase("0")) {
                    String be_first = "<font color='" + mContext.getResources().getColor(R.color.colorPrimary) + "'>" +mContext.getResources().getString(R.string.be_the_first)+ "</font>";
                    likeby = Html.fromHtml(be_first);
                } else {
                    likeby = Html.fromHtml(mContext.getResources().getString(R.string.recomended_name) + " "+ fri);
                }

            }
        } else {
            // An empty count yields an empty Spanned, so the text view is cleared rather than set
            // to null.
            likeby = Html.fromHtml("");
        }
        return likeby;
    }

    /**
     * Splits the banner field on commas without trimming. For example, "a.jpg, b.jpg" gives
     * "a.jpg" and " b.jpg", and the adapter trims each entry. Arrays.asList returns a fixed-size
     * list backed by the split array.
     */
    public List<String> getBannerImage() {
        List<String> stringList = new ArrayList<String>();
        if (!Apputil.isEmpty(restaurant.getBanner_image())) {
            stringList = Arrays.asList(restaurant.getBanner_image().split(","));
        }
        return stringList;
    }

    public void api_create_sponsor() {
        if (Apputil.checkInternetConnection()) {
            // Endpoints.urlactionname is a static field, so it holds whichever action name was set
            // most recently before the task is started.
            Endpoints.urlactionname = "create_sponsor";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                Log.e("params_support", "params_support is: " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response is delivered to onString_is_one on this dialog.
            new TaskString_one(this, params).execute();
        } else {
            // Without a connection no request is made; the user is told through Apputil instead.
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_one(String response) {
    }

    /**
     * The title feature is requested here as well, on the fresh dialog before any content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The window's width and height are only set here, once the dialog exists: full width and
     * content height, again with a transparent background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
