/*
 * Shows one web page in a WebView under a toolbar with a back arrow, or a no-data message when no
 * URL is given. onCreate reads the Booking_url and type extras; type picks the title and the
 * empty-state text. A non-empty URL is loaded with JavaScript enabled while a RotateLoading
 * spinner runs from page start to page finish. Back and the toolbar home button both finish the
 * activity.
 */
package com.telderia.foodz;

import android.graphics.Bitmap;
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

import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

public class WebLoad extends AppCompatActivity {

    Toolbar toolbar;
    String Booking_url;
    WebView webview;
    RotateLoading rotateloading;
    TextView no_menu;
    String type;

    String mime = "text/html";
    String encoding = "utf-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        // Extras are optional here, but type is dereferenced below, so callers must pass a type;
        // only Booking_url may be absent or empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Booking_url = bundle.getString("Booking_url");
            type = bundle.getString("type");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        // Tints the back_white arrow white with SRC_ATOP so it matches the title color.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        no_menu = (TextView) findViewById(R.id.no_menu);
        webview = (WebView) findViewById(R.id.webview);

        // Any type other than menu, yelp or blog, compared case-insensitively, falls back to the
        // booking title and text.
        if (type.equalsIgnoreCase("menu")) {
            setTitle(getResources().getString(R.string.menu_head));
            no_menu.setText(getResources().getString(R.string.no_menu_found));
        } else if (type.equalsIgnoreCase("yelp")) {
            setTitle(getResources().getString(R.string.yelp_head));
            no_menu.setText(getResources().getString(R.string.no_data_found));
        } else if (type.equalsIgnoreCase("blog")) {
            setTitle(getResources().getString(R.string.menu_Blog));
            no_menu.setText(getResources().getString(R.string.no_data_found));
        } else {
            setTitle(getResources().getString(R.string.bookto));
            no_menu.setText(getResources().getString(R.string.no_book_found));
        }

        // Apputil.isEmpty decides between the page and the no-data message; exactly one of the two
        // views is left visible.
        if (!Apputil.isEmpty(Booking_url)) {
            no_menu.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            // Show the spinner while a page is loading
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Runs on each page start, including links followed inside the WebView, and is
                    // stopped when that page finishes.
                    rotateloading.start();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    rotateloading.stop();
                }
            });
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(Booking_url);

        } else {
            webview.setVisibility(View.GONE);
            no_menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen rather than navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes, even when the WebView has pages in its history.
        finish();
    }
}
