/*
 * Shows one of three static text pages (about us, FAQ or terms) in a WebView, chosen by the
 * "page_is" intent extra. onCreate sets up the toolbar and the page title, then calls
 * api_static_faq_about_us_updated. That method sets the static Endpoints.urlactionname, shows a
 * loading indicator and starts a TaskGet_String. The response comes back through the
 * RequestGet_String callback onget_String, which reads the first object of a JSON array. It then
 * picks the field to load by page and by whether the device language is French, using page_is and
 * language_is set in onCreate.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telderia.foodz.Task.TaskGet_String;
import com.telderia.foodz.callbacks.RequestGet_String;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.utils.Apputil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About extends AppCompatActivity implements RequestGet_String
{
    Toolbar toolbar;
    /**
     * Starts as empty so the equalsIgnoreCase checks have a value when the intent carries no
     * extras; an empty value matches no page, so the default title stays and no content is loaded.
     */
    String page_is ="";
    WebView webview;
    String mime = "text/html";
    String encoding = "utf-8";
    String versionName;
    TextView version_level,email_us;
    /**
     * Holds the display name of the default locale's language; the callback compares it to pick
     * French or default text fields.
     */
    String language_is;
    SessionManager sessionManager = new SessionManager();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    Facebook_hasura_detail  facebook_hasuradetail = new Facebook_hasura_detail();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(About.this);
        setContentView(R.layout.activity_about);
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            page_is = data.getString("page_is");
        }
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // The back icon is tinted white with SRC_ATOP so it matches the white title text set
        // above.
        Drawable d = getResources().getDrawable(R.drawable.back_white);
        d.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        version_level = (TextView) findViewById(R.id.version_level);
        email_us = (TextView) findViewById(R.id.email_us);
        webview = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        if (page_is.equalsIgnoreCase("aboutus"))
        {
            setTitle(getResources().getString(R.string.about_us));
            // Only the about-us page gets the email click handler; on the FAQ and terms pages,
            // tapping email_us does nothing.
            email_us.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // An ACTION_SEND intent with a fixed recipient and subject and an empty body,
                    // shown through a chooser so the user picks the sending app.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    String[] recipients={"contact@mail.example"};
                    i.putExtra(Intent.EXTRA_EMAIL, recipients);
                    i.putExtra(Intent.EXTRA_SUBJECT, "contactus");
                    i.putExtra(Intent.EXTRA_TEXT   , "");
                    i.setType("text/html");
                    startActivity(Intent.createChooser(i, "Send mail"));
                }
            });
        }
        else if (page_is.equalsIgnoreCase("faq"))
        {
            setTitle(getResources().getString(R.string.faq));
        }
        else if (page_is.equalsIgnoreCase("termsandcondition"))
        {
            setTitle(getResources().getString(R.string.terms_condi));
        }
        // getDisplayLanguage names the language in its own locale, so a French device gives
        // "français". It is set before the request starts because onget_String reads it.
        language_is = Locale.getDefault().getDisplayLanguage();
        api_static_faq_about_us_updated();
    }

    public void api_static_faq_about_us_updated()
    {
        if (Apputil.checkInternetConnection())
        {
            Apputil.showloading(About.this);
            // Endpoints.urlactionname is a static field assigned just before the task is created;
            // the only body sent is an empty JSON object.
            Endpoints.urlactionname = "static_faq_about_us_updated";
            JSONObject json = new JSONObject();
            new TaskGet_String(About.this, json).execute();
        }
        else
        {
            // With no connection no request is made and the loader is never shown, so there is
            // nothing to hide.
            Apputil.No_network_connection(About.this);
        }
    }

    @Override
    public void onget_String(String response)
    {
        if (response!=null)
        {
            try
            {
                JSONArray jarray = new JSONArray(response);
                // Only the first array element is used. It holds the texts for all three pages,
                // e.g. "faq" and "faq_fr" side by side.
                JSONObject details = jarray.getJSONObject(0);
                if (page_is.equalsIgnoreCase("aboutus"))
                {
                    try
                    {
                        // The version is looked up only for the about page; flag 0 asks for no
                        // extra package data.
                        PackageInfo pInfo = About.this.getPackageManager().getPackageInfo(About.this.getPackageName(), 0);
                        versionName = pInfo.versionName;
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    version_level.setVisibility(View.VISIBLE);
                    // For example, versionName "1.2" is shown as "Version 1.2v".
                    version_level.setText("Version "+versionName+"v");
                    String about_us;
                    // The French key names differ by page: "about_us_french", "faq_fr" and
                    // "terms_and_condition_french".
                    if (language_is.equalsIgnoreCase("français"))
                    {
                         about_us = details.getString("about_us_french");
                    }
                    else
                    {
                         about_us = details.getString("about_us");
                    }
                    // The HTML string is loaded directly with no base URL or history URL, using
                    // the mime type and encoding fields.
                    webview.loadDataWithBaseURL(null, about_us, mime, encoding, null);
                }
                else if (page_is.equalsIgnoreCase("faq"))
                {
                    String faq;
                    if (language_is.equalsIgnoreCase("français"))
                    {
                        faq = details.getString("faq_fr");
                    }
                    else
                    {
                        faq = details.getString("faq");
                    }
                    webview.loadDataWithBaseURL(null, faq, mime, encoding, null);
                }
                else if (page_is.equalsIgnoreCase("termsandcondition"))
                {
                    String terms_conditions;
                    if (language_is.equalsIgnoreCase("français"))
                    {
                        terms_conditions = details.getString("terms_and_condition_french");
                    }
                    else
                    {
                        terms_conditions = details.getString("terms_conditions");
                    }
                    webview.loadDataWithBaseURL(null, terms_conditions, mime, encoding, null);
                }
            }
            catch (JSONException e)
            {
                // A non-array response, an empty array or a missing key throws here and is only
                // logged; the loader is still hidden by the line below.
                e.printStackTrace();
            }
            Apputil.hideloading();
        }
        else
        {
            // A null response only hides the loader and leaves the WebView empty.
            Apputil.hideloading();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home id is the toolbar's up arrow; finishing the activity returns to the previous
        // screen, and the event is still passed to super.
        if (item.getItemId() == android.R.id.home)
        {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
