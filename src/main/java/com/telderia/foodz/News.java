/*
 * Lists restaurant news for the signed-in user and opens a restaurant's detail screen when a news
 * row is tapped. onCreate clears the stored news badge and calls api_news; its TaskString result
 * comes back in onString_is, which fills the RecyclerView through News_activity_adapter. A row tap
 * calls api_restaurants_single, and its TaskString_one result in onString_is_one parses the first
 * restaurant and starts RestaurantDetail. When the screen was opened with a from_push extra, a
 * profile request follows the news response and onget_profile stores the fresh badge counts. Back
 * and the toolbar up arrow both start Landing_page.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Task.TaskFacebook_getprofile;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.NewsModal;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback interface pairs with one request method: RequestString with api_news,
 * RequestString_one with api_restaurants_single, and RequestFacebook_getprofile with api_get_user.
 */
public class News extends AppCompatActivity implements RequestString, RequestString_one, RequestFacebook_getprofile {
    Toolbar toolbar;

    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    /**
     * Replaced in onget_profile by the server's copy; the request methods read its hasura user id
     * and unique id, so later requests use that copy.
     */
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    TextView no_news;
    /**
     * Any non-empty value makes onString_is follow the news load with a profile refresh; it stays
     * null when the intent has no extras.
     */
    String from_push;

    /**
     * A new adapter is built for each non-empty news response; nothing carries over between
     * responses.
     */
    News_activity_adapter mAdapter;
    RecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(News.this);
        setContentView(R.layout.activity_news);


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            from_push = bundle.getString("from_push");
        }


        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(R.string.heading_news);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_news = (TextView) findViewById(R.id.no_news);

        mListView = (RecyclerView) findViewById(R.id.contacts_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mListView.setLayoutManager(mLayoutManager);



        // Opening the screen zeroes the stored news badge and passes the current ticket badge back
        // unchanged; the argument order is news first, ticket second, as in onget_profile.
        sessionManager.news_ticket_badge(0,sessionManager.get_ticket_badge());


        api_news();

    }


    /**
     * Sends the user's hasura id and unique id. When offline it shows the no-network notice and
     * starts neither the loader nor the task.
     */
    public void api_news() {
        if (Apputil.checkInternetConnection() == true) {
            Apputil.showloading(News.this);
            Endpoints.urlactionname = "restaurant_news";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
           new TaskString(this,params).execute();
        } else {
            Apputil.No_network_connection(News.this);
        }
    }

    @Override
    public void onString_is(String response) {
        // An empty response and an empty JSON array both end with the no-news text shown in place
        // of the list.
        if (!Apputil.isEmpty(response)) {

            ArrayList<NewsModal> newsModals = new ArrayList<>();

            // A JSONException from parsing or from a non-object element skips building the
            // adapter, and visibility may already be switched; the loader is still hidden after
            // the try.
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() == 0) {
                    no_news.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    no_news.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Gson gson = new Gson();
                        // Each element is turned back into text and mapped by Gson onto NewsModal
                        // by field name.
                        NewsModal mod = gson.fromJson(jsonObject.toString(), NewsModal.class);
                        newsModals.add(mod);
                    }

                    mAdapter = new News_activity_adapter(newsModals);
                    mListView.setAdapter(mAdapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            no_news.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        Apputil.hideloading();

        // The profile refresh is chained here, after the news response, so a push launch updates
        // the badges only once the list request has returned.
        if (!Apputil.isEmpty(from_push)) {
            api_get_user();
        }

    }

    /**
     * Binds each NewsModal to a row. Every view is set on each bind, including empty text and a
     * hidden read-more link, because recycled rows keep whatever the previous item put in them.
     */
    class News_activity_adapter extends RecyclerView.Adapter<News_activity_adapter.ViewHolder> {
        ArrayList<NewsModal> is_newsModals = new ArrayList<>();

        public News_activity_adapter(ArrayList<NewsModal> newsModals) {
            this.is_newsModals = newsModals;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View create_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_adapter, parent, false);
            return new ViewHolder(create_view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (!Apputil.isEmpty(is_newsModals.get(position).getNews_image_url())) {
                // The image field may hold several comma-separated URLs, and only the first one,
                // trimmed, is shown. The size check matters because split drops trailing empty
                // strings: a value of "," yields an empty list, so no image is loaded.
                List<String> stringList = Arrays.asList(is_newsModals.get(position).getNews_image_url().split(","));
                if (stringList.size() > 0) {
                    Picasso.with(getApplicationContext()).load(stringList.get(0).trim()).placeholder(R.drawable.loading_bg).centerCrop().fit().into(holder.function_img);
                }
            } else {
                // A recycled row may hold another item's picture: loading no image cancels it and
                // leaves the view empty.
                Picasso.with(getApplicationContext()).load((String) null).into(holder.function_img);
            }


            // Every news item needs a restaurant object, because its name is read with no null
            // check on the object itself.
            if (!Apputil.isEmpty(is_newsModals.get(position).getNews_restaurant().getRestaurant_name())) {
                holder.function_name.setText(is_newsModals.get(position).getNews_restaurant().getRestaurant_name());
            } else {
                holder.function_name.setText("");
            }


            if (!Apputil.isEmpty(is_newsModals.get(position).getNews_info())) {
                holder.function_dec.setText(is_newsModals.get(position).getNews_info());
            } else {
                holder.function_dec.setText("");
            }

            if (!Apputil.isEmpty(is_newsModals.get(position).getModified_at())) {
                holder.function_date.setText(Apputil.ConvertDateFromServer(is_newsModals.get(position).getModified_at()));
            } else {
                holder.function_date.setText("");
            }

            if (!Apputil.isEmpty(is_newsModals.get(position).getNews_url())) {
                holder.read_more.setVisibility(View.VISIBLE);
            } else {
                holder.read_more.setVisibility(View.GONE);
            }

            // The listener reads the item at the position captured when the row was bound, and it
            // checks the URL again before opening it.
            holder.read_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Apputil.isEmpty(is_newsModals.get(position).getNews_url())) {

                        if (is_newsModals.get(position).getNews_url().contains("http")) {
                            Uri uri = Uri.parse(is_newsModals.get(position).getNews_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            Uri uri = Uri.parse("https://" + is_newsModals.get(position).getNews_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            });


            // Tapping the row body fetches the full restaurant by its unique id; the detail screen
            // opens later, from onString_is_one.
            holder.event_realtive_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    api_restaurants_single(is_newsModals.get(position).getTbl_restaurantsunique_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return is_newsModals.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout event_realtive_id;
            ImageView function_img;
            TextView function_name, function_dec, function_date, read_more;

            public ViewHolder(View itemView) {
                super(itemView);
                event_realtive_id = (RelativeLayout) itemView.findViewById(R.id.event_realtive_id);
                function_img = (ImageView) itemView.findViewById(R.id.function_img);
                function_name = (TextView) itemView.findViewById(R.id.function_name);
                function_dec = (TextView) itemView.findViewById(R.id.function_dec);
                function_date = (TextView) itemView.findViewById(R.id.function_date);
                read_more = (TextView) itemView.findViewById(R.id.read_more);
            }
        }
    }


    /**
     * Last restaurant parsed in onString_is_one; it is sent to RestaurantDetail as an intent
     * extra.
     */
    private Restaurant restaurant;

    /**
     * Builds the single-restaurant request from the session: the user ids, the stored latitude and
     * longitude, the Facebook profile, two fields sent as empty strings, and the friends list.
     */
    public void api_restaurants_single(String unique_id) {
        if (Apputil.checkInternetConnection() == true) {
            Apputil.showloading(News.this);
            Endpoints.urlactionname = "restaurants/single_rest";
            JSONObject params = new JSONObject();
            try {
                params.put("rest_unique_id", unique_id);
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                params.put("facebook_id", sessionManager.get_facebook_profile());
                params.put("magic_van_enables", "");
                params.put("taste", "");

                // This log runs before fb_user_fri is added, so it never shows the friends array.
                Log.e("params_single", "params_single is: " + params);

                // Starts as an empty array, so fb_user_fri is sent even when nothing is stored. If
                // the stored text is not valid JSON, the JSONException skips the put, the key is
                // left out, and the task still starts.
                JSONArray jsonArray = new JSONArray();
                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new TaskString_one(News.this,params).execute();
        } else {
            Apputil.No_network_connection(News.this);
        }
    }



    /**
     * Only the first array element is used. An empty array throws inside the try, so nothing
     * opens. The loader is hidden whatever the response.
     */
    @Override
    public void onString_is_one(String response) {
        Apputil.hideloading();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Log.e("jsonObject", "jsonObject is: " + jsonObject);

                Gson gson = new Gson();
                restaurant = gson.fromJson(jsonObject.toString(), Restaurant.class);

                // Restaurant must be Parcelable or Serializable for this putExtra overload to
                // compile.
                Intent intent = new Intent(getApplicationContext(), RestaurantDetail.class);
                intent.putExtra("restaurant", restaurant);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Home runs the same path as the back key, and the superclass handler's result is still
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                back_funtion();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * super.onBackPressed is not called, so the default step that finishes this activity does not
     * run; back always starts Landing_page instead.
     */
    @Override
    public void onBackPressed() {
        back_funtion();
    }

    /**
     * No intent flags are added and finish is not called here, so this screen is not closed by
     * this call.
     */
    public void back_funtion() {
        Intent intent = new Intent(getApplicationContext(), Landing_page.class);
        startActivity(intent);
    }





    /**
     * Unlike the other requests this one shows no loader, so the profile refresh runs quietly
     * after the news list.
     */
    public void api_get_user() {
        if (Apputil.checkInternetConnection() == true) {
            Endpoints.urlactionname = "get_profile";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskFacebook_getprofile(News.this,params).execute();
        } else {
            Apputil.No_network_connection(News.this);
        }
    }

    /**
     * The first array element is read again as a JSONObject from its string form and mapped to
     * Facebook_user_detail, and its news and ticket badge counts are then saved through the
     * session manager. An empty array makes get(0) throw, which leaves the badges and the user
     * detail unchanged.
     */
    @Override
    public void onget_profile(String profile_is) {
        if (!Apputil.isEmpty(profile_is)) {
            Log.e("profile_is", "profile_is" + profile_is);
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(profile_is);
                JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(0)));

                Gson gson = new Gson();
                facebook_user_detail = gson.fromJson(jsonObject1.toString(), Facebook_user_detail.class);
                sessionManager.news_ticket_badge(facebook_user_detail.getNews_badge(),facebook_user_detail.getTicket_badge());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

}
