/*
 * Confirms a sent recommendation. onCreate reads the restaurant, the friend's name, the partner
 * flag and the reference from the starting intent, then fills the toolbar and the texts and wires
 * two buttons. The share button opens the system chooser with a plain-text message naming the
 * restaurant. The done button opens Landing_page, and the toolbar's up arrow closes this screen.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

/**
 * Shown after Sponsor has created a recommendation: the restaurant, the friend it went to and its
 * reference, with a button to share it with other friends and one to go home.
 */
public class Share_with_friends extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout so the crash logger is in place for everything this screen sets
        // up; it installs only once per process.
        Apputil.report_bug(Share_with_friends.this);
        setContentView(R.layout.activity_share_with_friends);

        // The intent must carry a Restaurant under "restaurant": its name is read below without a
        // null check.
        final Restaurant restaurant = getIntent().getParcelableExtra("restaurant");
        String friend = getIntent().getStringExtra("Fb_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(restaurant.getRestaurant_name());
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        // SRC_ATOP tints the back arrow white so it matches the white title.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.hotel_name)).setText(restaurant.getRestaurant_name());
        // A missing Fb_name shows as "null" through string concatenation; the partner line appears
        // only when the "partner" extra is true.
        String sent = "Recommended to " + friend + "."
                + (getIntent().getBooleanExtra("partner", false) ? "\nA partner restaurant: the recommendation comes with a ticket." : "")
                + "\nReference: " + getIntent().getStringExtra("sponser_unique_id");
        ((TextView) findViewById(R.id.sponsor_text)).setText(sent);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "I recommend " + restaurant.getRestaurant_name() + ".");
                startActivity(Intent.createChooser(share, "Share with friends"));
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so going back from Landing_page returns here.
                startActivity(new Intent(getApplicationContext(), Landing_page.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The event is still passed to super after finishing.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
