/*
 * Shows the About and Help menu as four text entries that share one click handler. Three of the
 * entries open the About activity, told apart only by a page_is extra. The fourth opens
 * AppTourActivity. The toolbar up arrow and the back key both just finish this screen.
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

import com.facebook.FacebookSdk;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.utils.Apputil;

public class Settings_group extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    SessionManager sessionManager=new SessionManager();
    TextView aboutus,faq,termsandcondition,Apptour;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised with the application context before super.onCreate runs.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_settings_group);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // The title comes from a string resource and is set after setSupportActionBar, so the
        // toolbar shows it.
        setTitle(getResources().getString(R.string.menu_AboutHelp));
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        aboutus=(TextView)findViewById(R.id.aboutus);
        faq=(TextView)findViewById(R.id.faq);
        termsandcondition=(TextView)findViewById(R.id.termsandcondition);
        Apptour=(TextView)findViewById(R.id.Apptour);

        // All four entries use this activity as their listener, so onClick must tell them apart by
        // the view it receives.
        aboutus.setOnClickListener(this);
        faq.setOnClickListener(this);
        termsandcondition.setOnClickListener(this);
        Apptour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check compares references, so it matches only the exact view objects stored by
        // findViewById. A view with no matching branch does nothing.
        if (v==aboutus){

            Intent intent=new Intent(getApplicationContext(),About.class);
            // The About screen is the same for three entries. The only difference is this page_is
            // string: aboutus, faq or termsandcondition.
            intent.putExtra("page_is","aboutus");
            startActivity(intent);

        }

        else if (v==faq){
            Intent intent=new Intent(getApplicationContext(),About.class);
            intent.putExtra("page_is","faq");
            startActivity(intent);

        }
        else if (v==termsandcondition){
            Intent intent=new Intent(getApplicationContext(),About.class);
            intent.putExtra("page_is","termsandcondition");
            startActivity(intent);

        }

        else if (v==Apptour){
            // The app tour is opened with no extras.
            Intent intent=new Intent(getApplicationContext(),AppTourActivity.class);            startActivity(intent);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow goes through back_funtion, and the item is still handed to super
        // afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            back_funtion();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly without calling super.
        back_funtion();
    }

    public void back_funtion(){
        Settings_group.this.finish();

    }
}
