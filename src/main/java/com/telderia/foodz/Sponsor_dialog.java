package com.telderia.foodz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.widget.ShareDialog;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Query;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Task.Fbplacesearch;
import com.telderia.foodz.Task.TaskString;
import com.telderia.foodz.Task.TaskString_five;
import com.telderia.foodz.Task.TaskString_four;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.TaskString_three;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.callbacks.PlaceResponseListener;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.callbacks.RequestString_five;
import com.telderia.foodz.callbacks.RequestString_four;
import com.telderia.foodz.callbacks.RequestString_image;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.callbacks.RequestString_three;
import com.telderia.foodz.callbacks.RequestString_two;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_friends;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_priority;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Hashtag_get;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check because the dialog receives its restaurant, page and discount data
 * through the ten-argument constructor below; the no-argument constructor sets none of those
 * fields. The class is its own listener for the task callbacks, the place search and the contact
 * loader.
 */
@SuppressLint("ValidFragment")
public class Sponsor_dialog extends DialogFragment implements RequestString, RequestString_one, RequestString_two, RequestString_three, RequestString_four, RequestString_five, RequestString_image, PlaceResponseListener, LoaderManager.LoaderCallbacks<Cursor> {


    ImageView add_image;
    /**
     * Static, like pic_image_layout and add_image_div: onCreateView and the photo handlers write
     * them, so they point at the views of the dialog instance that was created last.
     */
    static @Nullable
    ImageView pic_image;
    /**
     * Column names that onLoadFinished reads from each row of the phone-number cursor.
     */
    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

    RelativeLayout rel_id;
    LinearLayout common_line;
    String language_is;
    SwitchCompat notify_me;
    EditText message_is;
    AutoCompleteTextView text_tag;
    RecyclerView hori_listview;
    Button btn_confirm;
    TextView text_no_friend, rest_id;
    ImageView search_icon;
    SwitchCompat sharevia_sms;
    AutoCompleteTextView search_text;
    /**
     * Suggestion pool for the hashtag field: filled by onString_is_one, a chosen suggestion leaves
     * it when it becomes a tag, and a tag returns to it when its cross is tapped.
     */
    ArrayList<String> hashtag_array = new ArrayList<>();
    static @Nullable RelativeLayout pic_image_layout;
    static @Nullable LinearLayout add_image_div;
    TagContainerLayout mTagContainerLayout;

    ArrayAdapter hashtag_adapter;


    int SPONSOR_IMAGE = 132;

    String image_share_fb = "";
    ShareDialog shareDialog;
    // Facebook Callback registration
    CallbackManager callbackManager;


    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }

    Context mContext;
    String final_hash_tag;
    public Sponsor_dialog() {
    }

    /**
     * Friends_facebook_id of each ticked entry; for a phone contact this is the normalized number,
     * so joining them with ";" gives the recipient list for the SMS intent.
     */
    ArrayList<String> receipients = new ArrayList<>();

    PermissionHelper permissionHelper;
    String restaurant_unique_id, page_is, restaurant_name, restaurant_website, restaurant_fb_page;
    List<String> restaurant_default_hashtag = new ArrayList<>();
    /**
     * Static URL of the attached photo; the empty string means no photo, and it is sent as
     * sponsor_image_url either way.
     */
    static String final_image_url_spon = "";
    /**
     * Facebook place id set by onPlace_response and used as the place of the feed post.
     */
    String restaurantplaceid;
    /**
     * Mirror the two switches; onString_is_four reads them to choose between the SMS intent and
     * the feed post.
     */
    boolean share_fb = false, share_sms = false;

    RelativeLayout rest_id_layout;
    boolean is_part_rest;
    /**
     * Filled by onString_is_five from the restaurant reply, with 999 meaning no value, which
     * sponsor_friend turns into an empty string.
     */
    int discount, bonus;
    Integer PERMISSION_REQUEST_CONTACT = 10001;
    int REQUEST_CODE = 111;

    SessionManager sessionManager = new SessionManager();
    HorizontalAdapter firstAdapter;
    /**
     * Phone contacts found by queryContacts; method_Fb_frilist copies them to the front of
     * facebook_fri_array whenever it rebuilds the list.
     */
    ArrayList<Facebook_friends> mobile_friendsarray = new ArrayList<>();
    /**
     * The complete list that method_recyclerview shows and method_search filters;
     * method_Fb_frilist and method_Fb_frilist_dummy replace it with a new list each run.
     */
    ArrayList<Facebook_friends> facebook_fri_array = new ArrayList<>();
    /**
     * Priorities from the restaurant_hashtag reply, matched against getFb_friend_name_with_id when
     * method_Fb_frilist builds the list.
     */
    ArrayList<Facebook_priority> facebook_priority = new ArrayList<>();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    /**
     * Keys of the form name_pictureUrl for the friends returned by /me/friends; a taggable friend
     * or contact whose key is in here is marked as an app user.
     */
    ArrayList<String> array_app_user_name = new ArrayList<>();
    /**
     * sponsor_name values from the fb_friends_sync reply; entries whose getFb_friend_name_with_id
     * is in here get the already-ticked mark and ignore taps.
     */
    ArrayList<String> array_app_sponsor_name = new ArrayList<>();
    /**
     * Maps each name_pictureUrl key from /me/friends to that friend's Facebook id.
     */
    HashMap<String, String> stringHashMap = new HashMap<>();
    SearchView search;
    String selected_tbl_user_id = "";
    /**
     * The sponsored friend sent as sponsor_name and sponsored_user_facebook_id: set on each tick
     * and, on an untick, moved to the last entry left in Facebook_jsonarray.
     */
    String Fb_id, Fb_name;
    /**
     * Fb_id_array, Fb_name_array and Facebook_jsonarray grow together on each tick, so position i
     * in Fb_id_array and position i in Facebook_jsonarray describe the same friend; the adapter
     * relies on that index to remove both on an untick.
     */
    ArrayList<String> Fb_id_array = new ArrayList<>();
    ArrayList<String> Fb_name_array = new ArrayList<>();
    JSONArray Facebook_jsonarray = new JSONArray();
    ArrayAdapter restaurant_name_adapter;
    ArrayList<String> restaurant_names = new ArrayList<>();

    /**
     * Maps a trimmed restaurant name from the search replies to that result's JSON text; it is
     * never cleared, so names from earlier searches stay, and a repeated name keeps the latest
     * result.
     */
    HashMap<String, String> search_rest_obj = new HashMap<>();

    /**
     * Stores the caller's values; page_id decides in onCreateView whether the restaurant row stays
     * visible and which friend chain starts, and discount_, bonus_ and is_part_ may be replaced
     * later by onString_is_five.
     */
    public Sponsor_dialog(Context con, String page_id, String rest_id, String rest_name, List<String> hashtags_,
                          String restaurant_website_, String restaurant_fb_page_, boolean is_part_,
                          int discount_, int bonus_) {
        this.mContext = con;
        this.page_is = page_id;
        this.restaurant_unique_id = rest_id;
        this.restaurant_name = rest_name;
        this.restaurant_default_hashtag = hashtags_;
        this.restaurant_website = restaurant_website_;
        this.restaurant_fb_page = restaurant_fb_page_;
        this.is_part_rest = is_part_;
        this.discount = discount_;
        this.bonus = bonus_;
    }

    Camera_dialog camera_dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.activity_sponsor_dialog, container, false);

        // Window settings go on the dialog that onCreateDialog created: pinned to the bottom left,
        // no title, transparent background and the slide-in animation.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slide;

        // The stored session profile must be loaded before any request below, since every backend
        // payload takes hasura_userid and unique_id from it and queryContacts reads its country
        // code.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        method_get_accesstoken();
        if (!Apputil.isEmpty(sessionManager.get_tab_name_new())) {
            Apputil.FBAppEventsLogger(mContext.getApplicationContext(), "sponsor from " + sessionManager.get_tab_name_new() + " initiated");
        }
        // Starts empty; onPlace_response fills it once the restaurant's place lookup answers, and
        // the feed post sends whatever it holds at that moment.
        restaurantplaceid = "";
        //Fb detail
        callbackManager = CallbackManager.Factory.create();
        // The callback manager and share dialog are tied to this fragment; onActivityResult passes
        // its results on to callbackManager.
        shareDialog = new ShareDialog(this);

        this.language_is = Locale.getDefault().getDisplayLanguage();
        notify_me = (SwitchCompat) v.findViewById(R.id.notify_me);
        sharevia_sms = (SwitchCompat) v.findViewById(R.id.sharevia_sms);
        rel_id = (RelativeLayout) v.findViewById(R.id.rel_id);
        add_image = (ImageView) v.findViewById(R.id.add_image);
        pic_image_layout = (RelativeLayout) v.findViewById(R.id.pic_image_layout);
        add_image_div = (LinearLayout) v.findViewById(R.id.add_image_div);
        pic_image = (ImageView) v.findViewById(R.id.pic_image);
        rest_id_layout = (RelativeLayout) v.findViewById(R.id.rest_id_layout);

        common_line = (LinearLayout) v.findViewById(R.id.common_line);
        mTagContainerLayout = (TagContainerLayout) v.findViewById(R.id.tagcontainerLayout);

        search = (SearchView) v.findViewById(R.id.searchView);
        message_is = (EditText) v.findViewById(R.id.message);
        text_tag = (AutoCompleteTextView) v.findViewById(R.id.text_tag);


        text_no_friend = (TextView) v.findViewById(R.id.text_no_friend);
        // The loading message stays until method_recyclerview shows the list.
        text_no_friend.setVisibility(View.VISIBLE);
        text_no_friend.setText(mContext.getResources().getString(R.string.loading_fb_fri));

        search_icon = (ImageView) v.findViewById(R.id.search_icon);
        search_text = (AutoCompleteTextView) v.findViewById(R.id.search_text);
        rest_id = (TextView) v.findViewById(R.id.rest_id);
        btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        hori_listview = (RecyclerView) v.findViewById(R.id.hori_listview);
        LinearLayoutManager firstManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(firstManager);

        // adding default values
        final_image_url_spon = "";
        // Each dialog starts without a photo: the static URL is cleared and the add-photo area is
        // shown instead of the preview.
        pic_image_layout.setVisibility(View.GONE);
        add_image_div.setVisibility(View.VISIBLE);
        // The Facebook switch starts at the choice saved after the last successful sponsor.
        share_fb = sessionManager.get_share_on_fb();
        notify_me.setChecked(share_fb);
        // Restaurant details, discount and place are loaded only when the caller passed a
        // non-empty restaurant id.
        if (restaurant_unique_id != null && !TextUtils.isEmpty(restaurant_unique_id))
            api_restaurants_single(restaurant_unique_id);

        // page is from landing page
        if (page_is.equalsIgnoreCase("landing_page")) {
            method_Fb_frilist_dummy();
        } else {
            rest_id_layout.setVisibility(View.GONE);
            method_Fb_apuser();
        }

        method_get_hashtags();
        if (restaurant_default_hashtag != null && restaurant_default_hashtag.size() > 0) {
            for (int z = 0; z < restaurant_default_hashtag.size(); z++) {

            }

        }


        // tapping the restaurant name opens the restaurant search
        rest_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_icon.performClick();
            }
        });
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the name label for the search field and opens the keyboard on it.
                search_icon.setVisibility(View.INVISIBLE);
                rest_id.setVisibility(View.INVISIBLE);
                search_text.setVisibility(View.VISIBLE);
                search_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // restaurant search typing
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search request goes out only when the text becomes exactly two characters:
                // typing "piz" sends "pi" once, and further letters are narrowed by the adapter's
                // own filtering of the names returned; deleting back down to two characters sends
                // a new request.
                if (s.length() > 0 && s.length() == 2) {
                    api_get_restaurants(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Selecting a result switches the dialog to that restaurant: the JSON saved by
                // onString_is_three for this name is parsed for its id, hashtags, website and
                // Facebook page.
                String selected_text_is = (String) parent.getItemAtPosition(position);
                restaurant_name = selected_text_is.trim();
                String rest_obj = search_rest_obj.get(restaurant_name);
                Log.e("rest_obj", "rest_obj" + rest_obj);
                try {
                    JSONObject jsonObject = new JSONObject(rest_obj);
                    if (!Apputil.isEmpty(jsonObject.getString("unique_id"))) {
                        restaurant_unique_id = jsonObject.getString("unique_id");
                        // A new restaurant id clears the ticked friends and reloads the friend
                        // list, since the priority and sync requests both send
                        // restaurant_unique_id, then fetches the restaurant details.
                        hori_listview.setVisibility(View.GONE);
                        text_no_friend.setText(mContext.getResources().getString(R.string.loading_fb_fri));
                        text_no_friend.setVisibility(View.VISIBLE);
                        Fb_id_array = new ArrayList<>();
                        Fb_name_array = new ArrayList<>();
                        Facebook_jsonarray = new JSONArray();
                        method_Fb_apuser();
                        api_restaurants_single(restaurant_unique_id);
                    }
                    // The restaurant's tags replace the current ones, even when its hashtag field
                    // is empty; the field is comma-separated and each part is trimmed with spaces
                    // removed, so "pizza, vegan bar" gives the tags "pizza" and "veganbar".
                    String hasg_tag_from_rest = jsonObject.getString("hashtag");
                    mTagContainerLayout.removeAllTags();
                    if (!Apputil.isEmpty(hasg_tag_from_rest)) {
                        restaurant_default_hashtag = Arrays.asList(hasg_tag_from_rest.split(","));
                        if (restaurant_default_hashtag.size() > 0) {
                            for (int z = 0; z < restaurant_default_hashtag.size(); z++) {
                                mTagContainerLayout.addTag(restaurant_default_hashtag.get(z).trim().replace(" ", ""));
                            }
                        }
                    }
                    if (!Apputil.isEmpty(jsonObject.getString("website"))) {
                        restaurant_website = jsonObject.getString("website");
                    }
                    if (!Apputil.isEmpty(jsonObject.getString("restaurant_facebook_page"))) {
                        restaurant_fb_page = jsonObject.getString("restaurant_facebook_page");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Whether parsing worked or not, the label shows the picked name and the search
                // field is hidden along with its keyboard.
                rest_id.setText(restaurant_name);
                search_icon.setVisibility(View.VISIBLE);
                rest_id.setVisibility(View.VISIBLE);
                search_text.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
            }
        });
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is normalized the same way method_search treats names: "Friend O"
                // becomes "friendo", which matches "Friend One".
                method_search(newText.toLowerCase().replace(" ", "").trim());
                return false;
            }

        });
        text_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A chosen suggestion becomes a tag and leaves the pool; the adapter is rebuilt
                // over the shorter pool so the dropdown stops offering it.
                if (!Apputil.isEmpty(text_tag.getText().toString())) {
                    mTagContainerLayout.addTag(text_tag.getText().toString());
                    hashtag_array.remove(text_tag.getText().toString());
                    hashtag_adapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.custom_dropdown, hashtag_array);
                    text_tag.setAdapter(hashtag_adapter);
                    text_tag.setText("");
                }
            }
        });
        text_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On Done the text becomes a tag only if it is longer than one character, so a
                // lone "#" is not added; the action counts as handled either way.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!Apputil.isEmpty(text_tag.getText().toString().trim()) && text_tag.getText().toString().length() > 1) {
                        mTagContainerLayout.addTag(text_tag.getText().toString().replace(" ", "").trim());
                        text_tag.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });
        text_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps a leading '#' and turns a space into the end of a tag. Typing "p" makes
                // the field "#p"; that setText re-enters this watcher with two characters, which
                // falls to the else branch and does nothing. Typing "#pizza " adds the tag
                // "#pizza" and clears the field, while a space right after "#" is simply removed.
                if (s.length() > 0) {
                    if (s.length() == 1) {
                        if (!s.toString().equalsIgnoreCase("#")) {
                            text_tag.setText("#" + s);
                            text_tag.setSelection(text_tag.getText().length());
                        }
                    } else {
                        if (s.toString().contains(" ") &&
                                !Apputil.isEmpty(text_tag.getText().toString().trim())) {
                            if (text_tag.getText().toString().trim().equalsIgnoreCase("#")) {
                                text_tag.setText(text_tag.getText().toString().replace(" ", "").trim());
                                text_tag.setSelection(text_tag.getText().length());
                            } else {
                                mTagContainerLayout.addTag(text_tag.getText().toString().replace(" ", "").trim());
                                text_tag.setText("");
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
                // The tag text is read before removeTag, because after removal the position may
                // point at another tag or at none; the text goes back into the suggestion pool.
                hashtag_array.add(mTagContainerLayout.getTagText(position).trim());
                hashtag_adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.custom_dropdown, hashtag_array);
                text_tag.setAdapter(hashtag_adapter);
                mTagContainerLayout.removeTag(position);
            }
        });
        // share on facebook.
        notify_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                share_fb = isChecked;
            }
        });
        // share on sms.
        sharevia_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                share_sms = isChecked;
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a restaurant name, at least one ticked friend, and at most
                // 99. The button is disabled while sending so a second tap cannot post twice;
                // sponsor_friend and onString_is_four give it back when the send fails.
                if (Apputil.isEmpty(restaurant_name)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.type_rest_name), Toast.LENGTH_SHORT).show();
                } else if (Facebook_jsonarray.length() == 0) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.choose_one_fri), Toast.LENGTH_SHORT).show();
                } else if (Facebook_jsonarray.length() > 99) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.max_99fri), Toast.LENGTH_SHORT).show();
                } else {
                    btn_confirm.setText(mContext.getResources().getString(R.string.loading_new));
                    btn_confirm.setEnabled(false);
                    sponsor_friend();
                }
            }
        });
        rel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-down animation is set before dismiss so the closing dialog uses it.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slidedown;
                getDialog().dismiss();
            }
        });
        common_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // adding image using the Camera_dialog
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage permission and camera dialog are only reached with a connection;
                // offline, a notice is shown instead.
                if (Apputil.checkInternetConnection()) {
                    permission_pic();
                } else {
                    Apputil.No_network_connection(mContext);
                }
            }
        });
        pic_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview removes the photo: the URL is cleared and the add-photo area
                // comes back.
                final_image_url_spon = "";
                pic_image_layout.setVisibility(View.GONE);
                add_image_div.setVisibility(View.VISIBLE);
            }
        });

        // The adapter is created here over the list as it stands, so firstAdapter exists before
        // the contact continuation calls notifyDataSetChanged on it; the contact permission is
        // asked last.
        method_recyclerview();
        this.askForContactPermission();
        return v;

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds a loader over every phone-number row of the contacts provider with no projection,
        // filter or sort order, so all columns come back.
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        return new CursorLoader(
                getContext(),
                CONTENT_URI,
                null,
                null,
                null,
                null);
    }


    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {

        // Walks the rows from first to after-last, appending a newline, the display name, a colon
        // and the number for each row.
        StringBuilder sb = new StringBuilder();
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            sb.append("\n" + cursor.getString(cursor.getColumnIndex(DISPLAY_NAME)));
            sb.append(":" + cursor.getString(cursor.getColumnIndex(NUMBER)));
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
    }



    /**
     * Below Android 6.0 the permission is granted at install time, so contacts are read straight
     * away; from 6.0 on they are read here only if already granted, otherwise the answer arrives
     * in onRequestPermissionsResult under request code 10001.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
            } else {
                queryContacts();
            }
        } else {
            queryContacts();
        }
    }

    // loads phone contacts in the background and adds them to the friend list
    private void queryContacts() {
        // The sync list and found entries are filled on a background thread and handed over to the
        // UI thread by the continuation.
        final JSONArray api_mobile_userlist = new JSONArray();
        final ArrayList<Facebook_friends> found = new ArrayList<>();
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only contacts that have a phone number are returned, with id, name, numbers and
                // email.
                Query q = Contacts.getQuery();
                q.include(Contact.Field.ContactId, Contact.Field.DisplayName, Contact.Field.PhoneNumber, Contact.Field.PhoneNormalizedNumber, Contact.Field.Email);
                q.hasPhoneNumber();
                List<Contact> contacts = q.find();
                for (int i = 0; i < contacts.size(); i++) {
                    String name = contacts.get(i).getDisplayName();
                    String phoneNo = "";
                    // Only the first number is used. Dashes and spaces are dropped, one leading
                    // zero is removed, and a number without '+' gets the user's stored country
                    // code, or the fixed +33 prefix when none is stored. Example: "06 12-34"
                    // becomes "061234", then "61234", then "+3361234" with no stored code.
                    if (contacts.get(i).getPhoneNumbers().size() > 0) {
                        phoneNo = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                        phoneNo = phoneNo.replaceAll("[- ]+", "");
                        if (phoneNo.startsWith("0")) {
                            phoneNo = phoneNo.substring(1);
                        }
                        if (!phoneNo.startsWith("+")) {
                            if (TextUtils.isEmpty(facebook_user_detail.getCountry_code()))
                                phoneNo = "+33" + phoneNo;
                            else
                                phoneNo = facebook_user_detail.getCountry_code() + phoneNo;
                        }
                    }
                    // A contact reuses the friend model: the normalized number fills the Facebook
                    // id and name-with-url fields and the picture URL is empty, so the adapter
                    // starts no image load for it.
                    Facebook_friends obj = new Facebook_friends();
                    obj.setFriends_facebook_id(phoneNo);
                    obj.setFb_profile_image_url("");
                    obj.setFb_friend_name(name);
                    obj.setFb_friend_name_with_url(phoneNo);
                    obj.setFriends_facebook_id(phoneNo);
                    obj.setPriority(0);
                    // The number is matched against the name_pictureUrl keys from /me/friends; a
                    // contact not found there keeps its number as name-with-id, which is the value
                    // the adapter puts into Fb_id_array.
                    if (array_app_user_name.contains(phoneNo)) {
                        obj.setIs_app_user(true);
                        String value = stringHashMap.get(phoneNo);
                        obj.setFb_friend_name_with_id(value);
                    } else {
                        obj.setIs_app_user(false);
                        obj.setFb_friend_name_with_id(phoneNo);
                    }
                    // Each contact goes into the sync list as not an app user, whatever the check
                    // above decided.
                    JSONObject create_obj_sync = new JSONObject();
                    try {
                        create_obj_sync.put("friends_facebook_id", obj.getFriends_facebook_id());
                        create_obj_sync.put("is_app_user", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    api_mobile_userlist.put(create_obj_sync);
                    // Collected here; the continuation, on the UI thread, adds them to the lists
                    // that the adapter and the list rebuild read.
                    found.add(obj);
                }

                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // The continuation also runs after a failed query; it then saves and adds whatever
                // was collected before the failure.
                if (task.isFaulted()) {
                    Log.e("contactlist", "find failed", task.getError());
                }
                // mobile_friendsarray keeps the contacts for later rebuilds by method_Fb_frilist,
                // while facebook_fri_array gets them at once so the list on screen updates.
                sessionManager.setUser_mobilenumber_list(api_mobile_userlist);
                facebook_fri_array.addAll(found);
                mobile_friendsarray.addAll(found);
                Log.e("contactlist", "success" + mobile_friendsarray.size());
                firstAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }



    public void sponsor_friend() {
        // Joins the tags with commas, e.g. ["#pizza", "#vegan"] gives "#pizza,#vegan", and an
        // empty container gives ""; method_feed_public later reuses final_hash_tag.
        List<String> list = mTagContainerLayout.getTags();
        if (list.size() == 0) {
            final_hash_tag = "";
        } else {
            final_hash_tag = TextUtils.join(",", list);
        }
        if (Apputil.checkInternetConnection()) {
            // The payload carries the whole ticked list as participants, plus Fb_name and Fb_id
            // for the latest ticked friend, the message, tags, photo URL, the Facebook switch and
            // the partner flag.
            Endpoints.urlactionname = "create_sponsor";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_user_profileunique_id2", selected_tbl_user_id);
                params.put("tbl_restaurantsunique_id", restaurant_unique_id);
                params.put("rest_name", restaurant_name);
                params.put("sponsor_name", Fb_name);
                params.put("sponsored_user_facebook_id", Fb_id);
                params.put("fb_id", sessionManager.get_facebook_profile());
                params.put("participants", Facebook_jsonarray);
                params.put("shared_message", message_is.getText().toString());
                params.put("hashtag_used", final_hash_tag);
                params.put("tbl_master_share_typeunique_id", "SHARE002");
                params.put("no_of_dinein", "0");
                params.put("is_share_facebook", share_fb);
                params.put("sponsor_image_url", final_image_url_spon);
                params.put("partner", is_part_rest);
                // 999 marks a missing discount or bonus value
                if (discount == 999)
                    params.put("discount", "");
                else
                    params.put("discount", discount);

                if (bonus == 999)
                    params.put("bonus", "");
                else
                    params.put("bonus", bonus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("params_spon", "params_spon" + params);
            // The reply comes back in onString_is_four.
            new TaskString_four(this, params).execute();
        } else {
            // Without a connection the button is reset so the user can try again.
            btn_confirm.setText(mContext.getResources().getString(R.string.send));
            btn_confirm.setEnabled(true);
            Apputil.No_network_connection(mContext);
        }
    }

    /**
     * An empty or null reply is treated as failure: the button is given back for another try.
     */
    @Override
    public void onString_is_four(String response) {
        Log.e("params_spon", "params_spon_result: " + response);
        if (!Apputil.isEmpty(response)) {
            Log.e("params_spon", "params_spon_result: " + response);
            // The Facebook choice is saved only after a successful reply, and the next dialog
            // starts with it.
            sessionManager.set_share_on_fb(share_fb);
            // For partner restaurants the ticket badge count goes up by one while the news count
            // stays as it was.
            if (is_part_rest) {
                // get badge and add it
                sessionManager.news_ticket_badge(sessionManager.get_news_badge(), sessionManager.get_ticket_badge() + 1);
                new Landing_page().onString_image("enable_noti");
            }
            if (!Apputil.isEmpty(sessionManager.get_tab_name_new())) {
                Apputil.FBAppEventsLogger(mContext.getApplicationContext(), "sponsor from " + sessionManager.get_tab_name_new());
            }
            // The dialog closes before the sharing step, so the SMS app or the feed post starts
            // after it is gone.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_slidedown;
            getDialog().dismiss();

            if (!share_fb && !share_sms) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.success_recom), Toast.LENGTH_LONG).show();
            } else {

                // SMS wins when both switches are on: the feed post runs only when SMS is off.
                // Recipients are joined with ";", e.g. two ticked contacts give "+3361;+3362". The
                // success toast shows in both branches.
                if (share_sms)
                    methodshasre_sms(TextUtils.join(";", receipients), restaurant_name, message_is.getText().toString());
                else if (share_fb) {
                    method_feed_public();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.success_recom), Toast.LENGTH_LONG).show();
            }

        } else {
            btn_confirm.setText(mContext.getResources().getString(R.string.send));
            btn_confirm.setEnabled(true);
        }
    }

    /**
     * Filtering builds a new adapter over the matching subset but shares the same Facebook_friends
     * objects, so ticks made in a filtered view stay on the full list. Names are lowercased with
     * spaces removed before the contains test, e.g. "friendo" matches "Friend One". With an empty
     * full list a non-empty query changes nothing on screen.
     */
    public void method_search(String search) {
        if (search.length() == 0) {
            text_no_friend.setVisibility(View.GONE);
            hori_listview.setVisibility(View.VISIBLE);
            firstAdapter = new HorizontalAdapter(facebook_fri_array);
            hori_listview.setAdapter(firstAdapter);
        } else {
            if (facebook_fri_array.size() > 0) {
                ArrayList<Facebook_friends> facebook_fri_array_search = new ArrayList<>();
                facebook_fri_array_search.clear();
                for (int x = 0; x < facebook_fri_array.size(); x++) {
                    if (facebook_fri_array.get(x).getFb_friend_name().toLowerCase().replace(" ", "").trim().contains(search)) {
                        facebook_fri_array_search.add(facebook_fri_array.get(x));
                    }
                }
                if (facebook_fri_array_search.size() > 0) {
                    text_no_friend.setVisibility(View.GONE);
                    hori_listview.setVisibility(View.VISIBLE);
                    firstAdapter = new HorizontalAdapter(facebook_fri_array_search);
                    hori_listview.setAdapter(firstAdapter);
                } else {
                    hori_listview.setVisibility(View.GONE);
                    text_no_friend.setText(R.string.no_friend_found);
                    text_no_friend.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Loads the user's friends who also use the app, up to 5000 in one page, and indexes them by
     * name and picture URL, the pair the taggable list is matched on. Any parse error is swallowed
     * and app_user_friends still runs with the ids gathered so far, possibly none.
     */
    public void method_Fb_apuser() {
        final JSONArray app_user_id = new JSONArray();
        array_app_user_name = new ArrayList<>();
        stringHashMap = new HashMap<>();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.e("FB_response", "response" + response);
                            final JSONObject graphResponse = response.getJSONObject();
                            Log.e("graph_response", graphResponse.toString());
                            final JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("friends_array", "" + graphArray.length());
                            for (int i = 0; i < graphArray.length(); i++) {
                                final JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                String friend_id = graphobject.getString("id");
                                String friend_name = graphobject.getString("name");
                                String friend_image_url = url.getString("url");
                                app_user_id.put(graphobject.getString("id"));
                                Log.e("name_is", graphobject.getString("name") + " " + graphobject.getString("id"));
                                // Key example: a friend named "Friend One" whose picture URL is u1
                                // is stored as "Friend One_u1", mapped to that friend's id.
                                array_app_user_name.add(graphobject.getString("name") + "_" + url.getString("url"));
                                stringHashMap.put(graphobject.getString("name") + "_" + url.getString("url"), graphobject.getString("id"));
                            }
                            Log.e("app_user_id", app_user_id.toString());
                        } catch (Exception e) {

                        }
                        app_user_friends(app_user_id);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }


    // call to hasura backend to get restaurant hashtag
    public void app_user_friends(JSONArray app_user_id) {
        // Sends the app-using friends' ids with the restaurant id; the reply arrives in
        // onString_is_two as a priority list, which is why method_Fb_frilist only runs after it.
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "restaurant_hashtag";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant_unique_id);
                params.put("facebook_id", app_user_id);
                Log.e("restaurant_hashtag_params", "restaurant_hashtag_params : " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_two(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_two(String response) {
        // A null reply (a failed request) builds the list without new priorities. An empty array
        // keeps the previous priorities and still builds the list. A JSON error stops the chain.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() != 0) {
                    facebook_priority = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each element is mapped by Gson onto Facebook_priority, whose
                        // facebook_profile and priority values method_Fb_frilist reads for
                        // matching.
                        Facebook_priority obj = gson.fromJson(jsonObject.toString(), Facebook_priority.class);
                        facebook_priority.add(obj);
                    }
                }
                method_Fb_frilist();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            method_Fb_frilist();
        }
    }

    /**
     * Rebuilds the full list: contacts first, then each taggable friend. A friend found in the
     * /me/friends lookup is an app user keyed by the real id; others are keyed by name_pictureUrl.
     * The same keys go into the sync array, which holds only Facebook friends and is saved to the
     * session for api_restaurants_single before method_my_fb_friends posts it.
     */
    public void method_Fb_frilist() {
        JSONArray api_friend_array = new JSONArray();
        facebook_fri_array = new ArrayList<>();
        facebook_fri_array.addAll(mobile_friendsarray);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.e("taggable_friends", "taggable_friends is: " + response.toString());
                        try {
                            final JSONObject graphResponse = response.getJSONObject();
                            Log.e("graph_response", graphResponse.toString());
                            final JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("friends_array", "" + graphArray.length());
                            for (int i = 0; i < graphArray.length(); i++) {
                                final JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject create_obj_sync = new JSONObject();
                                Facebook_friends obj = new Facebook_friends();
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                obj.setFriends_facebook_id(graphobject.getString("id"));
                                obj.setFb_profile_image_url(url.getString("url"));
                                obj.setFb_friend_name(graphobject.getString("name"));
                                obj.setFb_friend_name_with_url(graphobject.getString("name") + "_" + url.getString("url"));
                                obj.setPriority(0);
                                if (array_app_user_name.contains(graphobject.getString("name") + "_" + url.getString("url"))) {
                                    obj.setIs_app_user(true);
                                    String value = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    obj.setFb_friend_name_with_id(value);
                                    create_obj_sync.put("friends_facebook_id", value);
                                    create_obj_sync.put("is_app_user", true);
                                } else {
                                    obj.setIs_app_user(false);
                                    obj.setFb_friend_name_with_id(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("friends_facebook_id", graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("is_app_user", false);
                                }
                                facebook_fri_array.add(obj);
                                api_friend_array.put(create_obj_sync);
                            }
                            // Priorities are applied once the list is complete: a match compares
                            // facebook_profile with name-with-id ignoring case, a later priority
                            // entry overwrites an earlier one, and contacts can match too. A
                            // priority that is not a whole number throws and skips
                            // method_recyclerview, but the sync below still runs because it sits
                            // outside the try.
                            for (int a = 0; a < facebook_fri_array.size(); a++) {
                                if (facebook_priority.size() != 0) {
                                    for (int n = 0; n < facebook_priority.size(); n++) {
                                        if (facebook_priority.get(n).getFacebook_profile().equalsIgnoreCase(facebook_fri_array.get(a).getFb_friend_name_with_id())) {
                                            facebook_fri_array.get(a).setPriority(Integer.parseInt(facebook_priority.get(n).getPriority()));
                                        }
                                    }
                                }
                            }
                            method_recyclerview();
                        } catch (Exception e) {
                        }
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        sessionManager.setFacebook_api_hit(false);
                        method_my_fb_friends(api_friend_array);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // syncs the facebook friends with the backend
    public void method_my_fb_friends(JSONArray api_friend_arr) {
        // Posts the friend keys for this restaurant; onString_is receives the names already
        // sponsored.
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "fb_friends_sync";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("tbl_restaurantsunique_id", restaurant_unique_id);
                params.put("fb_id", sessionManager.get_facebook_profile());
                params.put("fb_user_friend", api_friend_arr);
                Log.e("params", "params" + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }


    @Override
    public void onString_is(String response) {
        // The sponsored-name list is replaced before parsing, so a parse error leaves only the
        // names read before the failing element; method_recyclerview still rebuilds the list for
        // any non-null reply.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                array_app_sponsor_name = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    array_app_sponsor_name.add(jsonObject.getString("sponsor_name"));
                }
            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }
            method_recyclerview();
        }

    }

    /**
     * Loads only the taggable friends, without contacts, priorities or a sync call. App-user marks
     * depend on array_app_user_name, which on the landing-page path stays empty until
     * method_Fb_apuser runs after a restaurant is picked; the contact continuation may still
     * append contacts to the list created here.
     */
    public void method_Fb_frilist_dummy() {
        JSONArray api_friend_array = new JSONArray();
        facebook_fri_array = new ArrayList<>();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.e("taggable_friends", "taggable_friends is: " + response.toString());
                        try {
                            final JSONObject graphResponse = response.getJSONObject();
                            Log.e("graph_response", graphResponse.toString());
                            final JSONArray graphArray = graphResponse.getJSONArray("data");
                            Log.e("friends_array", "" + graphArray.length());
                            for (int i = 0; i < graphArray.length(); i++) {
                                final JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject create_obj_sync = new JSONObject();
                                Facebook_friends obj = new Facebook_friends();
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                obj.setFriends_facebook_id(graphobject.getString("id"));
                                obj.setFb_profile_image_url(url.getString("url"));
                                obj.setFb_friend_name(graphobject.getString("name"));
                                obj.setFb_friend_name_with_url(graphobject.getString("name") + "_" + url.getString("url"));
                                obj.setPriority(0);
                                if (array_app_user_name.contains(graphobject.getString("name") + "_" + url.getString("url"))) {
                                    obj.setIs_app_user(true);
                                    String value = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    obj.setFb_friend_name_with_id(value);
                                    create_obj_sync.put("friends_facebook_id", value);
                                    create_obj_sync.put("is_app_user", true);
                                } else {
                                    obj.setIs_app_user(false);
                                    obj.setFb_friend_name_with_id(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("friends_facebook_id", graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj_sync.put("is_app_user", false);
                                }
                                facebook_fri_array.add(obj);
                                api_friend_array.put(create_obj_sync);
                            }
                            method_recyclerview();
                        } catch (Exception e) {
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Orders facebook_fri_array in place by String.compareTo on the names, which is
     * case-sensitive, so "Zed" sorts before "able".
     */
    public void method_sort_name() {
        Collections.sort(facebook_fri_array,
                new Comparator<Facebook_friends>() {
                    @Override
                    public int compare(final Facebook_friends object1, final Facebook_friends object2) {
                        return object1.getFb_friend_name().compareTo(object2.getFb_friend_name());
                    }
                }
        );

    }

    /**
     * Each call replaces the adapter with one over the current facebook_fri_array and shows the
     * list even when it is empty; the no-friend text is prepared for method_search to show later.
     */
    public void method_recyclerview() {

        Log.e("contactlistnames", "" + facebook_fri_array.size());
        firstAdapter = new HorizontalAdapter(facebook_fri_array);
        hori_listview.setAdapter(firstAdapter);
        hori_listview.setVisibility(View.VISIBLE);
        text_no_friend.setText(mContext.getResources().getString(R.string.no_friend_found));
        text_no_friend.setVisibility(View.GONE);
    }

    @Override
    public void onPlace_response(String response) {
        Log.e("placesearch", "" + response);
        try {
            // Keeps the id of the first place returned; with no data or an empty array the
            // JSONException is caught and restaurantplaceid keeps its previous value, "" at first.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray place_arr = jsonObject.getJSONArray("data");
            JSONObject id_obj = place_arr.getJSONObject(0);
            restaurantplaceid = id_obj.getString("id");
        } catch (JSONException e1) {
            e1.printStackTrace();

        }
    }

    /**
     * Shows one circle per friend over the list it was given, holding that list itself rather than
     * a copy; binding marks ticked, app-user and already-sponsored entries and wires the tick
     * toggle.
     */
    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
        ArrayList<Facebook_friends> mfacebook_fri_array;

        public HorizontalAdapter(ArrayList<Facebook_friends> facebook_fri_array) {
            this.mfacebook_fri_array = facebook_fri_array;
        }

        @Override
        public HorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.sponsor_item_horizontal, viewGroup, false);
            return new HorizontalAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(HorizontalAdapter.ViewHolder holder, final int position) {
            final Facebook_friends facebook_friends = mfacebook_fri_array.get(position);
            if (!Apputil.isEmpty(facebook_friends.getFb_friend_name())) {
                holder.username.setText(facebook_friends.getFb_friend_name());
            }
            // A contact has an empty picture URL, so no Picasso load is started for it.
            if (!Apputil.isEmpty(facebook_friends.getFb_profile_image_url()))
                Picasso.with(mContext)
                        .load(facebook_friends.getFb_profile_image_url())
                        .placeholder(R.drawable.image)
                        .centerCrop()
                        .fit()
                        .into(holder.userimg);
            if (facebook_friends.is_checkbox()) {
                holder.userimg_tick.setVisibility(View.VISIBLE);
            } else {
                holder.userimg_tick.setVisibility(View.GONE);
            }
            if (facebook_friends.is_app_user()) {
                holder.isappuserimage.setVisibility(View.VISIBLE);
            } else {
                holder.isappuserimage.setVisibility(View.GONE);
            }
            // An already-sponsored friend gets its own mark, and the click handler below ignores
            // taps on it.
            if (array_app_sponsor_name.contains(facebook_friends.getFb_friend_name_with_id())) {
                holder.userimg_tick_already.setVisibility(View.VISIBLE);
            } else {
                holder.userimg_tick_already.setVisibility(View.GONE);
            }

            holder.userimg_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rel_id.getWindowToken(), 0);

                    // The search box loses focus and stops being focusable, so tapping a friend
                    // closes the keyboard opened by searching.
                    search.setFocusable(false);
                    search.setFocusableInTouchMode(false);
                    search.clearFocus();
                    // Ticking needs a restaurant name, the same rule the confirm button applies.
                    if (Apputil.isEmpty(restaurant_name)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.type_rest_name), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!array_app_sponsor_name.contains(facebook_friends.getFb_friend_name_with_id())) {
                            if (facebook_friends.is_checkbox()) {
                                facebook_friends.setIs_checkbox(false);
                                // Unticking finds the friend's index in Fb_id_array and removes
                                // that index from Facebook_jsonarray, keeping the parallel order;
                                // List.remove(Object) drops the first equal entry. Example: tick
                                // A, B, C so Fb_id is C; untick C and Fb_id becomes B. Unticking
                                // the only one leaves Fb_id on it, but confirm refuses an empty
                                // list.
                                int index = Fb_id_array.indexOf(facebook_friends.getFb_friend_name_with_id());
                                Facebook_jsonarray.remove(index);
                                Fb_id_array.remove(facebook_friends.getFb_friend_name_with_id());
                                Fb_name_array.remove(facebook_friends.getFb_friend_name());
                                receipients.remove(facebook_friends.getFriends_facebook_id());
                                // The latest selection still held becomes the sponsored friend.
                                if (Facebook_jsonarray.length() > 0) {
                                    JSONObject latest = Facebook_jsonarray.optJSONObject(Facebook_jsonarray.length() - 1);
                                    Fb_id = latest.optString("Fb_id");
                                    Fb_name = latest.optString("Fb_name");
                                }
                            } else {
                                // Ticking makes this friend the sponsored one and appends it to
                                // all four selection lists.
                                facebook_friends.setIs_checkbox(true);
                                Fb_id = facebook_friends.getFb_friend_name_with_id();
                                Fb_name = facebook_friends.getFb_friend_name();
                                Fb_id_array.add(facebook_friends.getFb_friend_name_with_id());
                                Fb_name_array.add(facebook_friends.getFb_friend_name());
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("Fb_id", Fb_id);
                                    jsonObject.put("Fb_name", Fb_name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                receipients.add(facebook_friends.getFriends_facebook_id());
                                Facebook_jsonarray.put(jsonObject);
                            }
                            Log.e("Fb_Facebook_jsonarray", "Fb_Facebook_jsonarray: " + Facebook_jsonarray);
                            // notifyDataSetChanged rebinds every row so the tick marks follow the
                            // model objects.
                            notifyDataSetChanged();

                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mfacebook_fri_array.size();
        }

        /**
         * Caches the row's circles, name and app-user icon; userimg_rel is the tap target for
         * ticking.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView userimg, userimg_tick, userimg_tick_already;
            private TextView username;
            ImageView isappuserimage;
            private RelativeLayout userimg_rel;

            ViewHolder(View itemView) {
                super(itemView);
                userimg = (CircleImageView) itemView.findViewById(R.id.userimg);
                userimg_tick = (CircleImageView) itemView.findViewById(R.id.userimg_tick);
                userimg_tick_already = (CircleImageView) itemView.findViewById(R.id.userimg_tick_already);
                isappuserimage = (ImageView) itemView.findViewById(R.id.isappusericon);
                username = (TextView) itemView.findViewById(R.id.username);
                userimg_rel = (RelativeLayout) itemView.findViewById(R.id.userimg_rel);
            }
        }
    }


    // fetch hashtags
    public void method_get_hashtags() {
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "search_by_master_hashtag";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in onString_is_one, which fills the suggestion pool.
            new TaskString_one(this, params).execute();
        } else {
            Apputil.No_network_connection(getContext());
        }
    }

    @Override
    public void onString_is_one(String response) {
        // Appends each trimmed hashtag to the pool without clearing it, then rebuilds the field's
        // adapter. Threshold 1 makes suggestions appear from the first character, which after the
        // auto-prefix is the '#' itself.
        if (response != null) {
            Log.e("listMovies", "listMovies is: " + response);
            ArrayList<Hashtag_get> hashtags = new ArrayList<>();
            try {
                JSONArray jsonArray = (new JSONArray(response));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    Hashtag_get obj = gson.fromJson(jsonObject.toString(), Hashtag_get.class);
                    hashtags.add(obj);
                    hashtag_array.add(jsonObject.getString("hashtag").trim());
                }
                Log.e("hash_tag_add_name ", "hash_tag_add_name " + hashtag_array.size());
                hashtag_adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.custom_dropdown, hashtag_array);
                text_tag.setAdapter(hashtag_adapter);
                text_tag.setThreshold(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //get_restaurant_search

    public void api_get_restaurants(String rest_is) {
        // Sends the two typed characters as rest_name; onString_is_three fills the dropdown from
        // the reply.
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "get_restaurant_search";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                params.put("rest_name", rest_is);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_three(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_three(String response) {
        // The name list is cleared first, even for a null reply, but the dropdown only gets a new
        // adapter when a reply arrives. Names are trimmed so the key in search_rest_obj matches
        // what the selection handler looks up after its own trim.
        restaurant_names.clear();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                Log.e("api_get_restaurants", "api_get_restaurants" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    restaurant_names.add(jsonObject.getString("restaurant_name").trim());
                    search_rest_obj.put(jsonObject.getString("restaurant_name").trim(), jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("restaurant_city_array_size", "restaurant_city_array_size: " + restaurant_names.size());
            restaurant_name_adapter = new ArrayAdapter<String>(mContext, R.layout.custom_dropdown, restaurant_names);
            search_text.setAdapter(restaurant_name_adapter);
        }
    }

    Restaurant restaurant;

    public void api_restaurants_single(String unique_id) {
        // Sends location, profile and the friend keys that method_Fb_frilist saved in the session;
        // when nothing is saved yet an empty array goes instead. onString_is_five handles the
        // reply.
        if (Apputil.checkInternetConnection()) {
            Endpoints.urlactionname = "restaurants/single_rest";
            JSONObject params = new JSONObject();
            try {
                params.put("rest_unique_id", unique_id);
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                params.put("unique_id", facebook_user_detail.getUnique_id());
                params.put("lat", sessionManager.get_latitude());
                params.put("long", sessionManager.get_longitude());
                params.put("facebook_id", sessionManager.get_facebook_profile());
                params.put("magic_van_enables", "");
                params.put("taste", "");
                Log.e("params_single", "params_single is: " + params);
                JSONArray jsonArray = new JSONArray();
                if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())) {
                    jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
                }
                params.put("fb_user_fri", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TaskString_five(this, params).execute();
        } else {
            Apputil.No_network_connection(mContext);
        }
    }

    @Override
    public void onString_is_five(String response) {

        // Only the first element of the reply is used. Discount and bonus strings are parsed as
        // doubles and truncated, e.g. "15.75" becomes 15, and an empty string becomes 999. The
        // restaurant's tags are added to those already shown, and the place lookup starts only
        // after restaurant is set, because method_get_places reads it.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Log.e("jsonObject", "jsonObject is: " + jsonObject);
                Gson gson = new Gson();
                restaurant = gson.fromJson(jsonObject.toString(), Restaurant.class);
                is_part_rest = restaurant.is_partner();
                if (!Apputil.isEmpty(get_mydiscount(restaurant))) {
                    discount = (int) Double.parseDouble(get_mydiscount(restaurant));
                } else {
                    discount = 999;

                }
                if (!Apputil.isEmpty(get_mybonusvalue(restaurant))) {
                    bonus = (int) Double.parseDouble(get_mybonusvalue(restaurant));
                } else {
                    bonus = 999;
                }
                if (restaurant.getRestaurant_hashtag() != null &&
                        restaurant.getRestaurant_hashtag().size() > 0) {
                    for (int z = 0; z < restaurant.getRestaurant_hashtag().size(); z++) {
                        mTagContainerLayout.addTag(restaurant.getRestaurant_hashtag().get(z).getHashtag());
                    }
                }
                Log.e("placesapi", "calling");
                method_get_places();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String get_mydiscount(Restaurant myrestaurant) {

        // Reads the first ticket setup of the first food discount: its bonus value when the
        // restaurant uses bonus, its ticket value otherwise. A null or empty discount list, no
        // setup, or an empty value gives "". Example: use_bonus true with bonus "10" gives "10";
        // use_bonus false with ticket "20" gives "20".
        return myrestaurant.getFood_discount() != null ? (myrestaurant.getFood_discount().size() == 0 ? ""
                : (myrestaurant.isUse_bonus() ? (myrestaurant.getFood_discount() != null ? ((myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) ? ((!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) ?
                myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() : "") : "")
                : "") : (myrestaurant.getFood_discount() != null ? myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0 ? ((!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())) ?
        myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value() : "") : "" : ""))) : "";
    }

    public String get_mybonusvalue(Restaurant myrestaurant) {

        // Follows the same path as get_mydiscount but takes the bonus value whatever use_bonus
        // says, so with use_bonus true both methods return the same string.
        return myrestaurant.getFood_discount() != null ? (myrestaurant.getFood_discount().size() == 0 ? ""
                : (myrestaurant.getFood_discount() != null ? ((myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) ? ((!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) ?
                myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() : "") : "")
                : "")) : "";
    }

    // when dialog box starts showing with no title
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested on the new dialog before any content is set on it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {

            // Stretches the window to full width with height following the content, and the
            // transparent background lets the layout draw its own.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        Log.e("on_resume_dialog", "on_resume_dialog");
        super.onResume();
    }

    private void permission_pic() {
        // Requests both storage permissions under request code 100 and opens Camera_dialog with
        // the "sponsor_restaurant" source once granted; a denial is only logged.
        permissionHelper = new PermissionHelper(getActivity(),
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                }, 100);
        // The answer comes to the host activity, which hands code 100 to the helper it holds.
        Apputil.permission_host(getActivity(), permissionHelper);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                Log.e("permission_TAG", "onPermissionGranted() called");
                camera_dialog = new Camera_dialog(mContext, "sponsor_restaurant", "", "");
                camera_dialog.show(getFragmentManager(), "simple dialog");
            }

            @Override
            public void onPermissionDenied() {
                Log.e("permission_TAG", "onPermissionDenied() called");
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.e("permission_TAG", "onPermissionDeniedBySystem() called");
            }
        });
    }

    /**
     * Both the contact request (10001) and any request passed through permissionHelper end up
     * here. queryContacts runs once, when the contact permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets a result for the helper's code 100 reach the callback set in
        // permission_pic.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Only the first result is checked, matching the single permission asked for in
        // askForContactPermission.
        if (requestCode == PERMISSION_REQUEST_CONTACT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            queryContacts();
            Toast.makeText(getContext(), "permission granded", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onString_image(String image_url) {
        // set the picked image
        if (!Apputil.isEmpty(image_url)) {
            Log.e("set_image_from_camera", "set_image_from_camera" + image_url);
            final_image_url_spon = image_url;
            pic_image_layout.setVisibility(View.VISIBLE);
            add_image_div.setVisibility(View.GONE);
            Picasso.with(mContext)
                    .load(final_image_url_spon)
                    .placeholder(R.drawable.image)
                    .centerCrop()
                    .fit()
                    .into(pic_image);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Facebook callback manager first, then sponsor_friend runs with the
        // current selections and posts the request.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.e("success_feed", "success_feed");
        sponsor_friend();
    }

    private void method_get_accesstoken() {
        Bundle parameters = new Bundle();
        parameters.putString("",
                "");

    }

    /**
     * Endpoints.fbgraphapi is rebuilt from its base search url (the part before "?") each time
     * this runs. The restaurant name is URL-encoded, so "Chez Ana" becomes "Chez+Ana".
     * restaurant must already be loaded by onString_is_five.
     */
    public void method_get_places() {
        // Both a connection and a Facebook token are needed, since the token goes into the URL.
        if (Apputil.checkInternetConnection() && AccessToken.getCurrentAccessToken() != null) {
            JSONObject params = new JSONObject();
            String remain_string = "";
            try {
                remain_string = URLEncoder.encode(restaurant.getRestaurant_name(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Endpoints.fbgraphapi = Endpoints.fbgraphapi.split("\\?")[0] + "?q=" + remain_string + "&type=place&center=";
            // Example: with latitude 48.85 and longitude 2.35 the URL ends with
            // "&center=48.85,2.35&distance=500&access_token=" plus the token; Fbplacesearch
            // answers in onPlace_response.
            Endpoints.fbgraphapi = Endpoints.fbgraphapi + restaurant.getGeolocation_lat() + "," + restaurant.getGeolocation_long();
            Endpoints.fbgraphapi = Endpoints.fbgraphapi + "&distance=500" + "&access_token=" + AccessToken.getCurrentAccessToken().getToken();
            new Fbplacesearch(this, params).execute();
        } else {
            Apputil.No_network_connection(getContext());
        }
    }

    /**
     * Needs restaurant from onString_is_five. The message is the text, then " #FoodzApp ",
     * then the tags with commas turned into spaces. For example, "Great dinner" with
     * "#pizza,#vegan" gives "Great dinner #FoodzApp #pizza #vegan".
     */
    private void method_feed_public() {
        // final_hash_tag was set by the sponsor_friend call whose reply led here.
        Log.e("feed_public", restaurantplaceid);
        Apputil.showloading(getActivity());
        JSONObject privacyValues = new JSONObject();
        try {
            privacyValues.put("value", "EVERYONE");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Bundle params = new Bundle();
        if (!Apputil.isEmpty(final_hash_tag))
            params.putString("message", message_is.getText().toString() + " #FoodzApp " + final_hash_tag.replace(",", " "));
        else
            params.putString("message", message_is.getText().toString() + " #FoodzApp ");
        // Tags are the name-with-id values of the ticked friends joined by ", ": real ids for app
        // users, name_pictureUrl keys for other Facebook friends and numbers for contacts.
        params.putString("tags", TextUtils.join(", ", Fb_id_array));
        params.putString("place", restaurantplaceid);

        String fb_page_url = restaurant.getRestaurant_facebook_page();
        String website_url = restaurant.getWebsite();
        // The link prefers the restaurant's Facebook page, then its website, each used only if
        // Patterns.WEB_URL matches, and falls back to a fixed page.
        if (!Apputil.isEmpty(fb_page_url) && Patterns.WEB_URL.matcher(fb_page_url).matches()) {
            params.putString("link", fb_page_url);
        } else if (!Apputil.isEmpty(website_url) && Patterns.WEB_URL.matcher(website_url).matches()) {
            params.putString("link", website_url);
        } else {
            params.putString("link", "https://www.facebook.com/examplepage/");
        }
        // The picture is the first entry of the comma-separated banner list, e.g. "a.jpg, b.jpg"
        // gives "a.jpg", with a fixed logo URL when there is none.
        if (!Apputil.isEmpty(restaurant.getBanner_image())) {
            List<String> stringList = Arrays.asList(restaurant.getBanner_image().split(","));
            if (stringList.size() > 0)
                image_share_fb = stringList.get(0).trim();
            else
                image_share_fb = "";
        } else {
            image_share_fb = "";
        }
        if (!Apputil.isEmpty(image_share_fb)) {
            params.putString("picture", image_share_fb);
        } else {
            params.putString("picture", "https://storage.googleapis.com/example-bucket/logo200x200.png");
        }
        if (restaurant != null) {
            params.putString("name", restaurant.getRestaurant_name());
        } else {
            params.putString("name", "");
        }
        params.putString("caption", "Foodz");
        if (restaurant.getDescription() != null) {
            params.putString("description", restaurant.getDescription().toString());
        } else {
            params.putString("description", "");
        }
        if (privacyValues != null) {
            // privacy is sent as the JSON text {"value":"EVERYONE"}.
            params.putString("privacy", String.valueOf(privacyValues));
        } else {
            params.putString("privacy", "EVERYONE");
        }
        Log.e("fb_params", "fb_params : " + params);
        // The loading indicator is hidden before the post is sent; the reply is only logged, so
        // the user sees nothing about the post's outcome.
        Apputil.hideloading();
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.e("response_feed", "response_feed" + response);
            }
        });
        request.executeAsync();
    }


    /**
     * Opens the SMS app addressed to the ";"-joined numbers with a body built from the
     * sponsor_message string, formatted with the restaurant name and the message; with no
     * recipients nothing happens.
     */
    private void methodshasre_sms(String mymobilenumber, String Restaurantname, String share_message) {
        if (!Apputil.isEmpty(mymobilenumber)) {
            Uri uri = Uri.parse("smsto:" + mymobilenumber);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            String formatted = getContext().getResources().getString(R.string.sponsor_message, Restaurantname, share_message);
            it.putExtra("sms_body", formatted);
            startActivity(it);
        }
    }
}
