/*
 * Runs the main restaurant list screen: onCreate restores the session and location, builds the two
 * drawers, the five quick-filter cards, the floating add menu and a paged RecyclerView, then
 * starts the first list request. Card clicks, the wand, pull-to-refresh and scrolling set
 * my_position, magic and the paging fields, then call trend_api or popular_api, which send a JSON
 * body through a task; replies come back to the onString_is_* methods, which append to that card's
 * list and update the screen. Paging state is shared by all cards, so each filter change resets it
 * and clears the lists before requesting.
 */
package com.telderia.foodz;

import android.Manifest;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Query;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.telderia.foodz.Adapter.MenuAdapter;
import com.telderia.foodz.Adapter.RestaurantAdapter;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Search.MaterialSearchView;
import com.telderia.foodz.Task.TaskGet_String_withoutBearer;
import com.telderia.foodz.Task.TaskString_five;
import com.telderia.foodz.Task.TaskString_four;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.TaskString_three;
import com.telderia.foodz.Task.TaskString_two;
import com.telderia.foodz.callbacks.RequestGet_String;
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
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements each request callback interface itself, and every task started here is built with
 * this activity as its callback target, so replies arrive in the onString_is_*, onString_image and
 * onget_String methods below.
 */
public class Landing_page extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SwipyRefreshLayout.OnRefreshListener, RequestString_one, RequestString_two, RequestString_three,
        RequestString_four, RequestString_five, RequestString_image, RequestGet_String {
    /**
     * Scratch list that loadChild replaces with a new instance; createCollection stores each
     * instance as one group's children, so it must be reassigned, not cleared, between groups.
     */
    List<String> childList;
    Map<String, List<String>> childCollection;
    List<String> groupList = new ArrayList<>();
    RotateLoading img_magic_van_loading;
    /**
     * Wand state; when true the list requests send the user's saved tags and cuisine, and
     * Menu_adapter passes it to each fragment it creates.
     */
    boolean magic = false;
    SwipyRefreshLayout mSwipeRefreshLayout;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    ImageView img_magic_van, search_icon, map_icon;
    TextView no_menu;
    MaterialSearchView searchView;
    CircularImageView img_profile;
    TextView username, useremailid;
    /**
     * Empty means the next reply is a fresh first page to hand to the adapter; non-empty (set by
     * scroll paging and pull-to-refresh) means the reply extends or replaces the list already
     * shown.
     */
    String adapter_or_reload = "";
    /**
     * Zero-based page index; requests send page_size * is_offset, so with page_size 20, page 2
     * asks for offset 40.
     */
    int is_offset = 0;
    int page_size = 20;
    /**
     * Sent with every list request; in this class it is only ever set to zero.
     */
    int distance_offset = 0;
    LinearLayout arc_recomm, arc_photo, arc_restaurant, arc_add;
    LinearLayout menu_add;
    int result_code = 131;
    ArrayList<String> array_app_user_name = new ArrayList<>();
    HashMap<String, String> stringHashMap = new HashMap<>();
    /**
     * One result list per quick-filter card: Foodie for card 0, People for 1, Book for 2, Trend
     * for 3 and Discount for 4. Each reply handler appends to its own list only.
     */
    public ArrayList<Restaurant> final_restaurantFoodie_array_tab = new ArrayList<>();
    public ArrayList<Restaurant> final_restaurantPeople_array_tab = new ArrayList<>();
    public ArrayList<Restaurant> final_restaurantBook_array_tab = new ArrayList<>();
    public ArrayList<Restaurant> final_restaurantTrend_array_tab = new ArrayList<>();
    public ArrayList<Restaurant> final_restaurantDiscount_array_tab = new ArrayList<>();
    static final int PERMISSION_REQUEST_CONTACT = 10001;
    /**
     * Set when the wand starts a reload, so the reply or page_failed can stop the wand spinner and
     * swap its icon through timer_magic_ban; it is cleared on first handling.
     */
    boolean magic_van_click = false;
    RotateLoading rotateloading;
    RelativeLayout click_rela;
    RelativeLayout semi_circle;
    /**
     * Selected quick-filter card, 0 to 4. It picks the request method, the task class, the filter
     * flags sent, the highlighted card and the map fragment's position.
     */
    int my_position = 0;
    /**
     * Guards scroll paging: cleared when a page request leaves and set again by every reply or
     * failure, so the scroll listener cannot start a second page while one is pending.
     */
    boolean loading_pager = true;
    int versionCode;
    String from_push;
    int visibleItemCount, pastVisiblesItems, totalItemCount;
    /**
     * Points at whichever tab list was last shown (an assignment, not a copy), so the bookmark
     * update in onResume and clear_array act on that same list.
     */
    ArrayList<Restaurant> final_restaurant_array = new ArrayList<>();
    Camera_dialog Camera_dialog;
    Context mcontext;
    Sponsor_dialog sponsor_dialog;
    String[] card_tittle = new String[]{};
    Button sign_in_button;
    ImageView fb_image;
    TextView fb_text;
    /**
     * Drawable names resolved at bind time, indexed like card_tittle; a card click swaps in a new
     * array where only that card uses its red variant.
     */
    String[] card_image = new String[]{"@drawable/one_red", "@drawable/two_grey", "@drawable/five_grey",
            "@drawable/four_grey", "@drawable/three_grey"};
    /**
     * True when the last reply's item count differed from pagecount; while true, reaching the end
     * of the list only shows the no-content snackbar instead of requesting.
     */
    boolean no_content = false;
    RelativeLayout relative_container;
    Add_restaurant_dialog add_restaurant_dialog;
    /**
     * Holds "SwipyRefresh" between a pull-to-refresh and its reply, telling the reply handler to
     * clear its tab list before appending; every handler and page_failed empty it again.
     */
    String SwipyRefresh = "";
    private Fragment myFragmentContainer;
    FrameLayout tabcontent;
    LinearLayoutManager mLayoutManager;
    RestaurantAdapter mAdapter;
    ListView listView;
    TabLayout tabs;
    Menu_adapter adapter_is;
    ExpandableListView expand_menu;
    RecyclerView mListView;
    /**
     * Static, so these outlive this instance and are shared across Landing_page instances; when
     * onResume starts a new Landing_page, its onCreate reassigns them.
     */
    static DrawerLayout drawer;
    static Drawable drawable;
    static ActionBarDrawerToggle toggle;
    ViewPager view_page;
    boolean is_login;
    static MenuAdapter adapter;
    Snackbar snackbar;
    private GoogleMap mMap;
    boolean doubleBackToExitPressedOnce = false;
    public PermissionHelper permissionHelper;
    MultiSnapRecyclerView hori_listview, hori_listview_maps;
    Toolbar toolbar;
    Spinner category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised before super.onCreate, so the AccessToken and GraphRequest calls later in
        // onCreate find the SDK set up.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);

        setContentView(R.layout.activity_landing_page);
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login = sessionManager.isLoggedIn();
        mcontext = this;
        card_tittle = new String[]{getResources().getString(R.string.quick_fooders),
                getResources().getString(R.string.quick_friends), getResources().getString(R.string.quick_book),
                getResources().getString(R.string.quick_trend), getResources().getString(R.string.quick_deals)};
        // A non-empty "from_push" extra sets the refetch flag that onCreate checks before the
        // first load, so the friend lists are fetched again.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_push = extras.getString("from_push");
            Log.e("frodsadsadas", "" + from_push);
            if (!Apputil.isEmpty(from_push)) {
                sessionManager.setFacebook_api_hit(true);
            }
        }

        // Clears hand-off values left by other screens, so onResume does not act on a stale
        // bookmark change or navigation state.
        sessionManager.set_navpage("");
        sessionManager.set_bookmark_refresh("");
        sessionManager.set_bookmark_back("");
        sessionManager.set_bookmark_resume("");

        // Static lists shared with other screens are emptied so this screen starts with no
        // leftover results.
        RestaurantFragment.final_restaurantTrend_array.clear();
        RestaurantFragment.final_restaurantPeople_array.clear();
        Search_list.final_restaurantSearch_array.clear();

        // A stored latitude of "0.0" (the value onResume writes after a long pause) means no
        // usable fix, so a new reading is taken; otherwise the GPS service is only closed.
        if (sessionManager.get_latitude().equalsIgnoreCase("0.0")) {
            call_zero_lati_long();
        } else {
            close_GPS();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This first toggle supplies the toolbar icon, set by drawable_notfication, and the click
        // handler that opens or closes the start drawer; the static field is replaced by the
        // listener toggle created further down.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawable_notfication();
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        no_menu = (TextView) findViewById(R.id.no_menu);

        img_profile = (CircularImageView) findViewById(R.id.img_profile);
        username = (TextView) findViewById(R.id.username);
        useremailid = (TextView) findViewById(R.id.useremailid);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        map_icon = (ImageView) findViewById(R.id.map_icon);
        img_magic_van = (ImageView) findViewById(R.id.img_magic_van);
        img_magic_van_loading = (RotateLoading) findViewById(R.id.img_magic_van_loading);
        tabs = (TabLayout) findViewById(R.id.tab_layout);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.listitem);
        expand_menu = (ExpandableListView) findViewById(R.id.expand_menu);
        view_page = (ViewPager) findViewById(R.id.pager);
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        sign_in_button = (Button) findViewById(R.id.sign_in_button);
        fb_image = (ImageView) findViewById(R.id.fb_image);
        fb_text = (TextView) findViewById(R.id.fb_text);

        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        mListView = (RecyclerView) findViewById(R.id.recycler_view);
        relative_container = (RelativeLayout) findViewById(R.id.relative_container);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Landing_page.this, PhonenumberActivity.class);
                startActivity(i);
            }
        });
        click_rela = (RelativeLayout) findViewById(R.id.click_rela);
        tabcontent = (FrameLayout) findViewById(R.id.tabcontent);
        // Fills tabcontent with a map fragment at position 5, which none of the five cards uses;
        // opening the end drawer later replaces it with one carrying the current my_position.
        Maps_fragment maps_fragment = new Maps_fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("my_position_is", 5);
        bundle.putString("page_is", "sidebar");
        maps_fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, maps_fragment).commitAllowingStateLoss();

        // A pending "invite" flag in the session shows the invite dialog; invite_popup clears the
        // flag so it appears only once per setting.
        if (sessionManager.get_fb_invite().equalsIgnoreCase("invite")) {
            invite_popup();
        }
        // Second toggle, registered as the drawer listener; from here on the static toggle field
        // is this instance, and onResume and onString_image set their icons on it.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only the end drawer reloads the map: it is locked open until onBackPressed
                // unlocks it, the start drawer is closed, and a fresh Maps_fragment gets the
                // current card position so it matches the list.
                if (drawer.isDrawerVisible(GravityCompat.END)) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    drawer.closeDrawer(GravityCompat.START);
                    Maps_fragment maps_fragment = new Maps_fragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("my_position_is", my_position);
                    bundle.putString("page_is", "sidebar");
                    maps_fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, maps_fragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);

        mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts on the Fooders list and stays hidden until a reply handler has a
        // non-empty page to show.
        mAdapter = new RestaurantAdapter(final_restaurantFoodie_array_tab, this, "get_trending_restaurant");
        sessionManager.set_tab_name("Fooders");
        mListView.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);

        map_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.END);
            }
        });
        menu_add = (LinearLayout) findViewById(R.id.menu_add);
        semi_circle = (RelativeLayout) findViewById(R.id.semi_circle);
        arc_recomm = (LinearLayout) findViewById(R.id.arc_recomm);
        arc_photo = (LinearLayout) findViewById(R.id.arc_photo);
        arc_restaurant = (LinearLayout) findViewById(R.id.arc_restaurant);
        arc_add = (LinearLayout) findViewById(R.id.arc_add);
        // The add button and the arc panel swap places: opening reveals the arc and hides the
        // button, arc_add reverses it, and each arc action closes it through
        // show_menu_add_hide_arc.
        menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealShow(semi_circle, true);
                menu_add.setVisibility(View.GONE);
            }
        });
        arc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealShow(semi_circle, false);
                menu_add.setVisibility(View.VISIBLE);
            }
        });

        arc_restaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login dialog keyed by the action they tried; the same check
                // guards the wand, the recommendation, the camera and the profile header.
                if (is_login) {
                    add_restaurant_dialog = new Add_restaurant_dialog(Landing_page.this);
                    add_restaurant_dialog.show(getFragmentManager(), "addrest dialog");
                    show_menu_add_hide_arc();
                } else {
                    login_popup("add_restaurant");
                }
            }
        });

        arc_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo action needs a connection first; permission_pic then asks for storage
                // access and checks the login.
                if (Apputil.checkInternetConnection()) {
                    permission_pic();
                } else {
                    Apputil.No_network_connection(Landing_page.this);
                }
            }
        });

        arc_recomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_login) {
                    ArrayList<String> strings_tag = new ArrayList<>();

                    sponsor_dialog = new Sponsor_dialog(Landing_page.this, "landing_page", "", "",
                            strings_tag, "", "", false, 999, 999);
                    sponsor_dialog.show(getFragmentManager(), "sponsor dialog");
                    show_menu_add_hide_arc();
                } else {
                    login_popup("sponsor");
                }
            }
        });

        // Five cards built from card_tittle; the adapter colours the card at my_position when it
        // binds.
        HorizontalAdapter firstAdapter = new HorizontalAdapter(card_tittle);
        hori_listview = (MultiSnapRecyclerView) findViewById(R.id.hori_listview);
        LinearLayoutManager firstManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hori_listview.setLayoutManager(firstManager);
        hori_listview.setAdapter(firstAdapter);

        // Two sources can set the drawer avatar: the graph picture of the stored profile id, then
        // the saved profile_picture URL; when both exist the second load is issued last for the
        // same view.
        if (!Apputil.isEmpty(sessionManager.get_facebook_profile())) {
            String facebook_image = "https://graph.facebook.com/" + sessionManager.get_facebook_profile() + "/picture?type=large";
            Picasso.with(getApplicationContext())
                    .load(facebook_image)
                    .placeholder(R.drawable.image)
                    .centerCrop()
                    .fit()
                    .into(img_profile);
        }

        if (!Apputil.isEmpty(facebook_user_detail.getProfile_picture())) {
            Picasso.with(getApplicationContext())
                    .load(facebook_user_detail.getProfile_picture())
                    .placeholder(R.drawable.image)
                    .error(R.drawable.image)
                    .into(img_profile);
        }

        // Guests see the welcome text and an empty email line.
        if (!Apputil.isEmpty(facebook_user_detail.getFirst_name())) {
            username.setText(facebook_user_detail.getFirst_name());
        } else {
            username.setText(getResources().getString(R.string.welcomeguest));
        }

        if (!Apputil.isEmpty(facebook_user_detail.getEmail())) {
            useremailid.setText(facebook_user_detail.getEmail());
        } else {
            useremailid.setText("");
        }

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_login) {
                    Intent i = new Intent(Landing_page.this, ProfileActivity.class);
                    startActivity(i);
                } else {
                    login_popup("profile");
                }
            }
        });

        // One expandable group whose children are built by createCollection; the group list must
        // be filled before that call, since createCollection iterates it.
        groupList.add(getResources().getString(R.string.feedback));
        createCollection();

        adapter = new MenuAdapter(this, getResources().getStringArray(R.array.menuitem),
                getResources().getStringArray(R.array.menuitem_img), drawer);
        listView.setAdapter(adapter);
        // Sizes the menu list to its full content height so it does not scroll inside the drawer.
        setListViewHeightBasedOnChildren(listView);
        final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(this, groupList, childCollection);

        expand_menu.setAdapter(expListAdapter);
        // Returns false so the list still expands or collapses itself; setListViewHeight runs
        // before that and sizes for the state after the click.
        expand_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                return false;
            }
        });
        // Children are told apart by their displayed text, so these comparisons rely on the same
        // string resources that createCollection loads.
        expand_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(GravityCompat.START);
                String selected = (String) expListAdapter.getChild(groupPosition, childPosition);
                if (selected.equalsIgnoreCase(getResources().getString(R.string.menu_Contact_us))) {
                    Intent i = new Intent(getApplicationContext(), Feedback.class);
                    startActivity(i);
                } else if (selected.equalsIgnoreCase(getResources().getString(R.string.menu_Suggest_restaurant))) {
                    Intent i = new Intent(getApplicationContext(), Suggest_restaurant.class);
                    startActivity(i);
                }
                return false;
            }
        });

        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Search_list.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

        img_magic_van.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wand works only for logged-in users and reloads the current card with the
                // new magic state.
                if (is_login) {
                    RestaurantFragment.final_restaurantTrend_array.clear();
                    RestaurantFragment.final_restaurantPeople_array.clear();
                    Search_list.final_restaurantSearch_array.clear();

                    // Both tab icons go grey, then the selected tab's icon is set red again.
                    tabs.getTabAt(0).setIcon(R.drawable.trend_grey);
                    tabs.getTabAt(1).setIcon(R.drawable.remo_grey);

                    if (tabs.getSelectedTabPosition() == 0) {
                        tabs.getTabAt(0).setIcon(R.drawable.trend_red);
                    } else if (tabs.getSelectedTabPosition() == 1) {
                        tabs.getTabAt(1).setIcon(R.drawable.remo_red);
                    }

                    // Turning the wand on with neither saved tags nor cuisine undoes the toggle
                    // and only shows a toast; turning it off always reloads.
                    magic = !magic;
                    if (magic == true && Apputil.isEmpty(sessionManager.get_user_tags()) && Apputil.isEmpty(sessionManager.get_user_cusine())) {
                        magic = magic ? false : true;
                        Toast.makeText(mcontext, getResources().getString(R.string.no_magic_band), Toast.LENGTH_SHORT).show();
                    } else {
                        magic_van_click = true;
                        img_magic_van.setVisibility(View.INVISIBLE);
                        img_magic_van_loading.start();

                        // Offsets, lists and adapter_or_reload are reset so the reply is treated
                        // as a fresh first page.
                        distance_offset = 0;
                        is_offset = 0;
                        clear_array();
                        adapter_or_reload = "";
                        mListView.setVisibility(View.GONE);

                        if (magic) {
                            Toast.makeText(mcontext, getResources().getString(R.string.magic_band),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (my_position == 1) {
                            popular_api();
                        } else {
                            trend_api();
                        }
                        view_page.setCurrentItem(tabs.getSelectedTabPosition());
                    }
                } else {
                    login_popup("magic_wand");
                }
            }
        });

        // Two tabs are added, the first marked selected by its red icon.
        tabs.addTab(tabs.newTab().setIcon(R.drawable.trend_red));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.remo_grey));
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // First load: when a friend refetch is due and a Facebook token exists, the friend chain
        // runs and ends in trend_api; otherwise trend_api runs at once. my_position is still 0, so
        // the Fooders request goes out.
        if (sessionManager.getFacebook_api_hit()) {
            if (AccessToken.getCurrentAccessToken() != null) {
                method_Fb_apuser();
            } else {
                trend_api();
            }
        } else {
            Toast.makeText(mcontext, getResources().getString(R.string.tab_fooders), Toast.LENGTH_SHORT).show();
            trend_api();
        }
        // Page swipes select the matching tab and tab selection moves the pager, keeping both in
        // step; icons follow the selected position.
        view_page.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("getPosition", "getPosition: onTabSelected " + tab.getPosition());
                view_page.setCurrentItem(tab.getPosition());
                tabs.getTabAt(0).setIcon(R.drawable.trend_grey);
                tabs.getTabAt(1).setIcon(R.drawable.remo_grey);
                if (tab.getPosition() == 0) {
                    tab.setIcon(R.drawable.trend_red);
                } else if (tab.getPosition() == 1) {
                    tab.setIcon(R.drawable.remo_red);
                } else if (tab.getPosition() == 2) {
                    tab.setIcon(R.drawable.fri_red);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Places the group expand indicator 50 dp to 10 dp from the right edge, e.g. 1080 px wide
        // at density 2 gives 980 to 1060 px; the relative variant is used from API 18.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (Build.VERSION.SDK_INT < 18) {
            expand_menu.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
            expand_menu.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
        } else {
            expand_menu.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
            expand_menu.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
        }
        // Endless paging: a downward scroll that brings the last item into view asks for the next
        // page, unless one is pending or the last reply signalled no more content.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading_pager) {
                        // E.g. 20 items loaded, first visible index 14 and 6 rows on screen: 14 +
                        // 6 = 20 reaches the total, so is_offset becomes 1 and offset 20 is
                        // requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (no_content) {
                                Snackbar.make(mListView, getResources().getString(R.string.no_content),
                                        Snackbar.LENGTH_SHORT).show();
                            } else {
                                snackbar = Snackbar.make(mListView, getResources().getString(R.string.loading),
                                        Snackbar.LENGTH_INDEFINITE);
                                snackbar.show();

                                // Cleared before the request so further scroll events do nothing
                                // until a reply or page_failed sets it back.
                                loading_pager = false;
                                is_offset = is_offset + 1;
                                adapter_or_reload = "adapter_or_reload";
                                if (my_position == 1) {
                                    popular_api();
                                } else {
                                    trend_api();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The version check starts after the first list request; both run as background tasks.
        api_version();
    }

    /**
     * Puts the installed versionCode into the versioning query string and starts a GET through
     * TaskGet_String_withoutBearer; the reply comes back to onget_String. If the package lookup
     * fails, versionCode keeps its previous value, 0 on first use. Offline, only the no-network
     * notice shows.
     */
    public void api_version() {
        if (Apputil.checkInternetConnection()) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Endpoints.urlactionname is a shared static; each request method here assigns it
            // immediately before starting its task.
            Endpoints.urlactionname = "versioning?platform=Android&version_name=" + versionCode;
            JSONObject jsonObject = new JSONObject();
            new TaskGet_String_withoutBearer(this, jsonObject).execute();
        } else {
            Apputil.No_network_connection(this);
        }

    }

    @Override
    public void onget_String(String get_version) {
        // A null reply or a two-character one such as "[]" means no version notice. Otherwise the
        // first element's priority picks the path: "High" goes to Apputil.priority_high, anything
        // else shows a non-cancelable dialog with update and cancel buttons.
        if (get_version != null && get_version.length() != 2) {
            try {
                JSONArray jsonArray = new JSONArray(get_version);
                Log.e("priority", "priority is: " + jsonArray.getJSONObject(0).getString("priority"));
                if (jsonArray.getJSONObject(0).getString("priority").trim().equalsIgnoreCase("High")) {
                    Apputil.priority_high(Landing_page.this, jsonArray.getJSONObject(0).getString("message"));

                } else {
                    AlertDialog.Builder alert_build = new AlertDialog.Builder(Landing_page.this);
                    alert_build.setTitle(jsonArray.getJSONObject(0).getString("message"));
                    alert_build.setCancelable(false);
                    alert_build.setPositiveButton(getResources().getString(R.string.update),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        // Opens the store app for this package; if no app handles
                                        // the market scheme, the store's web page is opened
                                        // instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });

                    alert_build.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert_show = alert_build.create();
                    alert_show.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the arc panel and brings back the add button, the same as tapping arc_add.
     */
    private void show_menu_add_hide_arc() {
        revealShow(semi_circle, false);
        menu_add.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the menu icon with a badge when either badge count is non-zero, else the plain menu
     * icon; the drawable is kept in the static field that onString_image checks.
     */
    private void drawable_notfication() {
        if (sessionManager.get_news_badge() != 0 || sessionManager.get_ticket_badge() != 0) {
            drawable = ResourcesCompat.getDrawable(mcontext.getResources(), R.drawable.menu_noti, getApplicationContext().getTheme());
            toggle.setHomeAsUpIndicator(drawable);
        } else {
            drawable = ResourcesCompat.getDrawable(mcontext.getResources(), R.drawable.menu, getApplicationContext().getTheme());
            toggle.setHomeAsUpIndicator(drawable);
        }
    }

    /**
     * Pull-to-refresh re-reads the location, resets paging and marks the refresh so the reply
     * handler clears its list and replaces the adapter data; popular_api may end the refresh early
     * without any request.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        call_zero_lati_long();
        clear_array();
        distance_offset = 0;
        is_offset = 0;
        SwipyRefresh = "SwipyRefresh";
        adapter_or_reload = "adapter_or_reload";
        if (my_position == 1) {
            popular_api();
        } else {
            trend_api();
        }
    }

    /**
     * The key tells the login dialog which action prompted it.
     */
    private void login_popup(String login_key) {
        FragmentManager fm = getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", login_key);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }

    /**
     * A Timer thread waits 500 ms, then the UI work is posted to the main thread, since views may
     * only be changed there; the wand icon then shows the current magic state, an event is logged
     * and the spinner stops.
     */
    public void timer_magic_ban() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Landing_page.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (magic == true) {
                            Apputil.FBAppEventsLogger(getApplicationContext(), "magic_wand_enable");
                            img_magic_van.setImageDrawable(getResources().getDrawable(R.drawable.magic_red));
                        } else {
                            Apputil.FBAppEventsLogger(getApplicationContext(), "magic_wand_disable");
                            img_magic_van.setImageDrawable(getResources().getDrawable(R.drawable.magic_grey));
                        }
                        img_magic_van_loading.stop();
                        img_magic_van.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 500);
    }

    /**
     * Only the "enable_noti" message acts: it refreshes the drawer menu and switches to the badge
     * icon, but only once an indicator drawable has been set, so nothing changes before onCreate
     * has run.
     */
    @Override
    public void onString_image(String message) {
        if (!Apputil.isEmpty(message)) {
            if (message.equalsIgnoreCase("enable_noti")) {
                Log.e("enable_noti", "enable_noti_is: " + message);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (drawable != null) {
                    drawable = ResourcesCompat.getDrawable(MyApplication.getAppContext().getResources(), R.drawable.menu_noti, MyApplication.getAppContext().getTheme());
                    toggle.setHomeAsUpIndicator(drawable);
                }
            }
        }
    }

    /**
     * Converts dp to px rounding to nearest: 50 dp at density 2.625 gives 131.25 + 0.5 = 131.75,
     * truncated to 131.
     */
    public int GetPixelFromDips(float pixels) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Maps each group title to its child titles; loadChild makes a new list per group, so groups
     * never share a list, and LinkedHashMap keeps the groupList order.
     */
    private void createCollection() {
        final String[] childItems = {getResources().getString(R.string.menu_Contact_us),
                getResources().getString(R.string.menu_Suggest_restaurant)};
        childCollection = new LinkedHashMap<>();
        for (String group : groupList) {
            loadChild(childItems);
            childCollection.put(group, childList);
        }
    }

    /**
     * Sets the list's height to what it needs after the clicked group toggles: group headers
     * always count, and a group's children count when it is expanded and not the clicked one, or
     * collapsed and the clicked one. E.g. clicking a collapsed group 0 with a 56 px header and two
     * 48 px children gives 56 + 96 = 152.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers add (groups - 1) times their height; a total under 10 px falls back to 400 px.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 400;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Replaces childList with a new list of the given items rather than clearing the old one,
     * which createCollection has already stored.
     */
    private void loadChild(String[] items) {
        childList = new ArrayList<String>();
        for (String item : items)
            childList.add(item);
    }

    /**
     * Returns true without inflating anything, so the toolbar shows no options menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the start drawer and returns true to mark the item selected; the item id does not
     * choose any action.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sizes a plain ListView to show every row without scrolling: each row is measured with
     * unspecified size and the heights plus dividers are summed, e.g. 6 rows of 48 px with 1 px
     * dividers give 288 + 5 = 293 px. Returns at once when no adapter is set; the last row view is
     * passed back as the convert view, so the adapter may reuse it.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Confirms, then sends the user to the home screen; the activity is not finished, only moved
     * to the background.
     */
    public void Exit_app(final Context context) {
        AlertDialog.Builder alert_build = new AlertDialog.Builder(context);
        alert_build.setTitle(getResources().getString(R.string.exit));
        alert_build.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

        alert_build.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert_show = alert_build.create();
        alert_show.show();
    }

    /**
     * Creates a GPSService only to call closeGPS on it.
     */
    public void close_GPS() {
        final GPSService gpsService = new GPSService(this);
        gpsService.closeGPS();
    }

    /**
     * With location on, takes a fix and stores latitude and longitude as strings in the session,
     * then closes GPS. With location off, a non-cancelable dialog offers the settings screen and
     * the stored coordinates stay unchanged.
     */
    public void call_zero_lati_long() {
        if (Apputil.GPS_status()) {
            GPSService gpsService = new GPSService(this);
            gpsService.getLocation();
            sessionManager.set_latitude(String.valueOf(Apputil.getcurrent_latitude(this)));
            sessionManager.set_longitude(String.valueOf(Apputil.getcurrent_longitude(this)));
            gpsService.closeGPS();
        } else {
            android.app.AlertDialog.Builder mAlertDialog = new android.app.AlertDialog.Builder(this);
            mAlertDialog.setTitle(getResources().getString(R.string.location_enable)).setCancelable(false).setMessage(getResources().getString(R.string.location_service)).
                    setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Open drawers close first, and the unlock undoes the lock set when the map drawer opened.
        if (drawer.isDrawerOpen(GravityCompat.START) || drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawer.closeDrawer(GravityCompat.START);
            drawer.closeDrawer(GravityCompat.END);
        } else {
            // The first press arms a 2 s window with a snackbar; a second press within it sends
            // the user home, and the window is armed again either way.
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(drawer, getResources().getString(R.string.exit_back), Snackbar.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * First half of the friend sync: shows a loading dialog, fetches up to 5000 friends with name
     * and picture, and records each under a "name_url" key, with stringHashMap giving that key's
     * Facebook id. A parse error shows a toast but the chain still moves on to method_Fb_frilist.
     */
    public void method_Fb_apuser() {
        Log.e("my_fb_friends_start", "my_fb_friends_start");
        Apputil.showloading(this);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(), "/me/friends", new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {

                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");

                                graphobject.getString("id");
                                graphobject.getString("name");
                                url.getString("url");
                                array_app_user_name.add(graphobject.getString("name") + "_" + url.getString("url"));
                                stringHashMap.put(graphobject.getString("name") + "_" + url.getString("url"), graphobject.getString("id"));
                            }

                        } catch (Exception e) {
                            Toast.makeText(mcontext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                        method_Fb_frilist();
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Second half: each taggable friend whose "name_url" key was seen in the first list gets its
     * real id and is_app_user true; others keep the key itself as the id with false.
     */
    public void method_Fb_frilist() {
        final JSONArray api_friend_array = new JSONArray();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(), "/me/taggable_friends", new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            final JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            Log.e("facebooktaggablefriends", "" + graphArray.length());

                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);
                                JSONObject url = graphobject.getJSONObject("picture").getJSONObject("data");
                                JSONObject create_obj = new JSONObject();
                                if (array_app_user_name.contains(graphobject.getString("name") + "_" + url.getString("url"))) {
                                    String value = stringHashMap.get(graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj.put("friends_facebook_id", value);
                                    create_obj.put("is_app_user", true);
                                } else {
                                    create_obj.put("friends_facebook_id", graphobject.getString("name") + "_" + url.getString("url"));
                                    create_obj.put("is_app_user", false);
                                }
                                api_friend_array.put(create_obj);
                            }
                        } catch (Exception e) {
                            Toast.makeText(mcontext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Runs after success or failure, so a failed call saves whatever entries
                        // were built, clears the refetch flag, hides the loading dialog and still
                        // requests the first list page.
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        sessionManager.setFacebook_api_hit(false);
                        Apputil.hideloading();
                        trend_api();
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds the request for cards 0, 2, 3 and 4: location, page offset, wand tags and cuisine,
     * the card's filter flags and the saved friend list. The card picks the task, and the reply
     * comes back to the callback with the same number word; for card 1 no task is started here,
     * since getpopular_restaurant serves it.
     */
    public void trend_api() {
        // The full-screen spinner shows only for a first page; later pages show the snackbar from
        // the scroll listener instead.
        if (is_offset == 0) {
            rotateloading.start();
        }
        JSONObject params = new JSONObject();
        Endpoints.urlactionname = "get_quickfilter_restaurant";
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("unique_id", facebook_user_detail.getUnique_id());
            params.put("lat", sessionManager.get_latitude());
            params.put("long", sessionManager.get_longitude());
            params.put("offset", page_size * is_offset);
            params.put("distance_offset", distance_offset);
            params.put("facebook_id", sessionManager.get_facebook_profile());
            // With the wand on, missing tags go as "" and missing cuisine as "1"; with it off both
            // are empty.
            if (magic) {
                if (!Apputil.isEmpty(sessionManager.get_user_tags())) {
                    params.put("magic_van_enables", sessionManager.get_user_tags());
                } else {
                    params.put("magic_van_enables", "");
                }
                if (!Apputil.isEmpty(sessionManager.get_user_cusine())) {
                    params.put("taste", sessionManager.get_user_cusine());
                } else {
                    params.put("taste", "1");
                }
            } else {
                params.put("magic_van_enables", "");
                params.put("taste", "");
            }
            // Card 0 sends none of the three flags; cards 2, 3 and 4 each set exactly one of them
            // to 1 and the others to 0.
            if (my_position == 2) {
                params.put("isbookable", 1);
                params.put("istrend", 0);
                params.put("isdiscount", 0);
            } else if (my_position == 3) {
                params.put("isbookable", 0);
                params.put("istrend", 1);
                params.put("isdiscount", 0);
            } else if (my_position == 4) {
                params.put("isbookable", 0);
                params.put("istrend", 0);
                params.put("isdiscount", 1);
            }
            Log.e("Main_params", "Main_params is: " + params);
            JSONArray jsonArray=new JSONArray();
            // The saved friend list is a JSON array string; when none is saved an empty array is
            // sent.
            if (!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())){
                 jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
            }
            params.put("fb_user_fri",jsonArray);
            Log.e("Main_params_fri", "Main_params_fri is: " + params);
        } catch (JSONException e) {
            // A failure while building leaves the remaining fields out, and the task below still
            // starts with what was added.
            e.printStackTrace();
        }
        if (my_position == 0) {
            new TaskString_one(this, params).execute();
        } else if (my_position == 2) {
            new TaskString_three(this, params).execute();
        } else if (my_position == 3) {
            new TaskString_four(this, params).execute();
        } else if (my_position == 4) {
            new TaskString_five(this, params).execute();
        }
    }

    /**
     * Fooders reply: appends the "trending" items to the card 0 list, then commo_result updates
     * the screen.
     */
    @Override
    public void onString_is_one(String response) {
        Log.e("Main_params_url", "Main_params_url: " + response);

        int current_array = 0;
        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
            final_restaurantFoodie_array_tab.clear();
        }

        // A null response (a failed request) skips the parsing and goes to page_failed.
        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);
                responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                current_array = restaurantarray.length();
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    final_restaurantFoodie_array_tab.add(obj);
                }
                // no_content is true whenever the item count differs from pagecount: pagecount 20
                // with 20 items leaves paging on, while 7 items turns it off.
                no_content = current_array == pagecount ? false : true;
                Log.e("Main_params_trend", "Main_params_trend is: " + pagecount + " total :" + final_restaurantFoodie_array_tab.size());

            } catch (JSONException e1) {
                // A parse error after some items were added keeps them, and current_array keeps
                // the array length if it was read, so commo_result still shows that partial page.
                Log.e("parsingerror", "" + e1.getMessage());
            }
            commo_result(current_array, final_restaurantFoodie_array_tab);
        } else {
            page_failed();
        }
    }

    /**
     * Bookable reply for card 2, handled like the Fooders reply but on the Book list.
     */
    @Override
    public void onString_is_three(String response) {
        Log.e("Main_params_url", "Main_params_url: " + response);

        int current_array = 0;
        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
            final_restaurantBook_array_tab.clear();
        }

        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);
                responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                current_array = restaurantarray.length();
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    final_restaurantBook_array_tab.add(obj);
                }
                no_content = current_array == pagecount ? false : true;
                Log.e("Main_params_trend", "Main_params_trend is: " + pagecount + " total :" + final_restaurantBook_array_tab.size());

            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());
            }
            commo_result(current_array, final_restaurantBook_array_tab);
        } else {
            page_failed();
        }
    }

    /**
     * Card 3 reply, appended to the Trend list and shown through commo_result.
     */
    @Override
    public void onString_is_four(String response) {
        Log.e("Main_params_url", "Main_params_url: " + response);

        int current_array = 0;
        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
            final_restaurantTrend_array_tab.clear();
        }

        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);
                responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                current_array = restaurantarray.length();
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    final_restaurantTrend_array_tab.add(obj);
                }
                no_content = current_array == pagecount ? false : true;
                Log.e("Main_params_trend", "Main_params_trend is: " + pagecount + " total :" + final_restaurantTrend_array_tab.size());

            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());
            }
            commo_result(current_array, final_restaurantTrend_array_tab);
        } else {
            page_failed();
        }
    }

    /**
     * Card 4 reply, appended to the Discount list and shown through commo_result.
     */
    @Override
    public void onString_is_five(String response) {
        Log.e("Main_params_url", "Main_params_url: " + response);

        int current_array = 0;
        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
            final_restaurantDiscount_array_tab.clear();
        }

        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);
                responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                current_array = restaurantarray.length();
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    final_restaurantDiscount_array_tab.add(obj);
                }
                no_content = current_array == pagecount ? false : true;
                Log.e("Main_params_trend", "Main_params_trend is: " + pagecount + " total :" + final_restaurantDiscount_array_tab.size());

            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());
            }
            commo_result(current_array, final_restaurantDiscount_array_tab);
        } else {
            page_failed();
        }
    }

    /**
     * Shared screen update for the trend_api replies. With items, the tab list becomes
     * final_restaurant_array; a refresh or a first page hands it to the adapter, while a scroll
     * page only notifies the adapter. With none, an empty list shows the no-data text, otherwise
     * paging stops through no_content and disable_load. Indicators, flags and GPS are then
     * released in every case.
     */
    public void commo_result(int current_array, ArrayList<Restaurant> tab_list) {
        if (current_array > 0) {
            // An alias, not a copy: later appends to the tab list are seen through
            // final_restaurant_array.
            final_restaurant_array = tab_list;
            if (!Apputil.isEmpty(adapter_or_reload)) {
                Log.e("my_final_restaurantTrend_array", "my_final_restaurantTrend_array" + final_restaurant_array.size());
                if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                    if (final_restaurant_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        no_menu.setText(getResources().getString(R.string.no_data_found));
                        mListView.setVisibility(View.GONE);
                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.setRestaurantList(final_restaurant_array);
                    }
                } else if (final_restaurant_array.size() != 0 && mAdapter != null) {
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (final_restaurant_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText(getResources().getString(R.string.no_data_found));
                    mListView.setVisibility(View.GONE);
                } else {
                    no_menu.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setRestaurantList(final_restaurant_array);
                }
            }
        } else {
            if (final_restaurant_array.size() == 0) {
                no_menu.setVisibility(View.VISIBLE);
                no_menu.setText(getResources().getString(R.string.no_data_found));
                mListView.setVisibility(View.GONE);
            } else {
                no_content = true;
                mAdapter.disable_load();
            }
        }
        // Re-arms paging and ends the refresh mode, so the next scroll or refresh starts from a
        // clean state.
        loading_pager = true;
        SwipyRefresh = "";
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (rotateloading.isShown()) {
            rotateloading.stop();
        }
        if (magic_van_click) {
            magic_van_click = false;
            timer_magic_ban();
        }
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
        close_GPS();
    }

    /**
     * A list request that got no reply. A page asked by scrolling (loading_pager cleared) is asked
     * again on the next scroll, and its "loading" snackbar goes. The spinners, the swipe flag and
     * the wand are released as a reply releases them.
     */
    public void page_failed() {
        if (!loading_pager) {
            // Undoes the scroll listener's increment: is_offset 2 (offset 40) drops to 1, and the
            // next scroll raises it to 2 and asks for offset 40 again.
            is_offset = is_offset - 1;
        }
        loading_pager = true;
        SwipyRefresh = "";
        mSwipeRefreshLayout.setRefreshing(false);
        rotateloading.stop();
        if (magic_van_click) {
            magic_van_click = false;
            timer_magic_ban();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * On API 23 and up, a missing contacts permission triggers the system prompt, and
     * onRequestPermissionsResult carries on after a grant. With the permission, or below 23,
     * contacts are re-read in the background and the popular request goes out at once, so it
     * carries the number list saved by an earlier read.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSION_REQUEST_CONTACT);
                // The request waits for the answer, so a pull-to-refresh ends here.
                SwipyRefresh = "";
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                queryContacts();
                getpopular_restaurant();
            }
        } else {
            queryContacts();
            getpopular_restaurant();
        }
    }

    /**
     * Builds the card 1 request like trend_api, without the filter flags and with the saved
     * phone-contact list as fb_user_fri; the reply comes back to onString_is_two.
     */
    public void getpopular_restaurant() {
        if (is_offset == 0) {
            rotateloading.start();
        }
        Endpoints.urlactionname = "get_popular_restaurant";
        JSONObject params = new JSONObject();
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("unique_id", facebook_user_detail.getUnique_id());
            params.put("lat", sessionManager.get_latitude());
            params.put("long", sessionManager.get_longitude());
            params.put("offset", page_size * is_offset);
            params.put("distance_offset", distance_offset);
            if (magic) {
                if (!Apputil.isEmpty(sessionManager.get_user_tags())) {
                    params.put("magic_van_enables", sessionManager.get_user_tags());
                } else {
                    params.put("magic_van_enables", "");
                }
                if (!Apputil.isEmpty(sessionManager.get_user_cusine())) {
                    params.put("taste", sessionManager.get_user_cusine());
                } else {
                    params.put("taste", "1");
                }
            } else {
                params.put("magic_van_enables", "");
                params.put("taste", "");
            }
            params.put("facebook_id", sessionManager.get_facebook_profile());

            Log.e("Main_params", "Main_params is: " + params);

            Log.e("mobilenumberlistdsad1","I am here");
            Log.e("mobilenumberlistdsad232","dasdasd"+sessionManager.getUser_mobilenumber_list());
            JSONArray jsonArray=new JSONArray();
            if (!Apputil.isEmpty(sessionManager.getUser_mobilenumber_list())){
                Log.e("mobilenumberlistdsad232",""+sessionManager.getUser_mobilenumber_list());
                 jsonArray = new JSONArray(sessionManager.getUser_mobilenumber_list());
            }else {
                Log.e("mobilenumberlistdsad232","emptyfriends");
            }
            params.put("fb_user_fri",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("mobilenumberlist1dasdsad",""+e.getLocalizedMessage());
        }
        Log.e("mobilenumberlist1",""+params);
        // A JSON failure above still sends whatever fields were added before it.
        new TaskString_two(this, params).execute();
    }

    /**
     * Reads each contact that has a phone number on a background thread, normalises its first
     * number and, once done, saves the list as a JSON array in the session.
     */
    private void queryContacts() {
        final JSONArray api_mobile_userlist = new JSONArray();
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Query q = Contacts.getQuery();
                q.include(Contact.Field.ContactId, Contact.Field.DisplayName, Contact.Field.PhoneNumber,
                        Contact.Field.PhoneNormalizedNumber, Contact.Field.Email);
                q.hasPhoneNumber();
                List<Contact> contacts = q.find();
                for (int i = 0; i < contacts.size(); i++) {
                    String name = contacts.get(i).getDisplayName();
                    String phoneNo = "";
                    if (contacts.get(i).getPhoneNumbers().size() > 0) {
                        phoneNo = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                        // Spaces and hyphens go, one leading zero is dropped, and a number without
                        // "+" gets the user's country code or a fixed default prefix. E.g. "06
                        // 12-34" becomes "061234", then "61234", then that prefix plus "61234".
                        phoneNo=phoneNo.replaceAll("[- ]+","");
                        if (phoneNo.startsWith("0")) {
                            phoneNo = phoneNo.substring(1);
                        }
                        if (!phoneNo.startsWith("+")){
                            if (TextUtils.isEmpty(facebook_user_detail.getCountry_code())) {
                                phoneNo = "+33" + phoneNo;
                            } else {
                                phoneNo = facebook_user_detail.getCountry_code() + phoneNo;
                            }
                        }
                    }
                    Facebook_friends obj = new Facebook_friends();
                    obj.setFriends_facebook_id(phoneNo);
                    obj.setFb_profile_image_url("");
                    obj.setFb_friend_name(name);
                    obj.setFb_friend_name_with_url(phoneNo);
                    obj.setFriends_facebook_id(phoneNo);
                    obj.setPriority(0);

                    // The flag set here stays on the local object; the JSON entry saved for the
                    // server records is_app_user false for every contact.
                    if (array_app_user_name.contains(phoneNo)) {
                        obj.setIs_app_user(true);
                        String value = stringHashMap.get(phoneNo);
                        obj.setFb_friend_name_with_id(value);
                    } else {
                        obj.setIs_app_user(false);
                        obj.setFb_friend_name_with_id(phoneNo);
                    }
                    JSONObject create_obj_sync = new JSONObject();
                    try {
                        create_obj_sync.put("friends_facebook_id", obj.getFriends_facebook_id());
                        create_obj_sync.put("friend_name", obj.getFb_friend_name());
                        create_obj_sync.put("is_app_user", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    api_mobile_userlist.put(create_obj_sync);
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    Log.e("contactlist", "find failed", task.getError());
                }
                sessionManager.setUser_mobilenumber_list(api_mobile_userlist);
                Log.e("mobilenumberlistdsad232", "" + sessionManager.getUser_mobilenumber_list());
                return null;
            }
        });
    }

    /**
     * Guests get the sign-in prompt and no request, and a pull-to-refresh ends. Logged-in users go
     * through the contacts permission check, which issues the request.
     */
    public void popular_api() {
        if (is_login) {
            sign_in_button.setVisibility(View.GONE);
            askForContactPermission();
        } else {
            no_menu.setVisibility(View.VISIBLE);
            no_menu.setText(getResources().getText(R.string.sign_in_empty));
            sign_in_button.setVisibility(View.VISIBLE);
            // No request, so no reply ends a pull-to-refresh.
            SwipyRefresh = "";
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Card 1 reply: the "popular" items go to the People list and the screen is updated inline
     * instead of through commo_result. When nothing came and the list is empty, the invite text
     * replaces the no-data message. The snackbar dismissal and closing GPS run after both success
     * and failure.
     */
    @Override
    public void onString_is_two(String response) {
        Log.e("mobilenumberlist2", "Main_params_url: " + response);
        int current_array = 0;

        if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
            final_restaurantPeople_array_tab.clear();
        }

        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);
                responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                JSONArray restaurantarray = responseobj.getJSONArray("popular");
                current_array = restaurantarray.length();
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);
                    final_restaurantPeople_array_tab.add(obj);
                }
                no_content = current_array == pagecount ? false : true;
                Log.e("Main_params_trend", "Main_params_trend is: " + pagecount + " total :" + final_restaurantPeople_array_tab.size());

            } catch (JSONException e1) {
                Log.e("parsingerror", "" + e1.getMessage());
            }
            final_restaurant_array = final_restaurantPeople_array_tab;

            if (current_array > 0) {
                if (!Apputil.isEmpty(adapter_or_reload)) {
                    Log.e("my_final_restaurantTrend_array", "my_final_restaurantTrend_array" + final_restaurant_array.size());
                    if (SwipyRefresh.equalsIgnoreCase("SwipyRefresh")) {
                        if (final_restaurant_array.size() == 0) {
                            no_menu.setVisibility(View.VISIBLE);
                            no_menu.setText(getResources().getString(R.string.no_data_found));
                            mListView.setVisibility(View.GONE);
                        } else {
                            no_menu.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.setRestaurantList(final_restaurant_array);
                        }
                    } else if (final_restaurant_array.size() != 0 && mAdapter != null) {
                        // A scroll page only notifies the adapter; this branch leaves the list's
                        // visibility as it was.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (final_restaurant_array.size() == 0) {
                        no_menu.setVisibility(View.VISIBLE);
                        no_menu.setText(getResources().getString(R.string.no_data_found));
                        mListView.setVisibility(View.GONE);
                    } else {
                        no_menu.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.setRestaurantList(final_restaurant_array);
                    }
                }
            } else {
                if (final_restaurant_array.size() == 0) {
                    no_menu.setVisibility(View.VISIBLE);
                    no_menu.setText("");
                    fb_image.setVisibility(View.GONE);
                    fb_text.setText(getResources().getText(R.string.menu_InviteFriends));
                } else {
                    Log.e("my_data_emptys", "my_data_empty_zero_else");
                    no_content = true;
                    mAdapter.disable_load();
                }
            }
            loading_pager = true;
            SwipyRefresh = "";
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (rotateloading.isShown()) {
                rotateloading.stop();
            }
            if (magic_van_click) {
                magic_van_click = false;
                timer_magic_ban();
            }
        } else {
            page_failed();
        }
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
        close_GPS();
    }

    /**
     * Empties every tab list and the shown list, then notifies the adapter so the RecyclerView
     * drops its rows; callers reset the paging offsets alongside it.
     */
    public void clear_array() {
        final_restaurantFoodie_array_tab.clear();
        final_restaurantPeople_array_tab.clear();
        final_restaurantBook_array_tab.clear();
        final_restaurantTrend_array_tab.clear();
        final_restaurantDiscount_array_tab.clear();
        final_restaurant_array.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Circular reveal centred below the panel, with the view's diagonal as radius, e.g. 300 x 200
     * px gives 360. Showing grows it from 0 in 300 ms; hiding shrinks it to 0 and sets the panel
     * INVISIBLE only when the animation ends, so it stays visible while shrinking.
     */
    private void revealShow(final View dialogView, boolean reveal) {
        final int w = dialogView.getWidth();
        final int h = dialogView.getHeight();
        final int endRadius = (int) Math.hypot(w, h);

        int cx = (int) (semi_circle.getX() + (semi_circle.getWidth() / 2));
        int cy = (int) (semi_circle.getY()) + semi_circle.getHeight() + 56;

        if (reveal) {
            SupportAnimator revealAnimator =
                    ViewAnimationUtils.createCircularReveal(dialogView, cx, cy, 0, endRadius);
            dialogView.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(300);
            revealAnimator.start();

        } else {
            SupportAnimator anim =
                    ViewAnimationUtils.createCircularReveal(dialogView, cx, cy, endRadius, 0);
            anim.addListener(new SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    dialogView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel() {
                }

                @Override
                public void onAnimationRepeat() {
                }
            });
            anim.setDuration(300);
            anim.start();
        }
    }

    /**
     * Requests both storage permissions through PermissionHelper with request code 100; the system
     * answer returns through onRequestPermissionsResult, which forwards it to the helper. A grant
     * opens the camera dialog for a logged-in user, else the login dialog; denials are only
     * logged.
     */
    private void permission_pic() {
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.e("permission_TAG", "onPermissionGranted() called");
                if (is_login) {
                    Camera_dialog = new Camera_dialog(Landing_page.this, "new_restaurant", "", "");
                    Camera_dialog.show(getFragmentManager(), "camera dialog");
                    show_menu_add_hide_arc();
                } else {
                    login_popup("camera");
                }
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Contacts answers are handled here; every other request code goes to the storage
        // permission helper when one exists. The base class is called in every case.
        switch (requestCode) {
            // A denial does nothing.
            case PERMISSION_REQUEST_CONTACT: {
                Log.e("requestedcontacts", "" + PackageManager.PERMISSION_GRANTED);
                Log.e("requestedcontacts", "" + PackageManager.PERMISSION_DENIED);
                Log.e("requestedcontacts", "" + PackageManager.PERMISSION_DENIED);
                // After a grant, contacts are read in the background and popular_api runs 3 s
                // later, giving the read time to save its list; the wait is by time, not by
                // completion.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryContacts();
                    Runnable r = new Runnable() {
                        public void run() {
                            popular_api();
                        }
                    };
                    new Handler().postDelayed(r, 3000);
                }
                break;
            }
            default: {
                if (permissionHelper != null) {
                    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears the invite flag first so the dialog shows once per setting. Choosing the contacts
     * entry logs an event and opens Invite_activity_new; Close only dismisses.
     */
    public void invite_popup() {
        sessionManager.set_fb_invite("");
        final CharSequence[] items = {getResources().getString(R.string.pop_contact)};
        AlertDialog.Builder builder = new AlertDialog.Builder(Landing_page.this);
        builder.setTitle(Html.fromHtml("<font color='#222222'>" + getResources().getString(R.string.menu_InviteFriends) + "</font>"));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.pop_fb))) {
                    Apputil.FBAppEventsLogger(getApplicationContext(), "invite_friends_fb");
                    String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
                    String previewImageUrl = "https://www.restaurant-app.example/images/app_logo.png";
                    if (AppInviteDialog.canShow()) {
                        AppInviteContent content = new AppInviteContent.Builder()
                                .setApplinkUrl(appLinkUrl)
                                .setPreviewImageUrl(previewImageUrl)
                                .build();
                        AppInviteDialog.show(Landing_page.this, content);
                    }
                    dialog.dismiss();
                } else if (items[item].equals(getResources().getString(R.string.pop_contact))) {
                    Apputil.FBAppEventsLogger(getApplicationContext(), "invite_friends_msg");
                    Intent i = new Intent(getApplicationContext(), Invite_activity_new.class);
                    startActivity(i);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * More than five whole minutes since the last onPause resets the location and starts a fresh
     * Landing_page in place of this one, which re-reads the GPS in onCreate. toMinutes truncates, so 5 min 59 s gives 5
     * and triggers nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.e("onresume_landing", "onresume_landing");
        long oldTimeMillis = sessionManager.get_millisecond();
        long currentTimeMillis = System.currentTimeMillis();
        long diffInMs = currentTimeMillis - oldTimeMillis;
        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diffInMs);
        Log.e("millisecond", "millisecond:diffInMin " + diffInMin);
        if (diffInMin > 5) {
            sessionManager.set_latitude("0.0");
            startActivity(new Intent(getApplicationContext(), Landing_page.class));
            finish();
        }

        if (rotateloading.isShown()) {
            rotateloading.stop();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A bookmark change made on another screen is applied here: the saved tab position indexes
        // final_restaurant_array, "true" sets the bookmark and any other value clears it, then the
        // hand-off value is emptied.
        if (!Apputil.isEmpty(sessionManager.get_bookmark_resume())) {

            if (!Apputil.isEmpty(sessionManager.get_tab_position())) {

                // The stored position must be a number within final_restaurant_array's size, or
                // this lookup throws.
                int pos_is = Integer.parseInt(sessionManager.get_tab_position());
                if (sessionManager.get_bookmark_resume().equalsIgnoreCase("true")) {
                    final_restaurant_array.get(pos_is).setIs_bookmarked(true);
                } else {
                    final_restaurant_array.get(pos_is).setIs_bookmarked(false);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                sessionManager.set_bookmark_resume("");
            }
        }

        // A request to refresh the drawer icon is consumed once, then the icon follows the badge
        // counts as in drawable_notfication.
        if (sessionManager.get_navbar_status().equalsIgnoreCase("navbar_status_show")) {
            sessionManager.set_navbar_status("");
            if (sessionManager.get_news_badge() != 0 || sessionManager.get_ticket_badge() != 0) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu_noti, getApplicationContext().getTheme());
                toggle.setHomeAsUpIndicator(drawable);
            } else {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu, getApplicationContext().getTheme());
                toggle.setHomeAsUpIndicator(drawable);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stores the pause time that onResume compares against, and closes GPS while the screen is
        // away.
        super.onPause();
        close_GPS();
        long currentTimeMillis = System.currentTimeMillis();
        sessionManager.set_millisecond(currentTimeMillis);
    }

    /**
     * Quick-filter cards: binding colours the selected card's title and loads its drawable by name
     * from card_image.
     */
    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
        private String[] titles;

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView hori_tittle_view;
            private ImageView hori_img_view;
            private CardView hori_card_view;

            ViewHolder(View v) {
                super(v);
                hori_tittle_view = (TextView) v.findViewById(R.id.hori_tittle_view);
                hori_img_view = (ImageView) v.findViewById(R.id.hori_img_view);
                hori_card_view = (CardView) v.findViewById(R.id.hori_card_view);
            }
        }

        public HorizontalAdapter(String[] data) {
            this.titles = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String title = titles[position];
            holder.hori_tittle_view.setText(title);
            holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.font_3));
            if (position == my_position) {
                holder.hori_tittle_view.setTextColor(getResources().getColor(R.color.desaturated_red));
            }
            String uri = card_image[position];
            // getIdentifier with a null type accepts the "@drawable/name" form, so card_image
            // entries must keep that form.
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            Drawable res = getResources().getDrawable(imageResource);
            holder.hori_img_view.setImageDrawable(res);
            // A card click resets paging and lists, sets my_position, requests the new filter,
            // records the tab name and an analytics event, swaps card_image to light up this card,
            // and re-binds all cards so the title colour follows too.
            holder.hori_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    distance_offset = 0;
                    is_offset = 0;
                    clear_array();
                    adapter_or_reload = "";
                    mListView.setVisibility(View.GONE);
                    Log.e("pos", "pos: " + position);
                    if (position == 0) {
                        my_position = 0;
                        trend_api();
                        sessionManager.set_tab_name_new("Fooders");
                        Apputil.FBAppEventsLogger(getApplicationContext(), "quick filter fooders");
                        card_image = new String[]{"@drawable/one_red", "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_grey"};
                        Toast.makeText(mcontext, getResources().getString(R.string.tab_fooders), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 1) {
                        my_position = 1;
                        popular_api();
                        sessionManager.set_tab_name_new("popular");
                        Apputil.FBAppEventsLogger(getApplicationContext(), "quick filter popular");
                        card_image = new String[]{"@drawable/one_grey", "@drawable/two_red", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_grey"};
                        Toast.makeText(mcontext, getResources().getString(R.string.tab_recom), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 2) {
                        my_position = 2;
                        trend_api();
                        sessionManager.set_tab_name_new("book");
                        Apputil.FBAppEventsLogger(getApplicationContext(), "quick filter book");
                        card_image = new String[]{"@drawable/one_grey", "@drawable/two_grey", "@drawable/five_red", "@drawable/four_grey", "@drawable/three_grey"};
                        Toast.makeText(mcontext, getResources().getString(R.string.tab_book), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 3) {
                        my_position = 3;
                        trend_api();
                        sessionManager.set_tab_name_new("trend");
                        Apputil.FBAppEventsLogger(getApplicationContext(), "quick filter trend");
                        card_image = new String[]{"@drawable/one_grey", "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_red", "@drawable/three_grey"};
                        Toast.makeText(mcontext, getResources().getString(R.string.tab_trend), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    } else if (position == 4) {
                        my_position = 4;
                        trend_api();
                        sessionManager.set_tab_name_new("discount");
                        Apputil.FBAppEventsLogger(getApplicationContext(), "quick filter discount");
                        card_image = new String[]{"@drawable/one_grey", "@drawable/two_grey", "@drawable/five_grey", "@drawable/four_grey", "@drawable/three_red"};
                        Toast.makeText(mcontext, getResources().getString(R.string.tab_offer), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    /**
     * Pager adapter whose tab count comes from the caller; positions 0 and 1 wrap the Fooders and
     * People lists, 2 a RestaurantFragment, and any other position returns null. magic is read
     * when each fragment is made, so a later toggle does not reach fragments already created.
     */
    class Menu_adapter extends FragmentStatePagerAdapter {
        int mNumofTabs;

        public Menu_adapter(android.support.v4.app.FragmentManager fm, int NumofTabs) {
            super(fm);
            this.mNumofTabs = NumofTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new RestaurantFragment_tab("trending_restaurants", magic,
                            final_restaurantFoodie_array_tab);
                    break;

                case 1:
                    fragment = new RestaurantFragment_tab("popular_among_my_friends", magic,
                            final_restaurantPeople_array_tab);
                    break;

                case 2:
                    fragment = new RestaurantFragment("recommended_to_me", magic);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumofTabs;
        }
    }
}
