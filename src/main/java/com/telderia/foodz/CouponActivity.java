/*
 * Loads the user's tickets once, in onCreate. api_coupons shows the loading dialog and starts
 * Task_Coupon_List with this activity as its CouponCallbackListener. onGetCoupon hides the dialog
 * and either shows the no-data text or fills the RecyclerView. Each row is a
 * NewcouponlayoutBinding whose viewModal variable gets a fresh MyticketViewModal for its ticket.
 * The loading dialog opened in api_coupons is closed only in onGetCoupon.
 */
package com.telderia.foodz;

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

import com.telderia.foodz.Task.Task_Coupon_List;
import com.telderia.foodz.callbacks.CouponCallbackListener;
import com.telderia.foodz.databinding.NewcouponlayoutBinding;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.utils.Apputil;
import com.telderia.foodz.viewModel.MyticketViewModal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * My tickets: the coupons that sponsors gave the signed-in user, one newcouponlayout card each
 * (restaurant, sponsor, discount, QR code of the ticket code, time left).
 */
public class CouponActivity extends AppCompatActivity implements CouponCallbackListener {
    SessionManager sessionManager = new SessionManager();
    RecyclerView recycler_view;
    TextView no_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(CouponActivity.this);
        setContentView(R.layout.activity_coupon);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(R.string.menu_MyTickets);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_menu = (TextView) findViewById(R.id.no_menu);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The RecyclerView lays out rows only once a layout manager is set.
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        api_coupons();
    }

    public void api_coupons() {
        // Without a connection, no request is sent, the loading dialog is not shown and the list
        // stays empty.
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(CouponActivity.this);
            // Both request ids come from the Facebook login details kept in the session.
            Facebook_user_detail facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
            // urlactionname is a shared static field, so it is set just before this request
            // starts.
            Endpoints.urlactionname = "get_coupon_list";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // execute runs the request asynchronously, and the result arrives through onGetCoupon.
            new Task_Coupon_List(this, params).execute();
        } else {
            Apputil.No_network_connection(CouponActivity.this);
        }
    }

    @Override
    public void onGetCoupon(ArrayList<Mytickets> coupons) {
        Apputil.hideloading();
        // An empty list shows the no-data text in place of the list.
        if (coupons.size() == 0) {
            no_menu.setVisibility(View.VISIBLE);
            no_menu.setText(getResources().getString(R.string.no_data_found));
            recycler_view.setVisibility(View.GONE);
        } else {
            no_menu.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            // Each result replaces the adapter, so a later call shows only the new tickets.
            recycler_view.setAdapter(new CouponAdapter(coupons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
        private final ArrayList<Mytickets> coupons;

        CouponAdapter(ArrayList<Mytickets> coupons) {
            this.coupons = coupons;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final NewcouponlayoutBinding binding;

            ViewHolder(NewcouponlayoutBinding binding) {
                // interviewCard is the layout's root view and is used as the row view.
                super(binding.interviewCard);
                this.binding = binding;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent only
            // supplies the layout parameters.
            NewcouponlayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.newcouponlayout, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A new view model is made on every bind, recycled rows included, so nothing carries
            // over from a previous ticket.
            holder.binding.setViewModal(new MyticketViewModal(CouponActivity.this, coupons.get(position)));
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    }
}
