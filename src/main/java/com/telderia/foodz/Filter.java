/*
 * Presents a restaurant search-filter screen that takes the current filter and suggestion lists as
 * Intent extras and hands the edited filter back to its caller. onCreate pre-fills the text
 * fields, tag containers, a five-step trend picker and two range seekbars, then wires every
 * listener. The final_* fields carry the filter from the incoming extras, through the UI, into the
 * result Intent. Typed or picked text turns into tag chips: hashtags get a "#" prefix, and friend
 * names get "@" only for logged-in users, while others see a login dialog. Proceed reads the
 * values back from the views, joins the tags with commas and finishes with result code 369.
 */
package com.telderia.foodz;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;

public class Filter extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Suggestion sources for the autocomplete dropdowns. onCreate replaces them with the caller's
     * lists when extras are present; pincode_array is never replaced and keeps its initial
     * contents.
     */
    ArrayList<String> restaurant_array = new ArrayList<>();
    ArrayList<String> city_array = new ArrayList<>();
    ArrayList<String> pincode_array = new ArrayList<>();
    ArrayList<String> restaurant_cuisine = new ArrayList<>();
    ArrayList<String> restaurant_hashtag = new ArrayList<>();
    ArrayList<String> restaurant_facebook_name = new ArrayList<>();
    /**
     * Tags chosen in an earlier filter session, passed back in so the three tag containers can be
     * rebuilt on open.
     */
    ArrayList<String> searched_final_cusine_tag = new ArrayList<>();
    ArrayList<String> searched_restaurant_hashtag = new ArrayList<>();
    ArrayList<String> searched_restaurant_facebook_name = new ArrayList<>();
    /**
     * One adapter per autocomplete field, each built over the matching suggestion list in
     * onCreate. restaurant_hashtag_adapter and restaurant_facebook are re-attached by the hash and
     * friend text watchers.
     */
    ArrayAdapter restaurant_name_adapter;
    ArrayAdapter restaurant_city_adapter;
    ArrayAdapter restaurant_pincode_adapter;
    ArrayAdapter restaurant_cuisine_adapter;
    ArrayAdapter restaurant_hashtag_adapter;
    ArrayAdapter restaurant_facebook;
    CrystalRangeSeekbar seekbar_distance, seekbar_discount;
    TagContainerLayout cusinetagcontainerLayout, HashtagcontainerLayout, FriendstagcontainerLayout;
    AutoCompleteTextView res_name, city_search, pincode_search, cusine_tag, hash_tag, friends_tag;
    TextView low_distance, high_distance, low_discount, high_discount,
            hot_one, hot_two, hot_three;
    Button btn_clear, proceed;
    /**
     * Filter state shared by onCreate, the listeners and proceed. Incoming extras fill it,
     * set_hot_img and clear_trend_ratio update the trend value, and proceed overwrites the rest
     * from the views just before building the result.
     */
    String final_city, final_name, final_pincode, final_cusine_tag, final_hash_tag,
            final_friends, final_trend_ratio, final_low_distance, final_high_distance,
            final_low_discount,final_high_discount;
    ImageView img1, img2, img3, img4, img5;
    /**
     * Read once in onCreate, so the friend-tag watcher keeps the login state from screen creation
     * for the whole life of the activity.
     */
    boolean  is_login;
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Filter.this);
        setContentView(R.layout.activity_filter);
        Apputil.FBAppEventsLogger(getApplicationContext(), "filter");
        is_login = sessionManager.isLoggedIn();
        // Without extras, every final_* string stays null and the lists keep their empty initial
        // instances, so the screen opens blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final_name = bundle.getString("final_name");
            final_city = bundle.getString("final_city");
            final_pincode = bundle.getString("final_pincode");
            final_trend_ratio = bundle.getString("final_trend_ratio");
            final_low_distance = bundle.getString("final_low_distance");
            final_high_distance = bundle.getString("final_high_distance");
            final_low_discount = bundle.getString("final_low_discount");
            final_high_discount = bundle.getString("final_high_discount");
            // These lists are overwritten with whatever the caller put under each key; a key the
            // caller left out yields null here.
            restaurant_array = (ArrayList<String>) getIntent().getSerializableExtra("restaurant_array");
            city_array = (ArrayList<String>) getIntent().getSerializableExtra("city_array");
            restaurant_cuisine = (ArrayList<String>) getIntent().getSerializableExtra("restaurant_cuisine");
            restaurant_hashtag = (ArrayList<String>) getIntent().getSerializableExtra("restaurant_hashtag");
            restaurant_facebook_name = (ArrayList<String>) getIntent().getSerializableExtra("restaurant_facebook_name");
            searched_final_cusine_tag = (ArrayList<String>) getIntent().getSerializableExtra("searched_final_cusine_tag");
            searched_restaurant_hashtag = (ArrayList<String>) getIntent().getSerializableExtra("searched_restaurant_hashtag");
            searched_restaurant_facebook_name = (ArrayList<String>) getIntent().getSerializableExtra("searched_restaurant_facebook_name");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.filter));
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        seekbar_distance = (CrystalRangeSeekbar) findViewById(R.id.seekbar_distance);
        seekbar_discount = (CrystalRangeSeekbar) findViewById(R.id.seekbar_discount);
        low_distance = (TextView) findViewById(R.id.low_distance);
        high_distance = (TextView) findViewById(R.id.high_distance);
        low_discount = (TextView) findViewById(R.id.low_discount);
        high_discount = (TextView) findViewById(R.id.high_discount);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        cusinetagcontainerLayout = (TagContainerLayout) findViewById(R.id.cusinetagcontainerLayout);
        HashtagcontainerLayout = (TagContainerLayout) findViewById(R.id.HashtagcontainerLayout);
        FriendstagcontainerLayout = (TagContainerLayout) findViewById(R.id.FriendstagcontainerLayout);
        res_name = (AutoCompleteTextView) findViewById(R.id.res_name);
        city_search = (AutoCompleteTextView) findViewById(R.id.city_search);
        pincode_search = (AutoCompleteTextView) findViewById(R.id.pincode_search);
        cusine_tag = (AutoCompleteTextView) findViewById(R.id.cusine_tag);
        hash_tag = (AutoCompleteTextView) findViewById(R.id.hash_tag);
        friends_tag = (AutoCompleteTextView) findViewById(R.id.friends_tag);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        proceed = (Button) findViewById(R.id.proceed);
        hot_one = (TextView) findViewById(R.id.hot_one);
        hot_two = (TextView) findViewById(R.id.hot_two);
        hot_three = (TextView) findViewById(R.id.hot_three);
        // With a threshold of 1, the dropdown appears as soon as one character is typed instead of
        // the default two.
        res_name.setThreshold(1);
        city_search.setThreshold(1);
        pincode_search.setThreshold(1);
        cusine_tag.setThreshold(1);
        hash_tag.setThreshold(1);
        friends_tag.setThreshold(1);
        // All six dropdowns share the custom_dropdown row layout and differ only in the list they
        // show.
        restaurant_name_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_array);
        restaurant_city_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, city_array);
        restaurant_pincode_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, pincode_array);
        restaurant_cuisine_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_cuisine);
        restaurant_hashtag_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_hashtag);
        restaurant_facebook = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dropdown, restaurant_facebook_name);
        res_name.setAdapter(restaurant_name_adapter);
        city_search.setAdapter(restaurant_city_adapter);
        pincode_search.setAdapter(restaurant_pincode_adapter);
        cusine_tag.setAdapter(restaurant_cuisine_adapter);
        hash_tag.setAdapter(restaurant_hashtag_adapter);
        friends_tag.setAdapter(restaurant_facebook);
        // Plain text filters are restored only when non-empty, so a blank value leaves the field's
        // hint visible.
        if (!Apputil.isEmpty(final_name)) {
            res_name.setText(final_name);
        }
        if (!Apputil.isEmpty(final_city)) {
            city_search.setText(final_city);
        }
        if (!Apputil.isEmpty(final_pincode)) {
            pincode_search.setText(final_pincode);
        }
        // Previously chosen tags are re-added in list order, so the chips appear in the same order
        // they were saved.
        if (searched_final_cusine_tag != null && searched_final_cusine_tag.size() > 0) {
            for (int c = 0; c < searched_final_cusine_tag.size(); c++) {
                cusinetagcontainerLayout.addTag(searched_final_cusine_tag.get(c));
            }
        }
        if (searched_restaurant_hashtag != null && searched_restaurant_hashtag.size() > 0) {
            for (int h = 0; h < searched_restaurant_hashtag.size(); h++) {
                HashtagcontainerLayout.addTag(searched_restaurant_hashtag.get(h));
            }
        }
        if (searched_restaurant_facebook_name != null && searched_restaurant_facebook_name.size() > 0) {
            for (int f = 0; f < searched_restaurant_facebook_name.size(); f++) {
                FriendstagcontainerLayout.addTag(searched_restaurant_facebook_name.get(f));
            }
        }
        // The saved trend value "1" to "5" is mapped to the word set_hot_img expects. Any other
        // string, for example "6", matches no branch and leaves every image unhighlighted.
        if (!Apputil.isEmpty(final_trend_ratio)) {
            if (final_trend_ratio.equalsIgnoreCase("1")) {
                set_hot_img("one");
            } else if (final_trend_ratio.equalsIgnoreCase("2")) {
                set_hot_img("two");
            } else if (final_trend_ratio.equalsIgnoreCase("3")) {
                set_hot_img("three");
            } else if (final_trend_ratio.equalsIgnoreCase("4")) {
                set_hot_img("four");
            } else if (final_trend_ratio.equalsIgnoreCase("5")) {
                set_hot_img("five");
            }
        }
        // The distance range is fixed at 0 to 20 before start values are applied, so the thumbs
        // are placed inside that range.
        seekbar_distance
                .setMinValue(0)
                .setMaxValue(20)
                .apply();

        // The high value is parsed whenever the low one is non-empty. Float.parseFloat throws if
        // either string is null or not a number, for example "5km".
        if(!Apputil.isEmpty(final_low_distance)){
            float low_dis = Float.parseFloat(final_low_distance);
            float high_dis = Float.parseFloat(final_high_distance);
            Log.e("my_low_dis", "my_low_dis" + low_dis);
            Log.e("my_low_dis", "my_low_dis" + high_dis);
        seekbar_distance
                .setMinStartValue(low_dis)
                .setMaxStartValue(high_dis)
                .apply();
        }else{
            // With no saved distance, both thumbs start at 0, which is the same state clear_all
            // restores through default_seekbar.
            seekbar_distance
                    .setMinStartValue(0)
                    .setMaxStartValue(0)
                    .apply();
        }
        // The discount range is fixed at 0 to 100, the same span that default_seekbar resets to.
        seekbar_discount
                .setMinValue(0)
                .setMaxValue(100)
                .apply();

        // This follows the same rule as distance: both discount strings must be numeric once the
        // low one is present.
        if(!Apputil.isEmpty(final_low_discount)){
            float low_dis = Float.parseFloat(final_low_discount);
            float high_dis = Float.parseFloat(final_high_discount);
            Log.e("my_low_dis", "my_low_dis" + low_dis);
            Log.e("my_low_dis", "my_low_dis" + high_dis);
            seekbar_discount
                    .setMinStartValue(low_dis)
                    .setMaxStartValue(high_dis)
                    .apply();
        }else{
            seekbar_discount
                    .setMinStartValue(0)
                    .setMaxStartValue(0)
                    .apply();
        }
        // set listener
        seekbar_distance.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // These labels are the only place proceed reads the chosen range from, so the unit
                // suffix added here must match the one stripped there. For example, min 2 and max
                // 10 show as "2km" and "10km".
                low_distance.setText(minValue + "km");
                high_distance.setText(maxValue + "km");
            }
        });
        seekbar_discount.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The "%" suffix is stripped again in proceed, so a 0 to 40 range travels back as
                // "0" and "40".
                low_discount.setText(minValue + "%");
                high_discount.setText(maxValue + "%");
            }
        });
        // The watcher acts on nothing, so cuisine chips come only from the Done action and from
        // dropdown picks.
        cusine_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On the keyboard's Done action, typed cuisine text becomes a chip and the field is
        // cleared.
        cusine_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!Apputil.isEmpty(cusine_tag.getText().toString().trim())) {
                        // The length check uses the untrimmed text while the chip uses the trimmed
                        // text. " a" has length 2 and so adds the chip "a", while "a" alone is
                        // ignored.
                        if (cusine_tag.getText().toString().length() > 1) {
                            cusinetagcontainerLayout.addTag(cusine_tag.getText().toString().trim());
                            cusine_tag.setText("");
                        }
                    }
                    // Done is reported as handled even when nothing was added, so the keyboard's
                    // default Done behaviour does not run.
                    handled = true;
                }
                return handled;
            }
        });
        hash_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // On the first character, a missing "#" is forced in front. Typing "p" calls
                    // setText("#p"), which fires this watcher again with length 2 and no space, so
                    // nothing more happens. The cursor is then moved past the inserted text.
                    if (s.length() == 1) {
                        if (s.toString().equalsIgnoreCase("#")) {
                            hash_tag.setAdapter(restaurant_hashtag_adapter);
                        } else {
                            hash_tag.setText("#" + s);
                            hash_tag.setSelection(hash_tag.getText().length());
                            hash_tag.setAdapter(restaurant_hashtag_adapter);
                        }
                    } else {
                        // A space ends a hashtag. "#pizza " becomes the chip "#pizza", and
                        // setText("") then fires the watcher with length 0, which does nothing.
                        if (s.toString().contains(" ")) {
                            if(!Apputil.isEmpty(hash_tag.getText().toString().trim())) {
                                // A lone "#" followed by a space is reduced back to "#" instead of
                                // becoming a chip. A space typed first goes "# " → "#" through two
                                // re-entrant calls and leaves just "#".
                                if (hash_tag.getText().toString().trim().equalsIgnoreCase("#")) {
                                    hash_tag.setText(hash_tag.getText().toString().replace(" ", "").trim());
                                    hash_tag.setSelection(hash_tag.getText().length());
                                } else {
                                    HashtagcontainerLayout.addTag(hash_tag.getText().toString().replace(" ", "").trim());
                                    hash_tag.setText("");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hash_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!Apputil.isEmpty(hash_tag.getText().toString().trim())) {
                        // As with cuisine, the length test uses untrimmed text. Spaces are removed
                        // everywhere, so "#veg an" becomes the chip "#vegan".
                        if (hash_tag.getText().toString().length() > 1) {
                            HashtagcontainerLayout.addTag(hash_tag.getText().toString().replace(" ", "").trim());
                            hash_tag.setText("");
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        friends_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (s.length() == 1) {
                        // Only the first character is checked: logged-in users get an "@" prefix
                        // the same way hashtags get "#". Friend chips come only from dropdown
                        // picks, because this field has no space or Done handling.
                        if(is_login) {
                            if (s.toString().equalsIgnoreCase("@")) {
                                friends_tag.setAdapter(restaurant_facebook);
                            } else {
                                friends_tag.setText("@" + s);
                                friends_tag.setSelection(friends_tag.getText().length());
                                friends_tag.setAdapter(restaurant_facebook);
                            }
                        }else{
                            // For users who were logged out when the screen opened, the first
                            // typed character opens the login dialog on every attempt. The typed
                            // text stays in the field.
                            login_popup();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cusinetagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // The text lookup's result is not used; only removeTag changes the container. The
                // next two containers repeat this cross-to-remove behaviour.
                cusinetagcontainerLayout.getTagText(position);
                cusinetagcontainerLayout.removeTag(position);
            }
        });
        HashtagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                HashtagcontainerLayout.getTagText(position);
                HashtagcontainerLayout.removeTag(position);
            }
        });
        FriendstagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                FriendstagcontainerLayout.getTagText(position);
                FriendstagcontainerLayout.removeTag(position);
            }
        });
        // The restaurant name and city selections are only logged. AutoCompleteTextView has
        // already put the chosen text into the field, and proceed reads it from there.
        res_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                selection = selection.trim();
                Log.e("selection", "selection is:" + selection);
            }
        });
        city_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                selection = selection.trim();
                Log.e("selection", "selection is:" + selection);

            }
        });
        // A picked cuisine suggestion becomes a chip right away and the field is cleared for the
        // next entry. The hashtag and friend fields below behave the same way.
        cusine_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                selection = selection.trim();
                Log.e("selection", "selection is:" + selection);
                if (!Apputil.isEmpty(selection.trim())) {
                    cusinetagcontainerLayout.addTag(selection.trim());
                    cusine_tag.setText("");
                }
            }
        });
        hash_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                selection = selection.trim();
                Log.e("selection", "selection is:" + selection);
                if (!Apputil.isEmpty(selection.trim())) {
                    HashtagcontainerLayout.addTag(selection.trim());
                    hash_tag.setText("");
                }
            }
        });
        friends_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                selection = selection.trim();
                Log.e("selection", "selection is:" + selection);
                if (!Apputil.isEmpty(selection.trim())) {
                    FriendstagcontainerLayout.addTag(selection.trim());
                    friends_tag.setText("");
                }
            }
        });
        // The three hot labels mirror images 1 to 3. Tapping the step that is already selected
        // clears the trend, and tapping any other step selects it. With final_trend_ratio "1",
        // tapping here clears it to "".
        hot_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("1")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("one");
                    }
                } else {
                    set_hot_img("one");
                }
            }
        });
        hot_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("2")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("two");
                    }
                } else {
                    set_hot_img("two");
                }
            }
        });
        hot_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("3")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("three");
                    }
                } else {
                    set_hot_img("three");
                }
            }
        });
        // The five images form a toggle group; set_hot_img first clears every border, so at most
        // one image is highlighted.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("1")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("one");
                    }
                } else {
                    set_hot_img("one");
                }
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("2")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("two");
                    }
                } else {
                    set_hot_img("two");
                }
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("3")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("three");
                    }
                } else {
                    set_hot_img("three");
                }
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("4")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("four");
                    }
                } else {
                    set_hot_img("four");
                }
            }
        });
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Apputil.isEmpty(final_trend_ratio)) {
                    if (final_trend_ratio.equalsIgnoreCase("5")) {
                        clear_trend_ratio();
                    } else {
                        set_hot_img("five");
                    }
                } else {
                    set_hot_img("five");
                }
            }
        });
        // Resets every control without closing the screen; nothing is returned until proceed is
        // tapped.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_all();
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are taken from the views rather than from the fields set in onCreate,
                // so edits made on this screen and resets done by clear_all are what get returned.
                final_name = res_name.getText().toString().trim();
                final_city = city_search.getText().toString().trim();
                final_pincode = pincode_search.getText().toString().trim();
                // Chips are joined with commas, for example "#pizza" and "#vegan" become
                // "#pizza,#vegan". An empty container gives an empty string.
                final_cusine_tag = TextUtils.join(",", cusinetagcontainerLayout.getTags());
                final_hash_tag = TextUtils.join(",", HashtagcontainerLayout.getTags());
                final_friends = TextUtils.join(",", FriendstagcontainerLayout.getTags());
                // Removing the unit undoes what the seekbar listeners added, so "10km" is returned
                // as "10". If a label still holds its layout text because the listener never ran,
                // that text is returned with only "km" or "%" removed.
                final_low_distance = low_distance.getText().toString().trim().replace("km","");
                final_high_distance = high_distance.getText().toString().trim().replace("km","");
                final_low_discount = low_discount.getText().toString().trim().replace("%","");
                final_high_discount = high_discount.getText().toString().trim().replace("%","");
                Log.e("final_name", "final_name  is: " + final_name);
                Log.e("final_city", "final_city  is: " + final_city);
                Log.e("final_pincode", "final_pincode  is: " + final_pincode);
                Log.e("final_cusine_tag", "final_cusine_tag  is: " + final_cusine_tag);
                Log.e("final_hash_tag", "final_hash_tag  is: " + final_hash_tag);
                Log.e("final_friends", "final_friends  is: " + final_friends);
                Log.e("final_trend_ratio", "final_trend_ratio  is: " + final_trend_ratio);
                Log.e("final_low_distance", "final_low_distance  is: " + final_low_distance);
                Log.e("final_high_distance", "final_high_distance  is: " + final_high_distance);
                Log.e("final_low_discount", "final_low_discount  is: " + final_low_discount);
                Log.e("final_high_discount", "final_high_discount  is: " + final_high_discount);
                // Every value is sent back as a String extra under the same key names the caller
                // used for its input, except for the tag fields.
                Intent s = new Intent();
                s.putExtra("final_name", final_name);
                s.putExtra("final_city", final_city);
                s.putExtra("final_pincode", final_pincode);
                s.putExtra("final_cusine_tag", final_cusine_tag);
                s.putExtra("final_hash_tag", final_hash_tag);
                s.putExtra("final_friends", final_friends);
                s.putExtra("final_trend_ratio", final_trend_ratio);
                s.putExtra("final_low_distance", final_low_distance);
                s.putExtra("final_high_distance", final_high_distance);
                s.putExtra("final_low_discount", final_low_discount);
                s.putExtra("final_high_discount", final_high_discount);
                // The caller must check for result code 369 to receive this data; the other exits
                // in this class finish without setting a result.
                setResult(369, s);
                finish();
            }
        });
    }
    /**
     * Reapplies both ranges (0 to 20 and 0 to 100) and puts every thumb back at 0, matching the
     * empty-input branches of onCreate.
     */
    private void default_seekbar(){
        seekbar_distance
                .setMinValue(0)
                .setMaxValue(20)
                .apply();
        seekbar_discount
                .setMinValue(0)
                .setMaxValue(100)
                .apply();
        seekbar_distance
                .setMinStartValue(0)
                .setMaxStartValue(0)
                .apply();
        seekbar_discount
                .setMinStartValue(0)
                .setMaxStartValue(0)
                .apply();
    }
    /**
     * Clears the trend, the text fields and every chip, then resets the range controls.
     */
    public void clear_all() {
        clear_trend_ratio();
        res_name.setText("");
        city_search.setText("");
        pincode_search.setText("");
        cusine_tag.setText("");
        hash_tag.setText("");
        friends_tag.setText("");
        cusinetagcontainerLayout.removeAllTags();
        HashtagcontainerLayout.removeAllTags();
        FriendstagcontainerLayout.removeAllTags();
        // The labels are reset by hand because proceed reads them directly, and they must agree
        // with the zeroed thumbs that default_seekbar sets.
        low_distance.setText("0km");
        high_distance.setText("0km");
        low_discount.setText("0%");
        high_discount.setText("0%");
        default_seekbar();
    }

    /**
     * Sets the trend to the empty string and removes every image border. It also drops keyboard
     * focus from the text fields by making each one briefly unfocusable.
     */
    private void clear_trend_ratio() {
        final_trend_ratio = "";
        Log.e("clear_focus", "clear_focus");
        // Turning focusability off makes a focused view give up its focus. Turning it back on
        // below lets the fields be tapped again but leaves none of them focused.
        res_name.setFocusable(false);
        res_name.setFocusableInTouchMode(false);
        city_search.setFocusable(false);
        city_search.setFocusableInTouchMode(false);
        pincode_search.setFocusable(false);
        pincode_search.setFocusableInTouchMode(false);
        cusine_tag.setFocusable(false);
        cusine_tag.setFocusableInTouchMode(false);
        hash_tag.setFocusable(false);
        hash_tag.setFocusableInTouchMode(false);
        friends_tag.setFocusable(false);
        friends_tag.setFocusableInTouchMode(false);
        // With every border removed, no trend step looks selected until set_hot_img draws one
        // again.
        img1.setBackground(null);
        img2.setBackground(null);
        img3.setBackground(null);
        img4.setBackground(null);
        img5.setBackground(null);
        res_name.setFocusable(true);
        res_name.setFocusableInTouchMode(true);
        city_search.setFocusable(true);
        city_search.setFocusableInTouchMode(true);
        pincode_search.setFocusable(true);
        pincode_search.setFocusableInTouchMode(true);
        cusine_tag.setFocusable(true);
        cusine_tag.setFocusableInTouchMode(true);
        hash_tag.setFocusable(true);
        hash_tag.setFocusableInTouchMode(true);
        friends_tag.setFocusable(true);
        friends_tag.setFocusableInTouchMode(true);

    }

    /**
     * Maps a step word to its trend string and highlights one image. "three" gives
     * final_trend_ratio "3" and a border on img3. An unknown word matches nothing and leaves the
     * trend cleared.
     */
    private void set_hot_img(String my_hot) {
        // Clearing first ensures the previously highlighted image loses its border, so only the
        // new step stays highlighted.
        clear_trend_ratio();
        if (my_hot.equalsIgnoreCase("one")) {
            final_trend_ratio = "1";
            img1.setBackground(getResources().getDrawable(R.drawable.message_border));
        } else if (my_hot.equalsIgnoreCase("two")) {
            final_trend_ratio = "2";
            img2.setBackground(getResources().getDrawable(R.drawable.message_border));
        } else if (my_hot.equalsIgnoreCase("three")) {
            final_trend_ratio = "3";
            img3.setBackground(getResources().getDrawable(R.drawable.message_border));
        } else if (my_hot.equalsIgnoreCase("four")) {
            final_trend_ratio = "4";
            img4.setBackground(getResources().getDrawable(R.drawable.message_border));
        } else if (my_hot.equalsIgnoreCase("five")) {
            final_trend_ratio = "5";
            img5.setBackground(getResources().getDrawable(R.drawable.message_border));
        }
    }
    /**
     * The toolbar up arrow closes the screen without a result, so the caller gets the default
     * cancelled result and keeps its old filter.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back also finishes without setting a result, so edits made here are discarded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Shows the login dialog fragment and passes "fri_search" under key_login so it knows it was
     * opened from the friend search.
     */
    private void login_popup() {
        FragmentManager fm = getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", "fri_search");
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }
}
