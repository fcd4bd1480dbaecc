/*
 * Shows the signed-in user's taggable friends from the Graph API in a searchable list, and posts
 * an invite to the user's own feed that tags a chosen friend. When online, onCreateView shows a
 * loader and starts method_Fb_frilist. Its async callback fills Facebook_friends_list, and
 * method_sort_name sorts that list by name before method_recyclerview binds it to a new adapter
 * and hides the loader. Typing in the search view calls method_search, which filters the same list
 * into a fresh adapter and leaves the list itself unchanged. Tapping a row's click area calls
 * method_feed_public, which posts to /me/feed with that friend's id in the tags field.
 */
package com.telderia.foodz;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.modal.Facebook_friends;
import com.telderia.foodz.utils.Apputil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class Invite_Facebook_friends extends Fragment {

    RecyclerView mListView;
    Invite_facebook_adapter mAdapter;
    Cursor phones;
    SearchView search;
    ContentResolver resolver;
    TextView no_match_found;
    FrameLayout search_fra;

    /**
     * Master list, rebuilt by the Graph callback and then sorted by name. Full-list adapters hold
     * this same instance, while search results are separate lists that hold the same friend
     * objects.
     */
    ArrayList<Facebook_friends> Facebook_friends_list = new ArrayList<>();
    /**
     * Filled in step with Facebook_friends_list, so index i in each of these three lists describes
     * the same friend.
     */
    ArrayList<String> friends_name = new ArrayList<>();
    ArrayList<String> friends_user_id = new ArrayList<>();
    ArrayList<String> friends_image = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_invite__facebook_friends, container, false);

        no_match_found = (TextView) v.findViewById(R.id.no_match_found);
        search_fra = (FrameLayout) v.findViewById(R.id.search_fra);
        mListView = (RecyclerView) v.findViewById(R.id.contacts_list);
        // LinearLayoutManager defaults to vertical orientation, so rows stack one friend per line.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        mListView.setLayoutManager(mLayoutManager);

        search = (SearchView) v.findViewById(R.id.searchView);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is normalized the same way as names in method_search: lowercased, with
                // spaces removed. So typing "Ann Le" becomes "annle", which matches "Ann Lee"
                // (stored as "annlee"). Returning false leaves default handling to the SearchView.
                method_search(newText.toLowerCase().replace(" ", "").trim());
                return false;
            }
        });

        // Without a connection no request is made, and the list stays empty.
        if (Apputil.checkInternetConnection() == true) {
            Apputil.showloading(getActivity());
            method_Fb_frilist();
        } else {
            Apputil.No_network_connection(getActivity());
        }

        return v;

    }


    public void method_search(String search) {
        // An empty query restores the full list through a new adapter over the master list, and
        // shows the search frame again.
        if (search.length() == 0) {
            search_fra.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            no_match_found.setVisibility(View.GONE);
            mAdapter = new Invite_facebook_adapter(Facebook_friends_list);
            mListView.setAdapter(mAdapter);
        } else {
            // If the master list is empty and the query is not, nothing changes, so the views keep
            // their current state.
            if (Facebook_friends_list.size() > 0) {
                ArrayList<Facebook_friends> facebook_fri_array_search = new ArrayList<>();
                facebook_fri_array_search.clear();
                for (int x = 0; x < Facebook_friends_list.size(); x++) {
                    // Matching is by substring after lowercasing and stripping spaces. For
                    // example, query "jo" matches "John Smith" ("johnsmith") and also "Marjory"
                    // ("marjory").
                    if (Facebook_friends_list.get(x).getFb_friend_name().toLowerCase().replace(" ", "").trim().contains(search)) {
                        Log.e("search_fri_if:",search);
                        facebook_fri_array_search.add(Facebook_friends_list.get(x));
                    }
                }
                // search_fra is not touched in either branch, so the search box stays visible even
                // when nothing matches.
                if (facebook_fri_array_search.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    no_match_found.setVisibility(View.GONE);
                    mAdapter = new Invite_facebook_adapter(facebook_fri_array_search);
                    mListView.setAdapter(mAdapter);
                } else {
                    no_match_found.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * executeAsync returns immediately. All list and view updates happen later in the callback,
     * using the fields set in onCreateView.
     */
    public void method_Fb_frilist() {
        // The callback clears the lists below before filling them, so a new view (back from the
        // back stack) shows each friend once.
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/taggable_friends", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.e("taggable_friends", "taggable_friends is: " + response.toString());
                Log.e("taggable_friends", "taggable_friends getError: " + response.getError());
                // Processing continues after this block. The lists are still cleared and
                // method_sort_name still runs, and with an empty list it sets these same views
                // again.
                if (response.getError() != null) {
                    no_match_found.setVisibility(View.VISIBLE);
                    search_fra.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    Apputil.hideloading();
                }

                Facebook_friends_list.clear();
                friends_name.clear();
                friends_user_id.clear();
                friends_image.clear();
                try {
                    // Each entry needs name, id and picture.data.url. A missing key, or a null
                    // JSON body, throws inside the try. Friends parsed before that point are kept
                    // and later ones are dropped.
                    JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                    for (int i = 0; i < graphArray.length(); i++) {
                        JSONObject graphobject = graphArray.getJSONObject(i);

                        friends_name.add(graphobject.getString("name"));
                        friends_user_id.add(graphobject.getString("id"));
                        JSONObject url = (graphobject.getJSONObject("picture")).getJSONObject("data");
                        friends_image.add(url.getString("url"));

                        Facebook_friends faceBookFriends = new Facebook_friends();
                        faceBookFriends.setFriends_facebook_id(graphobject.getString("id"));
                        faceBookFriends.setFb_friend_name(graphobject.getString("name"));
                        faceBookFriends.setFb_profile_image_url(url.getString("url"));


                        Facebook_friends_list.add(faceBookFriends);
                    }
                } catch (Exception e) {

                }
                // Runs even after an exception, so whatever was parsed is still sorted and shown.
                method_sort_name();

            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        // Asks for up to 5000 friends in one page. The callback reads only the data array and
        // follows no paging.
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive and compares UTF-16 code
     * units. So "bob" sorts after "Zed", because 'b' (98) is greater than 'Z' (90).
     */
    public void method_sort_name() {
        Collections.sort(Facebook_friends_list, new Comparator<Facebook_friends>() {
            @Override
            public int compare(Facebook_friends o1, Facebook_friends o2) {
                return o1.getFb_friend_name().compareTo(o2.getFb_friend_name());
            }
        });
        method_recyclerview();
    }

    /**
     * Last step of loading. Besides choosing which views show, it hides the loader that
     * onCreateView displayed.
     */
    public void method_recyclerview() {
        if (Facebook_friends_list.size() > 0) {
            search_fra.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            no_match_found.setVisibility(View.GONE);
            mAdapter = new Invite_facebook_adapter(Facebook_friends_list);
            mListView.setAdapter(mAdapter);
        } else {
            no_match_found.setVisibility(View.VISIBLE);
            search_fra.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        Apputil.hideloading();
    }


    /**
     * Shows the loader, builds the post fields, and sends them as an async POST. The loader is
     * hidden only in the callback.
     */
    private void method_feed_public(String Fb_id, String fb_name) {

        Apputil.showloading(getActivity());
        JSONObject privacyValues = new JSONObject();
        try {
            // Sent below as the JSON string {"value":"ALL_FRIENDS"}, so the tagged friend sees it.
            privacyValues.put("value", "ALL_FRIENDS");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Bundle params = new Bundle();
        params.putString("message", "Like to download Foodz");
        // Holds only the id of the tapped friend, taken from the row's model.
        params.putString("tags", Fb_id);
        params.putString("link", "https://www.app-site.example");
        params.putString("picture", "https://www.app-site.example/images/app_logo.png");
        params.putString("name", "Foodz");
        params.putString("caption", "Foodz");
        params.putString("description", "To find the restaurant near to you...Download the App!!");
        // String.valueOf calls JSONObject.toString, which turns the object into the JSON text the
        // privacy field carries.
        params.putString("privacy", String.valueOf(privacyValues));

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/feed",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // getString("id") throws JSONException when the body lacks an id. The
                        // catch below still hides the loader.
                        Log.e("response_feed", "response_feed" + response);

                        // The loading indicator is hidden whatever the response; the toast shows only
                        // when the response carries an id. The application context outlives this
                        // screen, which may be gone by now.
                        try {
                            // a failed post carries no JSON body
                            if (response.getJSONObject() != null && !Apputil.isEmpty(response.getJSONObject().getString("id"))) {
                                Log.e("shared", "shared");
                                Toast.makeText(FacebookSdk.getApplicationContext(), FacebookSdk.getApplicationContext().getString(R.string.invi_send), Toast.LENGTH_SHORT).show();
                                Apputil.hideloading();
                            } else {
                                Apputil.hideloading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Apputil.hideloading();
                        }
                    }
                });

        request.executeAsync();


    }

    /**
     * Adapter over whichever list it is given, either the master list or a search result. As an
     * inner class, its rows can call the fragment's method_feed_public and getContext.
     */
    class Invite_facebook_adapter extends RecyclerView.Adapter<Invite_facebook_adapter.ViewHolder> {

        /**
         * The empty list set here is replaced by the constructor argument, and rows are read from
         * that list by position.
         */
        ArrayList<Facebook_friends> final_Facebook_friends_list = new ArrayList<>();


        public Invite_facebook_adapter(ArrayList<Facebook_friends> friends) {
            final_Facebook_friends_list = friends;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View create_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_facebookfriends_adapter, parent, false);
            return new ViewHolder(create_view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A row with an empty name or image URL skips that set call and keeps whatever the
            // view already shows.
            if (!Apputil.isEmpty(final_Facebook_friends_list.get(position).getFb_friend_name())) {
                holder.name.setText(final_Facebook_friends_list.get(position).getFb_friend_name());
            }

            if (!Apputil.isEmpty(final_Facebook_friends_list.get(position).getFb_profile_image_url())) {
                // Picasso shows R.drawable.image while loading, then center-crops the image to
                // fill the view. fit() defers the load until the view has been measured.
                Picasso.with(getContext()).load((final_Facebook_friends_list.get(position).getFb_profile_image_url())).placeholder(R.drawable.image).centerCrop().fit().into(holder.pic);
            }
            holder.click_fun_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the position captured when the row was bound to pick the
                    // friend whose id gets tagged.
                    Log.e("getFriends_facebook_id", "getFriends_facebook_id : " + final_Facebook_friends_list.get(position).getFriends_facebook_id());
                    Log.e("getFb_friend_name", "getFb_friend_name : " + final_Facebook_friends_list.get(position).getFb_friend_name());
                    method_feed_public(final_Facebook_friends_list.get(position).getFriends_facebook_id(), final_Facebook_friends_list.get(position).getFb_friend_name());

                }
            });
        }

        @Override
        public int getItemCount() {
            return final_Facebook_friends_list.size();
        }

        /**
         * The whole click_fun_invite layout is the tap target for an invite, not just a single
         * text view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView invite;
            CircleImageView pic;
            RelativeLayout click_fun_invite;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                invite = (TextView) itemView.findViewById(R.id.invite);
                pic = (CircleImageView) itemView.findViewById(R.id.pic);
                click_fun_invite = (RelativeLayout) itemView.findViewById(R.id.click_fun_invite);
            }
        }
    }
}
