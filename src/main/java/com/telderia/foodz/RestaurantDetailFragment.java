/*
 * Shows one restaurant's details: a bound view model, a discount badge, a banner carousel, a map
 * marker at the restaurant and an optional menu list. setDetailRestaurant must run before the view
 * is created, because onCreateView, getBannerImage and onMapReady read restaurant_detail. For a
 * logged-in session and a partner restaurant, api_menu starts a Task_Menu whose result comes back
 * through onGetMenu. The result is kept in menumodal, so the menu shows whether it arrives before
 * or after onCreateView. The map is filled later, when getMapAsync calls onMapReady.
 */
package com.telderia.foodz;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.ImageListener;
import com.telderia.foodz.Task.Task_Menu;
import com.telderia.foodz.callbacks.RequestMenu;
import com.telderia.foodz.databinding.FragmentRestaurantBinding;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.utils.Apputil;
import com.telderia.foodz.viewModel.RestaurantDetailViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantDetailFragment extends Fragment implements OnMapReadyCallback ,RequestMenu{

    /**
     * Null until onCreateView inflates the layout, and onGetMenu checks for that before touching
     * any view.
     */
    FragmentRestaurantBinding binding;
    SupportMapFragment mapFragment;
    /**
     * Set only by setDetailRestaurant. getBannerImage and onMapReady dereference it without a
     * check, so it must be set before the view is created.
     */
    Restaurant restaurant_detail;
    public GoogleMap mMap;
    /**
     * Read once from the session in setDetailRestaurant and not refreshed afterwards.
     */
    boolean is_login;
    SessionManager sessionManager=new SessionManager();
    Facebook_hasura_detail facebook_hasuradetail=new Facebook_hasura_detail();
    Facebook_user_detail facebook_user_detail=new Facebook_user_detail();
    /**
     * Last non-null menu result, or null while none has arrived, so onCreateView can show a result
     * that came in early.
     */
    ArrayList<Menumodal> menumodal;

    /**
     * The session details are loaded first because api_menu sends the hasura user id from
     * facebook_user_detail.
     */
    public void setDetailRestaurant(Restaurant restaurant) {
        this.restaurant_detail=restaurant;
        facebook_user_detail=sessionManager.get_Facebooklogin_userdetail();
        facebook_hasuradetail=sessionManager.get_Facebooklogin_hasuradetail();
        is_login=sessionManager.isLoggedIn();
        // Only a logged-in session with a partner restaurant asks for a menu. In every other case
        // the menu views stay hidden as onCreateView left them.
        if(is_login && restaurant.is_partner()){
            api_menu();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_restaurant, container, false);
        binding.setViewModel(new RestaurantDetailViewModel(getContext(),restaurant_detail));
        // The map is a child fragment declared in the inflated layout with id map. onMapReady runs
        // later, once the map is ready.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);
         // The menu card and heading start hidden. onGetMenu makes them visible only for a
         // non-empty list.
         binding.menuCard.setVisibility(View.GONE);
        binding.menuId.setVisibility(View.GONE);
        binding.menuRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager re_lay_manager=new LinearLayoutManager(getActivity());
        binding.menuRecyclerView.setLayoutManager(re_lay_manager);
        // A menu that came back before the view was made is shown now.
        if(menumodal!=null){
            onGetMenu(menumodal);
        }
        // An empty label, or "0" followed by the percent string, shows the prize drawable with no
        // text. Any other label is shown over the discount icon. For example, a ticket value of 10
        // gives 10 plus the percent string with the icon, and a value of 0 gives the prize
        // drawable.
        if(!Apputil.isEmpty(get_mydiscount(restaurant_detail))){
        if(get_mydiscount(restaurant_detail).equalsIgnoreCase("0"+getResources().getString(R.string.percen))){
            binding.discount.setText("");
            binding.discount.setBackground(getResources().getDrawable(R.drawable.prize));
        }else {
            binding.discount.setText(get_mydiscount(restaurant_detail));
            binding.discount.setBackground(getResources().getDrawable(R.drawable.ic_discount));
        }}else{
            binding.discount.setText("");
            binding.discount.setBackground(getResources().getDrawable(R.drawable.prize));
        }
        // One carousel page is made per banner entry. getBannerImage splits the banner string
        // again on each call, including once for each page the listener loads.
        if(getBannerImage().size()>0){
            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    // Empty entries, which a value like "a,,b" produces, leave that page's
                    // ImageView unloaded.
                    if(!Apputil.isEmpty(getBannerImage().get(position))) {
                        String img;
                        // Values containing http are used trimmed. Any other value gets an https:
                        // prefix, which suits values that begin with // and have no scheme.
                        if(getBannerImage().get(position).contains("http")){
                             img =(getBannerImage().get(position)).trim();
                        }else {
                             img = "https:" +(getBannerImage().get(position)).trim();
                        }
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Log.e("Banner_poi", "ghgh" + imageView.getHeight());
                        Log.e("Banner_poi", "jkj" + imageView.getWidth());
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        // Picasso shows the loading drawable while it fetches and the plain banner
                        // drawable if the load fails.
                        Picasso.with(binding.carouselView.getContext()).load(img).placeholder(R.drawable.loading_bg_banner_load).error(R.drawable.loading_bg_banner).into(imageView);
                    }
                }
            };
            binding.carouselView.setPageCount(getBannerImage().size());
            binding.carouselView.setImageListener(imageListener);
        }else {
            // With no banner entries, a single page shows the local banner drawable, cropped to
            // fill the view.
            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    Picasso.with(binding.carouselView.getContext()).load(R.drawable.loading_bg_banner).placeholder(R.drawable.loading_bg_banner_load).error(R.drawable.loading_bg_banner).centerCrop().fit().into(imageView);

                }

            };
            binding.carouselView.setPageCount(1);
            binding.carouselView.setImageListener(imageListener);
        }

        return binding.getRoot();
    }
    /**
     * Splits the comma-separated banner field, giving an empty list when the field is empty.
     * Entries are not trimmed here. "a.jpg, b.jpg" gives "a.jpg" and " b.jpg", and the listener
     * trims them when loading. The list from Arrays.asList is fixed-size, so callers must not add
     * or remove entries.
     */
    public List<String> getBannerImage(){
        List<String> stringList=new ArrayList<>();
        if(!Apputil.isEmpty(restaurant_detail.getBanner_image())){
            stringList = Arrays.asList(restaurant_detail.getBanner_image().split(","));
        }
        return stringList;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is set up only when both coordinates are non-empty; otherwise mMap stays null.
        // parseDouble throws NumberFormatException on text that is not a number.
        if(!Apputil.isEmpty(restaurant_detail.getGeolocation_lat()) && !Apputil.isEmpty(restaurant_detail.getGeolocation_long())){
            double Geolocation_lat=Double.parseDouble(restaurant_detail.getGeolocation_lat());
            double  Geolocation_long=Double.parseDouble(restaurant_detail.getGeolocation_long());
            mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setBuildingsEnabled(false);

            // The camera jumps straight to the restaurant at zoom 11, tilted 45 degrees and facing
            // north. The two animations then move toward zoom 12 over 2000 milliseconds.
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(new LatLng(Geolocation_lat, Geolocation_long))
                    .zoom(11)
                    .bearing(0)
                    .tilt(45)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
            // An azure marker titled with the restaurant name marks the same coordinates as the
            // camera target.
            mMap.addMarker(new MarkerOptions().position(new LatLng(Geolocation_lat, Geolocation_long)).title(restaurant_detail.getRestaurant_name()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
      }
    }
    /**
     * Without a connection, only a notice is shown: no loading indicator and no request. With a
     * connection, the loading indicator shown here is hidden by onGetMenu.
     */
    public void api_menu(){
        if (Apputil.checkInternetConnection()) {
            Apputil.showloading(getContext());
            // Endpoints.urlactionname is static and shared, so it is set just before the task
            // starts so that this request uses the restaurant_menu_category action.
            Endpoints.urlactionname="restaurant_menu_category";
            JSONObject params = new JSONObject();
            // If a put throws, the exception is only printed and the request is still sent with
            // whatever params already holds.
            try {
                params.put("hasura_userid",facebook_user_detail.getHasura_userid());
                params.put("tbl_restaurantsunique_id",restaurant_detail.getUnique_id());
                Log.e("restMenu_params","restMenu_params: " + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result comes back through onGetMenu, which keeps it for onCreateView when
            // the fragment's view does not exist yet.
            new Task_Menu(this,params).execute();
        }else{
            // The application context is used here, so the notice does not depend on this fragment
            // being attached.
            Apputil.No_network_connection(MyApplication.getAppContext());
        }

    }
    @Override
    public void onGetMenu(ArrayList<Menumodal> menu_is) {
        // A null result only hides the loading indicator shown by api_menu. A list that comes
        // before onCreateView is kept, and onCreateView shows it.
        if(menu_is!=null){
            this.menumodal=menu_is;
            if(binding==null){
                return;
            }
            // An empty list hides the menu card and heading again, even if an earlier result had
            // shown them.
            if(menumodal.size()==0) {
                binding.menuCard.setVisibility(View.GONE);
                binding.menuId.setVisibility(View.GONE);
            }else {
                binding.menuCard.setVisibility(View.VISIBLE);
                binding.menuId.setVisibility(View.VISIBLE);
                // A new adapter is made for each result, and it reads straight from the stored
                // menumodal list.
                RecyclerView.Adapter re_adapter = new RestaurantDetailFragment.Menu_recycler_view_adapter(menumodal);
                binding.menuRecyclerView.setAdapter(re_adapter);
            }
            Apputil.hideloading();
        }else{
            Apputil.hideloading();
        }
    }
    /**
     * Shows one row per menu entry, with the food name and the price followed by the rupee string.
     */
    class  Menu_recycler_view_adapter extends RecyclerView.Adapter<Menu_recycler_view_adapter.ViewHolder> {
        ArrayList<Menumodal>final_menumodal=new ArrayList<>();
        public Menu_recycler_view_adapter(ArrayList<Menumodal> menu_){
            this.final_menumodal=menu_;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView menu_item;
            TextView menu_rup;
            View line;
            public ViewHolder(View itemView) {
                super(itemView);
                menu_item = (TextView)itemView.findViewById(R.id.menu_item);
                menu_rup = (TextView)itemView.findViewById(R.id.menu_rup);
                line=itemView.findViewById(R.id.line);
            }}
        @Override
        public Menu_recycler_view_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from menu_recycler_view_adapter, and the holder looks up its
            // text views once.
            View create_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_recycler_view_adapter, parent, false);
            return new Menu_recycler_view_adapter.ViewHolder(create_view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.menu_item.setText(final_menumodal.get(position).getFood_name());
            // A price of 120 shows as 120, a space, then the rupee string. getResources needs the
            // fragment to still be attached.
            holder.menu_rup.setText(final_menumodal.get(position).getPrice()+" "+getResources().getString(R.string.rupee));

     }
      @Override
      public int getItemCount() {
        // The count comes from the list given to the constructor, so it changes only when
        // onGetMenu sets a new adapter.
        return final_menumodal.size();
         }
    }
    // Discount label from the first food discount's ticket setup: bonus value when bonus is used, otherwise ticket value.
    public String get_mydiscount(Restaurant myrestaurant){
        // Starts empty, and every branch that finds nothing leaves it empty. Only the first food
        // discount and its first ticket setup are read. For example, use_bonus true with a bonus
        // value of 15 gives 15 plus the percent string, even if the ticket value is set.
        // onCreateView calls this up to three times, and each call rebuilds the string.
        String final_ticket_amount="";
        if(myrestaurant!=null) {
            if (myrestaurant.getFood_discount() != null) {
                if (myrestaurant.getFood_discount().size() == 0) {
                    final_ticket_amount = "";
                } else {
                    if (myrestaurant.isUse_bonus()) {
                        if (myrestaurant.getFood_discount() != null) {
                            if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                                if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value())) {
                                    final_ticket_amount = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getBonus_value() + getResources().getString(R.string.percen);
                                } else {
                                    final_ticket_amount = "";
                                }
                            } else {
                                final_ticket_amount = "";
                            }
                        } else {
                            final_ticket_amount = "";
                        }
                    }
                    else {
                        if (myrestaurant.getFood_discount() != null) {
                            if (myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().size() > 0) {
                                if (!Apputil.isEmpty(myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value())) {
                                    final_ticket_amount = myrestaurant.getFood_discount().get(0).getRetaurant_tickets_setup().get(0).getTicket_value() + getResources().getString(R.string.percen);
                                } else {
                                    final_ticket_amount = "";
                                }
                            } else {
                                final_ticket_amount = "";
                            }
                        } else {
                            final_ticket_amount = "";
                        }
                    }
                }
            }else {
                final_ticket_amount="";
            }
        }else {
            final_ticket_amount="";
        }
        return final_ticket_amount;
    }
}
