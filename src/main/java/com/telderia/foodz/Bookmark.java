/*
 * Builds the bookmarks screen on the recommendation layout. onCreate sets up the toolbar, writes
 * the session values that describe this screen and commits a RestaurantFragment in bookmarked mode
 * into fragment_frame. onResume and onPause raise and clear bookmark_refresh, so the flag is set
 * only while this activity is in front. Permission results are passed on to whatever
 * PermissionHelper another class has stored in permissionHelper.
 */
package com.telderia.foodz;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.utils.Apputil;

/**
 * The signed-in user's favourite restaurants: RestaurantFragment in its "bookmarked" mode, hosted
 * like Recommendation hosts the recommendation lists.
 */
public class Bookmark extends AppCompatActivity {
    /**
     * Stays null until another class stores a helper; results are forwarded only once one is set.
     */
    public PermissionHelper permissionHelper;
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Bookmark.this);
        setContentView(R.layout.activity_recommendation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(R.string.menu_Bookmarks);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These values are written before the fragment is committed, so the session already names
        // this screen when the fragment starts.
        sessionManager.set_tab_name_new("bookmark");
        sessionManager.set_bookmark_back("");
        sessionManager.set_bookmark_resume("");

        RestaurantFragment fragment = new RestaurantFragment("bookmarked", false);
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // transaction may then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this list is in front, un-favouriting a row removes it (RestaurantAdapter).
        sessionManager.set_bookmark_refresh("bookmark_refresh");
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionManager.set_bookmark_refresh("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; super still runs and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A row's call button (RestaurantViewModel) and the recommend dialog's photo ask through this screen.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
