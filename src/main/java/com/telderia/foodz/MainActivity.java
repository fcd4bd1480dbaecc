/*
 * Builds the home screen: a toolbar with a drawer toggle, a drawer with the user's profile header,
 * a menu list and an expandable feedback group, and a tabbed pager of restaurant lists. On start
 * it loads restaurants in one of two ways. When the session's Facebook flag is set, it first
 * fetches the user's Facebook friends and then calls trend_popular_api; otherwise it calls
 * trend_popular_api at once. The trending reply fills final_restaurantTrend_array_tab. For
 * logged-in users, popular_api then fills final_restaurantPeople_array_tab, and only after that is
 * a new Menu_adapter attached to hand both lists to the tab fragments. The magic wand flips
 * `magic`, which changes the request parameters and is passed to each new fragment.
 */
package com.telderia.foodz;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.master.permissionhelper.PermissionHelper;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telderia.foodz.Adapter.MenuAdapter;
import com.telderia.foodz.BroadcastReceiver.GpsInterface;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Search.MaterialSearchView;
import com.telderia.foodz.Task.TaskString_one;
import com.telderia.foodz.Task.Task_Restaurant_People_among;
import com.telderia.foodz.Task.Task_Restaurant_Trend;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerPeopleAmong;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener
        , GpsInterface, RequestString_one, RestarauntCallbackListenerTrend, RestarauntCallbackListenerPeopleAmong {

    Toolbar toolbar;
    DrawerLayout drawer;

    CircularImageView img_profile;
    TextView username;
    TextView useremailid;
    ImageView search_icon;

    ImageView img_magic_van;
    com.victor.loading.rotate.RotateLoading img_magic_van_loading;

    TabLayout tabs;

    ListView listView;

    MenuAdapter adapter;
    Spinner category;

    ExpandableListView expand_menu;
    /**
     * Group titles for the expandable drawer menu; onCreate must add them before createCollection
     * runs, because createCollection builds a child list only for the groups already here.
     */
    List<String> groupList = new ArrayList<String>();
    /**
     * Maps each group title to its child rows, in insertion order; built by createCollection and
     * read by ExpandableListAdapter.
     */
    Map<String, List<String>> childCollection;
    /**
     * Scratch list that loadChild replaces with a new list on every call, so each group in
     * childCollection gets its own list object.
     */
    List<String> childList;

    ViewPager view_page;

    com.victor.loading.rotate.RotateLoading rotateloading;

    MaterialSearchView searchView;

    private Fragment myFragmentContainer;
    public com.master.permissionhelper.PermissionHelper permissionHelper;
    Drawable drawable;

    /**
     * Read once in onCreate; decides whether the header and the wand open the login dialog, and
     * whether the popular list is fetched after the trending one.
     */
    boolean is_login;

    /**
     * Wand state. When true, the request sends the user's tags and cuisine; each fragment created
     * by Menu_adapter receives the value current at that moment.
     */
    boolean magic = false;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();

    /**
     * Push extra; when it is not empty, the session's Facebook flag is set so that onCreate takes
     * the friends-fetch path before loading restaurants.
     */
    String from_push;
    /**
     * Keys of the form name + "_" + picture url, one per friend returned by /me/friends;
     * method_Fb_frilist tests against them to mark friends who use the app.
     */
    ArrayList<String> array_app_user_name = new ArrayList<>();
    /**
     * Same keys as array_app_user_name, each mapped to that friend's Facebook id.
     */
    HashMap <String,String> stringHashMap = new HashMap<String, String>();
    Menu_adapter adapter_is;

    /**
     * Page index; requests send offset = page_size * is_offset, so with page_size 20 and is_offset
     * 0 the offset is 0, and is_offset 2 would give 40. Nothing in this class changes these
     * values.
     */
    int is_offset = 0;
    int page_size = 20;
    int distance_offset = 0;
    ActionBarDrawerToggle toggle;
    /**
     * Lists handed to the tab-0 and tab-1 fragments; each reply clears and refills them in place,
     * so the fragments keep the same list objects.
     */
    public ArrayList<Restaurant> final_restaurantTrend_array_tab = new ArrayList<Restaurant>();
    public ArrayList<Restaurant> final_restaurantPeople_array_tab = new ArrayList<Restaurant>();

    /**
     * Set by a wand tap so that the reply handler which ends the reload calls timer_magic_ban
     * once, then clears the flag.
     */
    boolean magic_van_click  =false   ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate and before method_Fb_apuser makes
        // Graph requests later in this method.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Apputil.report_bug(this);
        setContentView(R.layout.activity_main);

        // The stored user details fill the drawer header and supply the user ids sent with every
        // restaurant request.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();
        is_login = sessionManager.isLoggedIn();

        // Extras are null when the activity is started with none, so the push value is read only
        // inside this check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_push = extras.getString("from_push");
            if(!Apputil.isEmpty(from_push)){
                sessionManager.setFacebook_api_hit(true);
            }
        }

        // Clears these session markers to empty strings on each new start of this screen.
        sessionManager.set_navpage("");
        sessionManager.set_bookmark_refresh("");
        sessionManager.set_bookmark_back("");

        // The shared static lists are emptied so that no rows from a previous load remain; the
        // wand tap does the same before a reload.
        RestaurantFragment.final_restaurantTrend_array.clear();
        RestaurantFragment.final_restaurantPeople_array.clear();
        Search_list.final_restaurantSearch_array.clear();
        close_GPS();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The default drawer indicator is turned off so that the custom drawable shows; because of
        // that, the click listener below opens and closes the drawer itself.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);


        // The menu icon gets the notification variant if either the news or the ticket badge is
        // non-zero; onResume repeats this check when the session asks for it.
        if(sessionManager.get_news_badge() == 0 && sessionManager.get_ticket_badge() == 0){
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu, getApplicationContext().getTheme());
            toggle.setHomeAsUpIndicator(drawable);
        }else{
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu_noti, getApplicationContext().getTheme());
            toggle.setHomeAsUpIndicator(drawable);
        }

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isDrawerVisible(Gravity.START)){
                    drawer.closeDrawer(Gravity.START);
                }else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });


        img_profile = (CircularImageView) findViewById(R.id.img_profile);
        username = (TextView) findViewById(R.id.username);
        useremailid = (TextView) findViewById(R.id.useremailid);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        img_magic_van = (ImageView) findViewById(R.id.img_magic_van);
        img_magic_van_loading = (com.victor.loading.rotate.RotateLoading) findViewById(R.id.img_magic_van_loading);

        tabs = (TabLayout) findViewById(R.id.tab_layout);
        RelativeLayout header_View = (RelativeLayout) findViewById(R.id.header);

        listView = (ListView)findViewById(R.id.listitem);
        expand_menu = (ExpandableListView)findViewById(R.id.expand_menu);
        view_page = (ViewPager) findViewById(R.id.pager);
        rotateloading = (com.victor.loading.rotate.RotateLoading) findViewById(R.id.rotateloading);

        // Picasso shows the placeholder image while loading and the same image if the load fails;
        // with no stored picture the view keeps its layout default.
        if(!Apputil.isEmpty(facebook_user_detail.getProfile_picture())) {
            Picasso.with(getApplicationContext()).load(facebook_user_detail.getProfile_picture()).placeholder(R.drawable.image).error(R.drawable.image).into(img_profile);
        }

        if(!Apputil.isEmpty(facebook_user_detail.getFirst_name())) {
            username.setText(facebook_user_detail.getFirst_name());
        }else{
            username.setText(getResources().getString(R.string.welcomeguest));
        }

        if(!Apputil.isEmpty(facebook_user_detail.getEmail())) {
            useremailid.setText(facebook_user_detail.getEmail());
        }else{
            useremailid.setText("");
        }

        // Tapping the header opens the profile for a logged-in user, or the login dialog with key
        // "profile" for a guest.
        header_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(is_login) {
                    Intent i = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivity(i);
                }else{
                    login_popup("profile");
                }

            }
        });

        // The single group is added first because createCollection iterates over groupList.
        groupList.add(getResources().getString(R.string.feedback));
        createCollection();

        // After the adapter is set, the list is given the summed height of its rows so that every
        // menu row shows inside the drawer.
        adapter = new MenuAdapter(this,getResources().getStringArray(R.array.menuitem), getResources().getStringArray(R.array.menuitem_img),drawer);
        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listView);

        final ExpandableListAdapter expListAdapter =
                new ExpandableListAdapter(
                        this, groupList, childCollection);
        expand_menu.setAdapter(expListAdapter);

        // The height is recomputed for the state the group will have after this click; returning
        // false lets the list expand or collapse the group itself.
        expand_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                return false;
            }
        });

        // The drawer closes first, then the tapped child's text is matched, ignoring case, against
        // the two menu strings to pick the screen to open; any other text opens nothing.
        expand_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                drawer.closeDrawer(Gravity.START);
                String selected = (String) expListAdapter.getChild(groupPosition, childPosition);
                if(selected.equalsIgnoreCase(getResources().getString(R.string.menu_Contact_us))){
                    Intent i = new Intent(getApplicationContext(), Feedback.class);
                    startActivity(i);
                }else if(selected.equalsIgnoreCase(getResources().getString(R.string.menu_Suggest_restaurant))){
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

        // For a logged-in user the wand swaps its icon for a spinner, clears the static lists,
        // flips magic and reloads; a guest gets the login dialog with key "magic_wand".
        img_magic_van.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_login) {
                    img_magic_van.setVisibility(View.GONE);
                    img_magic_van_loading.start();
                    magic_van_click =true;

                    RestaurantFragment.final_restaurantTrend_array.clear();
                    RestaurantFragment.final_restaurantPeople_array.clear();
                    Search_list.final_restaurantSearch_array.clear();

                    // Both tabs are reset to grey, then the selected one is coloured red, so the
                    // icons match the selection before the reload.
                    tabs.getTabAt(0).setIcon(R.drawable.trend_grey);
                    tabs.getTabAt(1).setIcon(R.drawable.remo_grey);
                    if (tabs.getSelectedTabPosition() == 0) {
                        tabs.getTabAt(0).setIcon(R.drawable.trend_red);
                    }else if (tabs.getSelectedTabPosition() == 1){
                        tabs.getTabAt(1).setIcon(R.drawable.remo_red);
                    }

                    // Flips the wand state; the new value goes into the request parameters built
                    // by trend_popular_api.
                    magic = magic ? false : true;
                    trend_popular_api();
                    // Keeps the pager on the tab that was selected when the wand was tapped.
                    view_page.setCurrentItem(tabs.getSelectedTabPosition());
                }else{
                    login_popup("magic_wand");
                }
            }
        });

        // The tabs are added here, before any reply arrives, so tabs.getTabCount() is 2 when a
        // reply builds Menu_adapter, and the pager shows positions 0 and 1.
        tabs.addTab(tabs.newTab().setIcon(R.drawable.trend_red));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.remo_grey));
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);


        // When the Facebook flag is set, the friend list is fetched first and method_Fb_frilist
        // then calls trend_popular_api; otherwise restaurants load at once.
        if (sessionManager.getFacebook_api_hit()){
            method_Fb_apuser();
        }else{
            trend_popular_api();
        }


        // Swiping the pager moves the tab selection; selecting a tab moves the pager and recolours
        // the icons, with only the selected tab red.
        view_page.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("getPosition", "getPosition: onTabSelected "+tab.getPosition());
                view_page.setCurrentItem(tab.getPosition());
                tabs.getTabAt(0).setIcon(R.drawable.trend_grey);
                tabs.getTabAt(1).setIcon(R.drawable.remo_grey);
                if(tab.getPosition()==0){
                    tab.setIcon(R.drawable.trend_red);
                }else if(tab.getPosition()==1){
                    tab.setIcon(R.drawable.remo_red);
                }else if(tab.getPosition()==2){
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

        // Places the group arrow near the right edge; with a width of 1080 px and density 3, the
        // bounds are 1080 - 150 = 930 to 1080 - 30 = 1050. Below API 18 the absolute setter is
        // used, and from 18 on the relative one.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (Build.VERSION.SDK_INT < 18) {
            expand_menu.setIndicatorBounds(width - GetPixelFromDips(50f), width - GetPixelFromDips(10f));
        } else {
            expand_menu.setIndicatorBoundsRelative(width - GetPixelFromDips(50f), width - GetPixelFromDips(10f));
        }

        if (Build.VERSION.SDK_INT < 18) {
            expand_menu.setIndicatorBounds(width - GetPixelFromDips(50f), width - GetPixelFromDips(10f));
        } else {
            expand_menu.setIndicatorBoundsRelative(width - GetPixelFromDips(50f), width - GetPixelFromDips(10f));
        }

    }

    /**
     * The login_key value is passed to the dialog as "key_login". The callers here pass "profile" and
     * "magic_wand".
     */
    private void login_popup(String login_key){
        // Uses the framework fragment manager from android.app, not the support one that
        // Menu_adapter uses.
        FragmentManager fm = getFragmentManager();
        LoginActivity dialogFragment = new LoginActivity ();
        Bundle args = new Bundle();
        args.putString("key_login", login_key);
        dialogFragment.setArguments(args);
        dialogFragment.show(fm, "Sample Fragment");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when permissionHelper has been set; nothing in this class
        // assigns it.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After 500 ms, on the UI thread, sets the wand icon to red or grey by the current magic
     * value, logs the matching event, stops the spinner and shows the icon again. The timer runs
     * on a background thread, so the view changes are posted with runOnUiThread.
     */
    public void timer_magic_ban(){
        final Timer[] t = new Timer[1];

        t[0] = new Timer();
        t[0].schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(magic){
                            Apputil.FBAppEventsLogger(getApplicationContext(),"magic_wand_enable");
                            img_magic_van.setImageDrawable(getResources().getDrawable(R.drawable.magic_red));
                        }else{
                            Apputil.FBAppEventsLogger(getApplicationContext(),"magic_wand_disable");
                            img_magic_van.setImageDrawable(getResources().getDrawable(R.drawable.magic_grey));
                        }
                        img_magic_van_loading.stop();
                        img_magic_van.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adapter != null)
            adapter.notifyDataSetChanged();

        // The badge icon is refreshed only when the session holds "navbar_status_show"; the status
        // is cleared first, so the refresh happens once per request.
        if(sessionManager.get_navbar_status().equalsIgnoreCase("navbar_status_show")){
            sessionManager.set_navbar_status("");

            if(sessionManager.get_news_badge() == 0 && sessionManager.get_ticket_badge() == 0){
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu, getApplicationContext().getTheme());
                toggle.setHomeAsUpIndicator(drawable);
            }else{
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.menu_noti, getApplicationContext().getTheme());
                toggle.setHomeAsUpIndicator(drawable);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts dips to pixels, rounded to the nearest whole number: 50 dp at density 2.625 gives
     * 131.25 + 0.5 = 131.75, which truncates to 131.
     */
    public int GetPixelFromDips(float pixels) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }


    /**
     * Every group gets its own list of the same two children, Contact us and Suggest restaurant.
     */
    private void createCollection() {

        String[] childItems = { getResources().getString(R.string.menu_Contact_us),
                getResources().getString(R.string.menu_Suggest_restaurant)};

        childCollection = new LinkedHashMap<String, List<String>>();

        for (String group : groupList) {
            loadChild(childItems);

            childCollection.put(group, childList);
        }
    }

    /**
     * Computes the height the list will have once the clicked group toggles. It always counts each
     * group header, and counts a group's children when that group is expanded and not clicked, or
     * collapsed and clicked. For example, with one collapsed group that is clicked, the total is
     * the header plus its two children. If the sum is below 10 px, 400 px is used instead.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter)
                listView.getExpandableListAdapter();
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
                    // Zero-size layout params give the child view layout params before measure is
                    // called on it.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is counted between each pair of groups, so one group adds no divider height.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 400;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void loadChild(String[] items) {
        childList = new ArrayList<String>();
        for (String item : items)
            childList.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Sets a ListView's height to the sum of its measured rows plus the dividers between them; for
     * example, 5 rows of 48 px with 1 px dividers give 240 + 4 = 244 px. With no adapter nothing
     * changes. The previous row view is passed back in for reuse.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                view = listAdapter.getView(i, view, listView);
                // Only the first view gets layout params; later calls may reuse that same view
                // through convertView.
                if (i == 0) view.setLayoutParams
                        (new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Confirms before leaving; OK starts the home screen, which puts this app in the background
     * without finishing the activity.
     */
    public void Exit_app(final Context context){
        AlertDialog.Builder alert_build = new AlertDialog.Builder(context);
        alert_build.setTitle(getResources().getString(R.string.exit));
        alert_build.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        alert_build.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert_show = alert_build.create();
        alert_show.show();
    }

    @Override
    public void call_GPS(String gps_is) {

    }
    /**
     * Stops location updates through a new GPSService bound to this activity; onCreate calls it on
     * every start.
     */
    public void close_GPS(){
        GPSService gpsService = new GPSService(this);
        gpsService.closeGPS();
    }
    /**
     * With GPS on, the current position is read and saved to the session as strings, which
     * trend_popular_api and popular_api then send as lat and long. With GPS off, a dialog that
     * cannot be cancelled sends the user to the location settings.
     */
    public void call_zero_lati_long(){
        if (Apputil.GPS_status()) {
            Log.e("EnableGPS_true", "EnableGPS_true");

            GPSService gpsService = new GPSService(this);
            gpsService.getLocation();
            Log.e("EnableGPS_latitude", "EnableGPS_latitude is: " + Apputil.getcurrent_latitude(this));
            Log.e("EnableGPS_longitude", "EnableGPS_longitude is: " + Apputil.getcurrent_longitude(this));

            sessionManager.set_latitude(String.valueOf(Apputil.getcurrent_latitude(this)));
            sessionManager.set_longitude(String.valueOf(Apputil.getcurrent_longitude(this)));
        } else {
            Log.e("EnableGPS_false", "EnableGPS_false");
            android.app.AlertDialog.Builder mAlertDialog = new android.app.AlertDialog.Builder(this);
            mAlertDialog.setTitle(getResources().getString(R.string.location_enable)).setCancelable(false)
                    .setMessage(getResources().getString(R.string.location_service))
                    .setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * True for 2 seconds after the first back press outside the drawer; a second press in that
     * window opens the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, so the exit logic runs only when the drawer
        // is closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
               if (doubleBackToExitPressedOnce) {
                   Intent intent = new Intent(Intent.ACTION_MAIN);
                   intent.addCategory(Intent.CATEGORY_HOME);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivity(intent);
               }
            // The flag is set again and the snackbar shown even on the press that opened the home
            // screen; the delayed runnable clears it 2000 ms later.
            doubleBackToExitPressedOnce = true;
            Snackbar.make(drawer,  getResources().getString(R.string.exit_back), Snackbar.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }

    /* Facebook call backs*/
    public void method_Fb_apuser(){
        // Shows the loading overlay, which the reply chain hides in method_Fb_frilist, then asks
        // /me/friends for name and picture with a limit of 5000. Each friend is stored under the
        // key name + "_" + url in both collections. The callback moves on to method_Fb_frilist
        // even when parsing fails.
        Log.e("my_fb_friends_start","my_fb_friends_start");

        Apputil.showloading(this);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {

                            JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);

                                //Getting object data from the json
                                JSONObject picture = graphobject.getJSONObject("picture");
                                JSONObject url = picture.getJSONObject("data");
                                String graphid = graphobject.getString("id");
                                String graphname = graphobject.getString("name");
                                String graphurl = url.getString("url");

                                array_app_user_name.add(graphobject.getString("name")+"_"+url.getString("url"));
                                stringHashMap.put(graphobject.getString("name")+"_"+url.getString("url"),graphobject.getString("id"));
                            }

                        } catch (Exception e) {
                        }

                        method_Fb_frilist();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture");
        parameters.putString("limit","5000");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Builds the friend array that the restaurant requests send as fb_user_fri, from
     * /me/taggable_friends. A friend whose name_url key was seen in /me/friends gets their id and
     * is_app_user true; any other friend gets the key itself as id and false. The callback then
     * saves the array to the session, clears the Facebook flag so that later starts skip this
     * fetch, hides the loading overlay and loads restaurants.
     */
    public void  method_Fb_frilist(){
        final JSONArray api_friend_array = new JSONArray();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONArray graphArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < graphArray.length(); i++) {
                                JSONObject graphobject = graphArray.getJSONObject(i);

                                //Getting object data from the json
                                JSONObject picture = graphobject.getJSONObject("picture");
                                JSONObject url = picture.getJSONObject("data");
                                JSONObject create_obj = new JSONObject();
                                // Matching uses the name plus the picture url, so two friends with
                                // the same name are told apart by their pictures.
                                if(array_app_user_name.contains(graphobject.getString("name")+"_"+url.getString("url"))){
                                    String value = stringHashMap.get(graphobject.getString("name")+"_"+url.getString("url"));
                                    create_obj.put("friends_facebook_id",value);
                                    create_obj.put("is_app_user",true);
                                }else{
                                    create_obj.put("friends_facebook_id",graphobject.getString("name")+"_"+url.getString("url"));
                                    create_obj.put("is_app_user",false);
                                }
                                api_friend_array.put(create_obj);
                            }

                        } catch (Exception e) {
                        }

                        // Saved even if parsing stopped part way, so the array holds whatever
                        // entries were built before the error.
                        sessionManager.setFacebook_friends_name_id(api_friend_array);
                        sessionManager.setFacebook_api_hit(false);

                        Apputil.hideloading();
                        trend_popular_api();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,middle_name,name,picture");
        parameters.putString("limit","5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends the user's ids and the given friend array to the "my_fb_friends" action through
     * TaskString_one; the reply arrives in onString_is_one. With no connection, the network
     * message is shown and no request is made.
     */
    public void my_fb_friends(JSONArray api_friend_array_params){

        Log.e("my_fb_friends_end","my_fb_friends_end");
            if (Apputil.checkInternetConnection()) {
                // The static action name is set before the task is created and run.
                Endpoints.urlactionname = "my_fb_friends";
                JSONObject params = new JSONObject();
                try {
                    params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                    params.put("tbl_user_profileunique_id", facebook_user_detail.getUnique_id());
                    Log.e("my_fb_friends_apistart","my_fb_friends_apistart"+api_friend_array_params.length());
                    Log.e("api_friend_array_params","api_friend_array_params"+api_friend_array_params);
                    params.put("fbfriend",api_friend_array_params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new TaskString_one(this, params).execute();
            } else {
                Apputil.No_network_connection(this);
            }
    }

    @Override
    public void onString_is_one(String response) {

        Log.e("my_fb_friends_apiend","my_fb_friends_apiend");

        Apputil.hideloading();
        trend_popular_api();

    }

    /**
     * Starts the spinner and requests the trending list; the reply arrives in
     * onGetRestaurants_trend. With magic on, the user's tags are sent, or "" when none are stored,
     * and the user's cuisine, or "1" when none is stored. With magic off, both are "".
     */
    public void trend_popular_api(){

        rotateloading.start();
        JSONObject params = new JSONObject();
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("unique_id", facebook_user_detail.getUnique_id());
            params.put("lat", sessionManager.get_latitude());
            params.put("long", sessionManager.get_longitude());
            params.put("offset",page_size*is_offset);
            params.put("distance_offset",distance_offset);

            if(magic){
                if(!Apputil.isEmpty(sessionManager.get_user_tags())){
                    params.put("magic_van_enables",sessionManager.get_user_tags());
                }else{
                    params.put("magic_van_enables","");
                }

                if(!Apputil.isEmpty(sessionManager.get_user_cusine())){
                    params.put("taste",sessionManager.get_user_cusine());
                }else{
                    params.put("taste","1");
                }

            }else{
                params.put("magic_van_enables","");
                params.put("taste","");
            }

            params.put("facebook_id",sessionManager.get_facebook_profile());

            Log.e("Main_params","Main_params is: "+params);

            JSONArray jsonArray = new JSONArray();
            // The friend array is stored in the session as text and parsed back here; when none is
            // stored, an empty array is sent. Invalid text throws JSONException, which skips the
            // rest of the block and sends the request without fb_user_fri.
            if(!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())){
                jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
            }
            params.put("fb_user_fri",jsonArray);
            Log.e("Main_params_fri","Main_params_fri is: "+params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new Task_Restaurant_Trend(this, params,"get_trending_restaurant").execute();
    }

    @Override
    public void onGetRestaurants_trend(String response) {
        // The reply replaces the rows of this activity's final_restaurantTrend_array_tab, which
        // is the list handed to the tab-0 fragment.
        final_restaurantTrend_array_tab.clear();
        if (response != null) {

            try {
                JSONObject responseobj = new JSONObject(response);

                // is_more and pagecount are read only for logging; if either key or "trending" is
                // missing, the JSONException skips the loop and the list stays empty.
                int is_more = responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                Log.e("is_more","is_more : "+is_more);
                Log.e("pagecount","pagecount : "+pagecount);
                // Getting JSON Array node
                JSONArray restaurantarray = responseobj.getJSONArray("trending");
                Log.e("Main_params","Main_params_len: "+restaurantarray.length());
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);

                    // Each row is mapped to a Restaurant by Gson from that row's JSON text.
                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);

                    final_restaurantTrend_array_tab.add(obj);

                }

            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }
        }
        // Logged-in users need the popular list as well, so the pager is built in
        // onGetRestaurants_peopleamong once both lists are in. Guests get the pager now with
        // an empty popular list. A failed request goes on the same way, with no rows.
        if(is_login){
            popular_api();
        }else{
            RestaurantFragment_tab.final_restaurantPeople_array.clear();

            adapter_is = new Menu_adapter(getSupportFragmentManager(), tabs.getTabCount());
            view_page.setAdapter(adapter_is);


            rotateloading.stop();
            if(magic_van_click){
                magic_van_click = false;
                timer_magic_ban();
            }
        }
    }
    /**
     * Requests the popular list with the same parameters that trend_popular_api sends; the reply
     * arrives in onGetRestaurants_peopleamong.
     */
    public void popular_api(){
        JSONObject params = new JSONObject();
        try {
            params.put("hasura_userid", facebook_user_detail.getHasura_userid());
            params.put("unique_id", facebook_user_detail.getUnique_id());
            params.put("lat", sessionManager.get_latitude());
            params.put("long", sessionManager.get_longitude());
            params.put("offset",page_size*is_offset);
            params.put("distance_offset",distance_offset);

            if(magic){
                if(!Apputil.isEmpty(sessionManager.get_user_tags())){
                    params.put("magic_van_enables",sessionManager.get_user_tags());
                }else{
                    params.put("magic_van_enables","");
                }

                if(!Apputil.isEmpty(sessionManager.get_user_cusine())){
                    params.put("taste",sessionManager.get_user_cusine());
                }else{
                    params.put("taste","1");
                }

            }else{
                params.put("magic_van_enables","");
                params.put("taste","");
            }

            params.put("facebook_id",sessionManager.get_facebook_profile());

            Log.e("Main_params","Main_params is: "+params);

            JSONArray jsonArray = new JSONArray();
            if(!Apputil.isEmpty(sessionManager.getFacebook_friends_name_id())){
                jsonArray = new JSONArray(sessionManager.getFacebook_friends_name_id());
            }
            params.put("fb_user_fri",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new Task_Restaurant_People_among(this, params,"get_popular_restaurant").execute();
    }
    @Override
    public void onGetRestaurants_peopleamong(String response) {
        // Clears and refills the popular list the same way the trending reply does, reading the
        // "popular" array; a missing key leaves the list empty.
        final_restaurantPeople_array_tab.clear();
        if (response != null) {
            try {
                JSONObject responseobj = new JSONObject(response);

                int is_more = responseobj.getInt("is_more");
                int pagecount = responseobj.getInt("pagecount");
                Log.e("is_more","is_more : "+is_more);
                Log.e("pagecount","pagecount : "+pagecount);
                // Getting JSON Array node
                JSONArray restaurantarray = responseobj.getJSONArray("popular");
                Log.e("Main_params","Main_params_len: "+restaurantarray.length());
                for (int i = 0; i < restaurantarray.length(); i++) {
                    JSONObject restaurantobj = restaurantarray.getJSONObject(i);

                    Gson gson = new Gson();
                    Restaurant obj = gson.fromJson(restaurantobj.toString(), Restaurant.class);

                    final_restaurantPeople_array_tab.add(obj);

                }

            } catch (JSONException e) {
                Log.e("parsingerror", "" + e.getMessage());
            }
        }
        // A new adapter is set rather than notifying the old one, so the fragments are created
        // again with the current lists and the current magic value, also after a failed request.
        adapter_is = new Menu_adapter(getSupportFragmentManager(), tabs.getTabCount());
        view_page.setAdapter(adapter_is);

        // This reply ends a logged-in reload, so the spinner stops here and a pending wand tap
        // finishes with timer_magic_ban.
        rotateloading.stop();
        if(magic_van_click){
            magic_van_click = false;
            timer_magic_ban();
        }
    }

    /**
     * Creates a fresh fragment for each pager position, passing the magic value current when the
     * fragment is made. Positions 0 and 1 get the shared trending and popular lists, position 2 a
     * RestaurantFragment that gets no list, and any other position null. The page count is the tab
     * count passed in.
     */
    class Menu_adapter extends FragmentStatePagerAdapter {
        int mNumofTabs;
        public Menu_adapter(android.support.v4.app.FragmentManager fm, int NumofTabs) {
            super(fm);
            this.mNumofTabs = NumofTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new RestaurantFragment_tab("trending_restaurants", magic, final_restaurantTrend_array_tab);
                case 1:
                    return new RestaurantFragment_tab("popular_among_my_friends", magic, final_restaurantPeople_array_tab);
                case 2:
                    return new RestaurantFragment("recommended_to_me", magic);

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumofTabs;
        }

    }

}
