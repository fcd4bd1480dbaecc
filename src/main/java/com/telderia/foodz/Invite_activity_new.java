/*
 * The tabs are built only once READ_CONTACTS is granted. onCreate shows them at once if the
 * permission is already held; otherwise it requests it, and onRequestPermissionsResult shows the
 * tabs on a grant or closes the screen on a refusal. show_tabs gives the ViewPager a two-page
 * FragmentPagerAdapter and links the TabLayout to it, so the tab titles come from getPageTitle.
 */
package com.telderia.foodz;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telderia.foodz.utils.Apputil;

/**
 * Invite friends: a tab with the phone's contacts (Invite_Contact_friends, which needs the
 * contacts permission before it is shown) and a tab with the Facebook friends
 * (Invite_Facebook_friends).
 */
public class Invite_activity_new extends AppCompatActivity {
    /**
     * Identifies this screen's contacts request in onRequestPermissionsResult; results with other
     * codes are ignored.
     */
    private static final int PERMISSION_REQUEST_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Invite_activity_new.this);
        setContentView(R.layout.activity_invite_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(R.string.menu_InviteFriends);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            show_tabs();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CONTACT) {
            // An empty result, as when the request is cancelled, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                show_tabs();
            } else {
                // A refusal closes the whole screen, the Facebook tab included.
                finish();
            }
        }
    }

    private void show_tabs() {
        // Declared final so the anonymous adapter can read it; its length sets the page count.
        final String[] titles = {getResources().getString(R.string.pop_contact), getResources().getString(R.string.pop_fb)};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the contacts list and any other page the Facebook list;
                // FragmentPagerAdapter calls getItem only when that fragment is not already in the
                // fragment manager.
                return position == 0 ? new Invite_Contact_friends() : new Invite_Facebook_friends();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
