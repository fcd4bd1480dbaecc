/*
 * Answers the data-binding runtime's three lookups. getLayoutId turns the tag written on a bound
 * layout's root into its layout id. getDataBinder turns that id and the inflated view into a
 * binding through the Binding class's static bind. convertBrIdToString names a BR id. The layout
 * names, tags and R.layout ids must stay in step across both switches, and sKeys must follow BR's
 * numbering; a layout missing from a switch gets null or 0.
 */
package android.databinding;

import android.view.View;

import com.telderia.foodz.R;
import com.telderia.foodz.databinding.FragmentRestaurantBinding;
import com.telderia.foodz.databinding.FriendsListAdapterBinding;
import com.telderia.foodz.databinding.MenuStarterRecyclerBinding;
import com.telderia.foodz.databinding.NewcouponlayoutBinding;
import com.telderia.foodz.databinding.RestaurantRowItemBinding;

/**
 * What the data-binding compiler generates for this app: maps the five bound layouts to their
 * checked-in Binding classes, for DataBindingUtil and ViewDataBinding.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; 14 and above makes ViewDataBinding tag views with R.id.dataBinding. */
    final static int TARGET_MIN_SDK = 16;
    /** BR names by id, as com.telderia.foodz.BR numbers them. */
    private static final String[] sKeys = {"_all", "model", "modal", "viewModal", "viewModel"};

    public DataBinderMapper() {
    }

    /**
     * Any layout id not listed here gets null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            // Switching on R.layout values needs them to be compile-time constants, which the app
            // R class written by aapt provides.
            case R.layout.fragment_restaurant:
                return FragmentRestaurantBinding.bind(view, bindingComponent);
            case R.layout.restaurant_row_item:
                return RestaurantRowItemBinding.bind(view, bindingComponent);
            case R.layout.menu_starter_recycler:
                return MenuStarterRecyclerBinding.bind(view, bindingComponent);
            case R.layout.friends_list_adapter:
                return FriendsListAdapterBinding.bind(view, bindingComponent);
            case R.layout.newcouponlayout:
                return NewcouponlayoutBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** No bound layout has a merge root. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form layout/<name>_0; for example, layout/newcouponlayout_0 gives
     * R.layout.newcouponlayout, and a null or unknown tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_restaurant_0":
                return R.layout.fragment_restaurant;
            case "layout/restaurant_row_item_0":
                return R.layout.restaurant_row_item;
            case "layout/menu_starter_recycler_0":
                return R.layout.menu_starter_recycler;
            case "layout/friends_list_adapter_0":
                return R.layout.friends_list_adapter;
            case "layout/newcouponlayout_0":
                return R.layout.newcouponlayout;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids outside 0..4, such as 5 or -1, give null.
        if (id < 0 || id >= sKeys.length) {
            return null;
        }
        return sKeys[id];
    }
}
