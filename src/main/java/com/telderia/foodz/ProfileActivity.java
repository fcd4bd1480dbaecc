/*
 * Reads the session's user details once, in onCreate, and fills the views from them. A picture
 * source is chosen and loaded through Picasso, and the name is joined from the first and last
 * names. The screen does not reload, so it shows the session as it was when opened.
 */
package com.telderia.foodz;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;

/**
 * The signed-in user's profile as the session holds it: picture, name, email and description.
 */
public class ProfileActivity extends AppCompatActivity {
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(ProfileActivity.this);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle("Profile");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Facebook_user_detail user = sessionManager.get_Facebooklogin_userdetail();
        ImageView profile_image = (ImageView) findViewById(R.id.profile_image);
        // The stored picture first, else the Facebook one, as the drawer header shows it.
        String picture = user.getProfile_picture();
        // With no stored picture but a stored Facebook id, the large Graph picture for that id is
        // used.
        if (Apputil.isEmpty(picture) && !Apputil.isEmpty(sessionManager.get_facebook_profile())) {
            picture = "https://graph.facebook.com/" + sessionManager.get_facebook_profile() + "/picture?type=large";
        }
        // With neither source, the local image is shown and nothing is loaded.
        if (Apputil.isEmpty(picture)) {
            profile_image.setImageResource(R.drawable.image);
        } else {
            // The local image shows while loading and stays if the load fails.
            Picasso.with(getApplicationContext()).load(picture).placeholder(R.drawable.image).error(R.drawable.image).into(profile_image);
        }
        // An empty last name is dropped; for example, Ana with an empty last name gives "Ana "
        // before trim and "Ana" after.
        String name = (user.getFirst_name() + " " + (Apputil.isEmpty(user.getLast_name()) ? "" : user.getLast_name())).trim();
        ((TextView) findViewById(R.id.username)).setText(name);
        ((TextView) findViewById(R.id.useremailid)).setText(user.getEmail());
        ((TextView) findViewById(R.id.description)).setText(user.getPersonal_description());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
