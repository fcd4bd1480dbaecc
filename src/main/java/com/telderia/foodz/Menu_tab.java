/*
 * Loads one restaurant's menu from the server and turns it into a tab bar with a paged view below
 * it. onCreate reads the restaurant id from the launching intent and calls api_menu, which starts
 * Task_Menu. Its callback onGetMenu collapses the entries by category id, adds one custom tab per
 * id through getTabView, and hands the names and the full entry list to Menu_adapter. Two
 * listeners set in onCreate keep the tab bar and pager in step. The lists and maps held in fields
 * are filled only inside onGetMenu and are read afterwards by getTabView and the adapter.
 */
package com.telderia.foodz;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telderia.foodz.Task.Task_Menu;
import com.telderia.foodz.callbacks.RequestMenu;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.MenuSub;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.utils.Apputil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one restaurant's menu as tabs, one per distinct food category id, each with its own page.
 * The request starts in onCreate, and the result arrives through onGetMenu.
 */
public class Menu_tab extends AppCompatActivity implements RequestMenu {

    /**
     * Created once a non-empty menu arrives; it keeps the rebuilt category name list by reference,
     * not as a copy.
     */
    Menu_adapter adapter_is;
    SessionManager sessionManager = new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail = new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail = new Facebook_user_detail();
    Toolbar toolbar;
    TabLayout tabs;
    ViewPager view_page;
    String Menu_name;
    ArrayList<Menumodal> menumodal;
    /**
     * Parallel lists: after onGetMenu, index i of the English and French name lists belongs to the
     * id at index i of the id list, and that index is also the tab and page position.
     */
    List<String> all_menu_name = new ArrayList<>();
    List<String> all_menu_name_french = new ArrayList<>();
    List<String> all_menu_name_id = new ArrayList<>();
    /**
     * Maps from category id to English name, French name and logo URL; when several entries share
     * an id, the last one seen wins because put overwrites.
     */
    HashMap<String, String> stringHashMap_name = new HashMap<>();
    HashMap<String, String> stringHashMap_name_fr = new HashMap<>();
    HashMap<String, String> stringHashMap_img = new HashMap<>();

    /**
     * Restaurant id from the intent extra "Unique_id"; stays null when the activity is started
     * without extras.
     */
    String Unique_id;
    TextView no_menu;
    List<MenuSub> menuSubs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apputil.report_bug(Menu_tab.this);
        setContentView(R.layout.activity_menu_tab);

        Apputil.FBAppEventsLogger(getApplicationContext(), "menu");

        // The session user is read before api_menu, which sends its hasura user id with the
        // request.
        facebook_user_detail = sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail = sessionManager.get_Facebooklogin_hasuradetail();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Unique_id = bundle.getString("Unique_id");
            Log.e("Unique_id", "Unique_id : " + Unique_id);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        setTitle("Menu");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_menu = (TextView) findViewById(R.id.no_menu);

        tabs = (TabLayout) findViewById(R.id.tab_layout);
        // Fill gravity holds only while there are at most three entries; onGetMenu switches
        // to scrollable tabs above that.
        tabs.setTabGravity(TabLayout.GRAVITY_FILL); // look nice (fill)
        view_page = (ViewPager) findViewById(R.id.pager);

        api_menu();

        // Swiping the pager selects the matching tab, and the tab listener below moves the pager
        // when a tab is tapped, so tab and page positions stay equal.
        view_page.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_page.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Needs Unique_id and facebook_user_detail set first, as onCreate does. When offline it shows
     * the no-network notice and starts neither the loader nor the task.
     */
    public void api_menu() {
        if (Apputil.checkInternetConnection() == true) {
            Apputil.showloading(Menu_tab.this);
            // Endpoints.urlactionname is a static field that every request method in these screens
            // overwrites, so it is set just before this screen's task is created.
            Endpoints.urlactionname = "restaurant_menu_list";
            JSONObject params = new JSONObject();
            try {
                params.put("hasura_userid", facebook_user_detail.getHasura_userid());
                // If Unique_id is null, org.json's put removes the key instead of storing null, so
                // the request goes out without a restaurant id.
                params.put("tbl_restaurantsunique_id", Unique_id);
                Log.e("menu_params", "menu_params" + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Task_Menu(this, params).execute();
        } else {
            Apputil.No_network_connection(Menu_tab.this);
        }
    }

    @Override
    public void onGetMenu(ArrayList<Menumodal> menu_is) {
        if (menu_is != null) {
            menumodal = menu_is;

            if (menumodal.size() == 0) {
                tabs.setVisibility(View.GONE);
                view_page.setVisibility(View.GONE);
                no_menu.setVisibility(View.VISIBLE);
            } else {
                no_menu.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
                view_page.setVisibility(View.VISIBLE);
                // The test counts raw entries, not distinct categories: five entries spread over
                // two categories still switch to centered, scrollable tabs.
                if (menumodal.size() > 3) {
                    tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
                    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                }

                // First pass: records each entry's category id and fills the three id-keyed maps;
                // an id seen twice keeps the names and logo of its later entry.
                for (int i = 0; i < menumodal.size(); i++) {
                    all_menu_name.add(menumodal.get(i).getRestaurant_category().getFood_category_name());
                    all_menu_name_french.add(menumodal.get(i).getRestaurant_category().getFood_category_name_fr());
                    all_menu_name_id.add(menumodal.get(i).getRestaurant_category().getId() + "");


                    // storing english name by id
                    stringHashMap_name.put(menumodal.get(i).getRestaurant_category().getId(), menumodal.get(i).getRestaurant_category().getFood_category_name());

                    // storing french name by id
                    stringHashMap_name_fr.put(menumodal.get(i).getRestaurant_category().getId(), menumodal.get(i).getRestaurant_category().getFood_category_name_fr());

                    // storing img url by id
                    stringHashMap_img.put(menumodal.get(i).getRestaurant_category().getId(), menumodal.get(i).getRestaurant_category().getFoods_category_logo());

                }


                // removing duplicate names from list
                Set<String> unique_names = new HashSet<>();
                unique_names.addAll(all_menu_name);
                all_menu_name.clear();
                all_menu_name.addAll(unique_names);

                // removing duplicate id from list
                Set<String> unique_ids = new HashSet<>();
                // Collapsing ids through a HashSet drops duplicates but also loses server order:
                // the tabs follow the set's hash iteration order, which need not match the
                // response.
                unique_ids.addAll(all_menu_name_id);
                all_menu_name_id.clear();
                all_menu_name_id.addAll(unique_ids);


                // removing name list then we creating new one
                all_menu_name.clear();
                all_menu_name_french.clear();


                // getting value as per ids
                for (int i = 0; i < all_menu_name_id.size(); i++) {

                    Log.e("my_id", "my_id_name" + all_menu_name_id.get(i));

                    String my_name = stringHashMap_name.get(all_menu_name_id.get(i));
                    Log.e("my_name", "my_name" + my_name);
                    all_menu_name.add(my_name);

                    String my_name_fr = stringHashMap_name_fr.get(all_menu_name_id.get(i));
                    Log.e("my_name_fr", "my_name_fr" + my_name_fr);
                    all_menu_name_french.add(my_name_fr);

                    String my_logo = stringHashMap_img.get(all_menu_name_id.get(i));
                    Log.e("my_logo", "my_logo" + my_logo);


                }

                // The tab is added before its custom view is set because getTabAt(i) needs a tab
                // at that index; getTabView reads the name at the same index.
                for (int i = 0; i < all_menu_name.size(); i++) {
                    tabs.addTab(tabs.newTab());
                    Menu_name = all_menu_name.get(i);
                    tabs.getTabAt(i).setCustomView(getTabView(tabs, i));
                }

                // The page count comes from the tab bar, which matches the number of distinct ids
                // when the bar started empty, so every page position has a name in all_menu_name.
                adapter_is = new Menu_adapter(getSupportFragmentManager(), tabs.getTabCount(), all_menu_name, menumodal);
                view_page.setAdapter(adapter_is);
            }
            Apputil.hideloading();
        }
    }

    /**
     * Builds each page as a new Menu_starter, given the whole entry list and the English category
     * name at its position.
     */
    public class Menu_adapter extends FragmentStatePagerAdapter {

        int mNumofTabs;

        List<String> final_menu_name = new ArrayList<>();

        ArrayList<Menumodal> final_menumodal;

        public Menu_adapter(FragmentManager fm, int NumofTabs, List<String> all_menu_name, ArrayList<Menumodal> menumodal) {
            super(fm);
            this.mNumofTabs = NumofTabs;
            this.final_menu_name = all_menu_name;
            this.final_menumodal = menumodal;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter can call getItem again for a position whose page was
            // destroyed, so the values are set on every new instance here.
            Menu_starter page = new Menu_starter();

            page.setValues(final_menumodal, final_menu_name.get(position));
            return page;
        }

        @Override
        public int getCount() {
            return mNumofTabs;
        }

    }


    public View getTabView(TabLayout tabLayout, int position) {
        // Inflated with attachToRoot false because TabLayout attaches the view itself through
        // setCustomView.
        View view = LayoutInflater.from(Menu_tab.this).inflate(R.layout.custom_tab, tabLayout, false);
        ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        // Every entry whose English category name matches the tab name, ignoring case, starts a
        // logo load into the same ImageView; Picasso cancels an earlier request when a new one
        // targets that view, so the last match supplies the image.
        for (int i = 0; i < menumodal.size(); i++) {
            if (menumodal.get(i).getRestaurant_category().getFood_category_name().equalsIgnoreCase(all_menu_name.get(position))) {
                Picasso.with(getApplicationContext()).load(menumodal.get(i).getRestaurant_category().getFoods_category_logo()).centerCrop().fit().into(img_icon);
            }
        }

        // With an empty English name the title keeps its layout text. Otherwise the French name is
        // shown when the default locale names its own language as français, as on a fr_FR device,
        // and the English name in every other case.
        if (!Apputil.isEmpty(all_menu_name.get(position))) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("français")) {
                title.setText(all_menu_name_french.get(position));
            } else {
                title.setText(all_menu_name.get(position));
            }
        }

        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the item is still passed to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
