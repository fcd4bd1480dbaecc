/*
 * Hosts a RestaurantFragment that lists recommendations either made by the user or made to the
 * user, chosen by the "type_is" extra. It sets the toolbar title and a tab name in SessionManager
 * to match. It also resets the bookmark flags and clears the shared static restaurant lists so the
 * fragment starts empty. Both the toolbar up arrow and the back key go through back_funtion.
 * Permission results are passed on to permissionHelper once other code has set it.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.utils.Apputil;

public class Recommendation extends AppCompatActivity {
    /**
     * Public and assigned from outside. It is null until then, which is why
     * onRequestPermissionsResult checks it.
     */
    public PermissionHelper permissionHelper;
    Toolbar toolbar;
    SessionManager sessionManager = new SessionManager();
    String api_is="";
    FrameLayout fragment_frame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Recommendation.this);
        setContentView(R.layout.activity_recommendation);


            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Any value other than "RecommendedbyMe" (compared ignoring case) selects the
                // to-me list. With no extras, api_is stays empty, so the screen takes the to-me
                // title and tab name below and the fragment gets an empty api_is.
                if(extras.getString("type_is").equalsIgnoreCase("RecommendedbyMe")){
                    api_is="recommended_by_me";
                }else{
                    api_is="recommended_to_me";
                }
            }


            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);


            if (api_is.equalsIgnoreCase("recommended_by_me")){
                setTitle(R.string.menu_RecommendedbyMe);
                sessionManager.set_tab_name_new("recommmendedbyme");

            }else{

                sessionManager.set_tab_name_new("recommendedtome");

                setTitle(R.string.menu_RecommendedtoMe);
            }










            Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        sessionManager.set_bookmark_refresh("");
        sessionManager.set_bookmark_back("");
        sessionManager.set_bookmark_resume("");
        // These lists are static fields shared with other screens. Clearing them before the
        // fragment is added keeps rows from an earlier screen out of this one.
        RestaurantFragment.final_restaurantTrend_array.clear();
        RestaurantFragment.final_restaurantPeople_array.clear();
        Search_list.final_restaurantSearch_array.clear();


            fragment_frame = (FrameLayout) findViewById(R.id.fragment_frame);


        RestaurantFragment fragment = new RestaurantFragment(api_is,false);
        // commitAllowingStateLoss lets the replace go through even after state has been saved; the
        // change is then not kept if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commitAllowingStateLoss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
           back_funtion();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        back_funtion();
    }

    /**
     * A non-empty nav page means finish() returns to the screen that opened this one. Otherwise
     * Landing_page is started while this activity stays in the back stack.
     */
    public void back_funtion() {

        if (!Apputil.isEmpty((sessionManager.get_navpage()))){
            finish();
        }else {
            Intent setIntent = new Intent(getApplicationContext(), Landing_page.class);
            startActivity(setIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A row's call button (RestaurantViewModel) and the recommend dialog's photo ask through this screen.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
