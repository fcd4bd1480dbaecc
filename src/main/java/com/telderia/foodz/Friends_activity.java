/*
 * Shows the friends who recommended a restaurant, which arrives as a parcelable under "restaurant"
 * in the launching intent. onCreate sets up a white toolbar with an up arrow. It then shows either
 * the no_menu text or a RecyclerView of the restaurant's recommended_by list. The inner adapter
 * binds each Friend to a data-bound row through a FriendsViewModel. The up item closes the screen.
 */
package com.telderia.foodz;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderia.foodz.databinding.FriendsListAdapterBinding;
import com.telderia.foodz.modal.Friend;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.telderia.foodz.viewModel.FriendsViewModel;

import java.util.List;

public class Friends_activity extends AppCompatActivity {
    Toolbar toolbar;
    Restaurant restaurant;
    RecyclerView mListView;
    Friends_activity_adapter mAdapter;
    TextView no_menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_friends_activity);
        restaurant = getIntent().getParcelableExtra("restaurant");
        // The loading indicator is shown only when a restaurant was passed. The list is built
        // synchronously, and the indicator is hidden at the end of onCreate.
        if(restaurant!=null)
        {   Apputil.showloading(this);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        this.setTitle("Recommended by");
        // The back drawable is tinted white with SRC_ATOP to match the white title, then set as
        // the home-as-up indicator before up navigation is enabled.
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_menu=(TextView)findViewById(R.id.no_menu);
        mListView = (RecyclerView)findViewById(R.id.contacts_list);
        // An empty recommended list hides the RecyclerView and shows no_menu. Otherwise the
        // visibility is reversed and the adapter is attached.
        if(restaurant.getRecommended_by().size()==0)
        {
            no_menu.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            no_menu.setVisibility(View.GONE);
            // The adapter keeps the same list object it is given, with no copy.
            mAdapter=new Friends_activity_adapter(restaurant.getRecommended_by(),this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mListView.setLayoutManager(mLayoutManager);
            mListView.setAdapter(mAdapter);
        }
        // Reached on every path through onCreate.
        Apputil.hideloading();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home item finishes the activity, and the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the recommended friends. Each row is a FriendsListAdapterBinding, and its
     * content comes from a per-position view model.
     */
    class Friends_activity_adapter extends RecyclerView.Adapter<Friends_activity_adapter.ViewHolder> {
        private List<Friend> friendslist;
        Context context;
        public Friends_activity_adapter(List<Friend> friends, Context ctx) {
            this.friendslist = friends;
            this.context = ctx;
        }


        @Override
        public int getItemCount() {
            return friendslist.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            FriendsListAdapterBinding postBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.friends_list_adapter, parent, false);
            return new ViewHolder(postBinding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FriendsListAdapterBinding postBinding = holder.binding;
            // A new view model is built on every bind, so a recycled holder is pointed at the
            // friend for its new position.
            FriendsViewModel postViewModel = new FriendsViewModel(context,friendslist.get(position));
            postBinding.setViewModel(postViewModel);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private FriendsListAdapterBinding binding;

            public ViewHolder(FriendsListAdapterBinding binding) {
                // The row's root view is binding.relativeContainer. The holder keeps the binding
                // so onBindViewHolder can set the view model directly.
                super(binding.relativeContainer);
                this.binding = binding;

            }



        }
    }
}
