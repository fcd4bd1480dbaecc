/*
 * Binds the fragment_restaurant layout to a RestaurantDetailViewModel. The constructor pulls 51
 * views out of the inflated tree into fields. executeBindings then copies the view model's texts,
 * flags, hashtag list and click listeners onto those views. The static inflate and bind factories
 * are the entry points, and each one ends in the constructor, which marks everything dirty and
 * requests a first rebind. The setters and executeBindings share one piece of state, the
 * mDirtyFlags bit set, and every access to it synchronizes on this: setViewModel and invalidateAll
 * add bits, and executeBindings takes and clears them before it touches any view.
 */
package com.telderia.foodz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderia.foodz.BR;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.viewModel.RestaurantDetailViewModel;

public class FragmentRestaurantBinding extends ViewDataBinding {
    
    /**
     * No other layouts are included, so mapBindings receives null for includes and builds no
     * nested bindings.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to array slots after the tagged ones.
     * Tagged views fill slots 0–31 and these fill 32–50, so R.id.header lands in slot 33 and the
     * constructor reads it from bindings[33]. A new id-only view needs its own slot here and a
     * larger size in the mapBindings call.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollableLayout, 32);
        sViewsWithIds.put(R.id.header, 33);
        sViewsWithIds.put(R.id.bigimage, 34);
        sViewsWithIds.put(R.id.carouselView, 35);
        sViewsWithIds.put(R.id.content_linear, 36);
        sViewsWithIds.put(R.id.ScrollView, 37);
        sViewsWithIds.put(R.id.hotel_name_lay, 38);
        sViewsWithIds.put(R.id.hotel_cru_lay, 39);
        sViewsWithIds.put(R.id.city_and_address, 40);
        sViewsWithIds.put(R.id.divider, 41);
        sViewsWithIds.put(R.id.menu_id, 42);
        sViewsWithIds.put(R.id.menuCard, 43);
        sViewsWithIds.put(R.id.menu_recycler_view, 44);
        sViewsWithIds.put(R.id.location_id, 45);
        sViewsWithIds.put(R.id.locationCard, 46);
        sViewsWithIds.put(R.id.icons_div, 47);
        sViewsWithIds.put(R.id.round_div, 48);
        sViewsWithIds.put(R.id.sponsor_text_img, 49);
        sViewsWithIds.put(R.id.footer, 50);
    }
    // views
    public final android.widget.ScrollView ScrollView;
    /**
     * Views in slots below 32 receive values in executeBindings. Views in slots 32 and up are only
     * exposed, for other code to use directly.
     */
    public final android.widget.TextView address;
    public final android.widget.ImageView bigimage;
    public final android.widget.ImageView bookmark;
    public final android.widget.ImageView call;
    public final com.synnapps.carouselview.CarouselView carouselView;
    public final android.widget.TextView city;
    public final android.widget.RelativeLayout cityAndAddress;
    public final android.widget.TextView cityDistance;
    public final android.widget.LinearLayout contentLinear;
    public final android.widget.TextView discount;
    public final android.view.View divider;
    public final android.widget.RelativeLayout footer;
    public final android.widget.RelativeLayout header;
    public final android.widget.ImageView hotIcon;
    public final android.widget.TextView hotelCru;
    public final android.widget.RelativeLayout hotelCruLay;
    public final android.widget.TextView hotelName;
    public final android.widget.RelativeLayout hotelNameLay;
    public final android.support.v7.widget.CardView iconsDiv;
    public final android.widget.TextView isRecurrence;
    public final android.widget.TextView isRemember;
    public final android.support.v7.widget.CardView locationCard;
    public final android.widget.TextView locationId;
    /**
     * The root (slot 0) and the view in slot 30 carry binding expressions but no id, so they stay
     * private. mboundView30 receives the sponsor-button listener and the sponsored-state adapter.
     */
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.RelativeLayout mboundView30;
    public final android.support.v7.widget.CardView menuCard;
    public final android.widget.TextView menuId;
    public final android.widget.TextView menuIdDup;
    public final android.support.v7.widget.RecyclerView menuRecyclerView;
    public final android.widget.TextView participants;
    public final android.widget.TextView paymentId;
    public final android.support.v7.widget.CardView paymentType;
    public final android.widget.TextView paymentTypeIs;
    public final android.widget.TextView readmore;
    public final android.widget.TextView recommendationPeopleCount;
    public final android.widget.TextView restuarantDescription;
    public final android.widget.LinearLayout roundDiv;
    public final android.widget.ImageView route;
    public final com.cpoopc.scrollablelayoutlib.ScrollableLayout scrollableLayout;
    public final android.widget.ImageView settings;
    public final android.widget.ImageView sponser;
    public final android.widget.Button sponsor;
    public final android.widget.RelativeLayout sponsorText;
    public final android.widget.TextView sponsorTextImg;
    public final android.widget.Button support;
    public final android.widget.RelativeLayout supportLay;
    public final co.lujun.androidtagview.TagContainerLayout tagcontainerLayout;
    public final android.widget.TextView viewMenu;
    public final android.widget.TextView viewPatnerRes;
    public final android.widget.TextView yelpPowered;
    // variables
    private Restaurant mModel;
    /**
     * The source of every value executeBindings writes. While it is null, every read keeps its
     * null or false default.
     */
    private RestaurantDetailViewModel mViewModel;

    /**
     * Expects a root inflated from fragment_restaurant; the bind factories check this before
     * calling in.
     */
    public FragmentRestaurantBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no Observable fields are tracked, which is why onFieldChange never finds
        // work to do.
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns 51 slots. Views with expressions are placed by
        // their binding tag, the rest by sViewsWithIds. Each cast below throws ClassCastException
        // if the layout puts a different view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds);
        this.ScrollView = (android.widget.ScrollView) bindings[37];
        this.address = (android.widget.TextView) bindings[12];
        // Clears the binding tag the layout gave each bound view, leaving the tag free. Id-only
        // views such as bigimage have no such tag, so they are not cleared.
        this.address.setTag(null);
        this.bigimage = (android.widget.ImageView) bindings[34];
        this.bookmark = (android.widget.ImageView) bindings[3];
        this.bookmark.setTag(null);
        this.call = (android.widget.ImageView) bindings[4];
        this.call.setTag(null);
        this.carouselView = (com.synnapps.carouselview.CarouselView) bindings[35];
        this.city = (android.widget.TextView) bindings[10];
        this.city.setTag(null);
        this.cityAndAddress = (android.widget.RelativeLayout) bindings[40];
        this.cityDistance = (android.widget.TextView) bindings[11];
        this.cityDistance.setTag(null);
        this.contentLinear = (android.widget.LinearLayout) bindings[36];
        this.discount = (android.widget.TextView) bindings[1];
        this.discount.setTag(null);
        this.divider = (android.view.View) bindings[41];
        this.footer = (android.widget.RelativeLayout) bindings[50];
        this.header = (android.widget.RelativeLayout) bindings[33];
        this.hotIcon = (android.widget.ImageView) bindings[7];
        this.hotIcon.setTag(null);
        this.hotelCru = (android.widget.TextView) bindings[9];
        this.hotelCru.setTag(null);
        this.hotelCruLay = (android.widget.RelativeLayout) bindings[39];
        this.hotelName = (android.widget.TextView) bindings[8];
        this.hotelName.setTag(null);
        this.hotelNameLay = (android.widget.RelativeLayout) bindings[38];
        this.iconsDiv = (android.support.v7.widget.CardView) bindings[47];
        this.isRecurrence = (android.widget.TextView) bindings[22];
        this.isRecurrence.setTag(null);
        this.isRemember = (android.widget.TextView) bindings[23];
        this.isRemember.setTag(null);
        this.locationCard = (android.support.v7.widget.CardView) bindings[46];
        this.locationId = (android.widget.TextView) bindings[45];
        // Slot 0 is the layout root itself.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView30 = (android.widget.RelativeLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.menuCard = (android.support.v7.widget.CardView) bindings[43];
        this.menuId = (android.widget.TextView) bindings[42];
        this.menuIdDup = (android.widget.TextView) bindings[16];
        this.menuIdDup.setTag(null);
        this.menuRecyclerView = (android.support.v7.widget.RecyclerView) bindings[44];
        this.participants = (android.widget.TextView) bindings[24];
        this.participants.setTag(null);
        this.paymentId = (android.widget.TextView) bindings[19];
        this.paymentId.setTag(null);
        this.paymentType = (android.support.v7.widget.CardView) bindings[20];
        this.paymentType.setTag(null);
        this.paymentTypeIs = (android.widget.TextView) bindings[21];
        this.paymentTypeIs.setTag(null);
        this.readmore = (android.widget.TextView) bindings[15];
        this.readmore.setTag(null);
        this.recommendationPeopleCount = (android.widget.TextView) bindings[27];
        this.recommendationPeopleCount.setTag(null);
        this.restuarantDescription = (android.widget.TextView) bindings[14];
        this.restuarantDescription.setTag(null);
        this.roundDiv = (android.widget.LinearLayout) bindings[48];
        this.route = (android.widget.ImageView) bindings[5];
        this.route.setTag(null);
        this.scrollableLayout = (com.cpoopc.scrollablelayoutlib.ScrollableLayout) bindings[32];
        this.settings = (android.widget.ImageView) bindings[6];
        this.settings.setTag(null);
        this.sponser = (android.widget.ImageView) bindings[2];
        this.sponser.setTag(null);
        this.sponsor = (android.widget.Button) bindings[31];
        this.sponsor.setTag(null);
        this.sponsorText = (android.widget.RelativeLayout) bindings[26];
        this.sponsorText.setTag(null);
        this.sponsorTextImg = (android.widget.TextView) bindings[49];
        this.support = (android.widget.Button) bindings[29];
        this.support.setTag(null);
        this.supportLay = (android.widget.RelativeLayout) bindings[28];
        this.supportLay.setTag(null);
        this.tagcontainerLayout = (co.lujun.androidtagview.TagContainerLayout) bindings[13];
        this.tagcontainerLayout.setTag(null);
        this.viewMenu = (android.widget.TextView) bindings[18];
        this.viewMenu.setTag(null);
        this.viewPatnerRes = (android.widget.TextView) bindings[17];
        this.viewPatnerRes.setTag(null);
        this.yelpPowered = (android.widget.TextView) bindings[25];
        this.yelpPowered.setTag(null);
        // Attaches this binding to the root view so the binding can be found again from that view.
        setRootTag(root);
        // Sets the full-rebind bit so the first pass fills every view even if no view model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x4, the full-rebind bit. executeBindings tests against
        // 0x6, so this bit alone makes it write every bound view, using the current mViewModel or
        // the defaults when mViewModel is null.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Called outside the lock; the base class schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the model bit 0x1, which executeBindings clears
        // without changing a view.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.model :
                setModel((Restaurant) variable);
                break;
            case BR.viewModel :
                setViewModel((RestaurantDetailViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(Restaurant Model) {
        mModel = Model;
    }
    public Restaurant getModel() {
        return mModel;
    }

    /**
     * Stores the view model, sets bit 0x2 under the lock, notifies property observers and
     * schedules a rebind. Passing null is allowed: the next pass then hands null or false to every
     * setter and adapter, and every listener this binding set is replaced with null.
     */
    public void setViewModel(RestaurantDetailViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public RestaurantDetailViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits inside one lock means a setter that runs during this pass
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are exactly what the views receive when there is no view model.
        java.util.ArrayList<String> viewModelHashtag = null;
        java.lang.String viewModelPeople = null;
        boolean viewModelIssponsered = false;
        java.lang.String viewModelPaymentType = null;
        boolean viewModelGetPartnerYelp = false;
        java.lang.String viewModelAddress = null;
        java.lang.String viewModelCost = null;
        // Read once into a local so a concurrent setViewModel cannot swap the object partway
        // through the reads.
        com.telderia.foodz.viewModel.RestaurantDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelRestaurantcitydistance = null;
        android.text.Spanned viewModelNoOfFri = null;
        android.view.View.OnClickListener viewModelOnClickSponserButton = null;
        android.view.View.OnClickListener viewModelOnClickBookamrk = null;
        boolean viewModelGetPartner = false;
        android.view.View.OnClickListener viewModelOnClickMenu = null;
        java.lang.String viewModelGetDescription = null;
        java.lang.String viewModelGetPaymentType = null;
        android.view.View.OnClickListener viewModelOnClickSponser = null;
        boolean viewModelGetBookingUrl = false;
        android.view.View.OnClickListener viewModelOnClickCall = null;
        java.lang.String viewModelRestaurantcity = null;
        java.lang.String viewModelRestaurantname = null;
        android.view.View.OnClickListener viewModelOnClickyelpowerd = null;
        boolean viewModelGetPartnerMenu = false;
        java.lang.String viewModelSeat = null;
        java.lang.String viewModelTrendimage = null;
        boolean viewModelGetBookmark = false;
        android.view.View.OnClickListener viewModelOnClickRecommentedby = null;
        java.lang.String viewModelDiscover = null;
        android.view.View.OnClickListener viewModelOnClickReadmore = null;
        android.view.View.OnClickListener viewModelOnClickRoute = null;
        boolean viewModelGetMenuUrl = false;
        android.view.View.OnClickListener viewModelOnClickSupport = null;

        // 0x6 is the viewModel bit (0x2) plus the full-rebind bit (0x4). After setViewModel the
        // flags hold 0x2 and after invalidateAll they hold 0x4, and both give a non-zero result. A
        // pass where only the model bit is set gives 0x1 & 0x6 = 0 and skips every read.
        if ((dirtyFlags & 0x6L) != 0) {
            // With no view model, no getter or listener factory is called.
            if (viewModel != null) {
                // read viewModel.hashtag
                viewModelHashtag = viewModel.getHashtag();
                // read viewModel.people
                viewModelPeople = viewModel.getPeople();
                // read viewModel.issponsered
                viewModelIssponsered = viewModel.getIssponsered();
                // read viewModel.payment_type
                viewModelPaymentType = viewModel.getPayment_type();
                // read viewModel.partner_yelp
                viewModelGetPartnerYelp = viewModel.getPartner_yelp();
                // read viewModel.address
                viewModelAddress = viewModel.getAddress();
                // read viewModel.cost
                viewModelCost = viewModel.getCost();
                // read viewModel.restaurantcitydistance
                viewModelRestaurantcitydistance = viewModel.getRestaurantcitydistance();
                // read viewModel.no_of_fri
                viewModelNoOfFri = viewModel.getNo_of_fri();
                // read viewModel::onClickSponserButton
                viewModelOnClickSponserButton = viewModel.onClickSponserButton();
                // read viewModel::onClickBookamrk
                viewModelOnClickBookamrk = viewModel.onClickBookamrk();
                // read viewModel.partner
                viewModelGetPartner = viewModel.getPartner();
                // read viewModel::onClickMenu
                viewModelOnClickMenu = viewModel.onClickMenu();
                // read viewModel.description
                viewModelGetDescription = viewModel.getDescription();
                // read viewModel.payment_type
                viewModelGetPaymentType = viewModel.getPayment_type();
                // read viewModel::onClickSponser
                viewModelOnClickSponser = viewModel.onClickSponser();
                // read viewModel.booking_url
                viewModelGetBookingUrl = viewModel.getBooking_url();
                // read viewModel::onClickCall
                viewModelOnClickCall = viewModel.onClickCall();
                // read viewModel.restaurantcity
                viewModelRestaurantcity = viewModel.getRestaurantcity();
                // read viewModel.restaurantname
                viewModelRestaurantname = viewModel.getRestaurantname();
                // read viewModel::onClickyelpowerd
                viewModelOnClickyelpowerd = viewModel.onClickyelpowerd();
                // read viewModel.partner_menu
                viewModelGetPartnerMenu = viewModel.getPartner_menu();
                // read viewModel.seat
                viewModelSeat = viewModel.getSeat();
                // read viewModel.trendimage
                viewModelTrendimage = viewModel.getTrendimage();
                // read viewModel.bookmark
                viewModelGetBookmark = viewModel.getBookmark();
                // read viewModel::onClickRecommentedby
                viewModelOnClickRecommentedby = viewModel.onClickRecommentedby();
                // read viewModel.discover
                viewModelDiscover = viewModel.getDiscover();
                // read viewModel::onClickReadmore
                viewModelOnClickReadmore = viewModel.onClickReadmore();
                // read viewModel::onClickRoute
                viewModelOnClickRoute = viewModel.onClickRoute();
                // read viewModel.menu_url
                viewModelGetMenuUrl = viewModel.getMenu_url();
                // read viewModel::onClickSupport
                viewModelOnClickSupport = viewModel.onClickSupport();
            }
        }
        // Same test as the read block, so views are written exactly when values were gathered,
        // including the null-view-model case where they get the defaults.
        if ((dirtyFlags & 0x6L) != 0) {
            // Calls like this one pass a view and a value to a static method on a view model
            // class. How the value is shown is decided inside that method, not here.
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.Addresscheck(this.address, viewModelAddress);
            this.bookmark.setOnClickListener(viewModelOnClickBookamrk);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.bookmark_is(this.bookmark, viewModelGetBookmark);
            this.call.setOnClickListener(viewModelOnClickCall);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.Restaurantcitycheck(this.city, viewModelRestaurantcity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cityDistance, viewModelRestaurantcitydistance);
            // partner and Trendimg are static methods on RestaurantViewModel, not on
            // RestaurantDetailViewModel, so changes to them there reach these two views.
            com.telderia.foodz.viewModel.RestaurantViewModel.partner(this.discount, viewModelGetPartner);
            com.telderia.foodz.viewModel.RestaurantViewModel.Trendimg(this.hotIcon, viewModelTrendimage);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.Discovercheck(this.hotelCru, viewModelDiscover);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hotelName, viewModelRestaurantname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.isRecurrence, viewModelPeople);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.isRemember, viewModelSeat);
            // One listener, onClickSponserButton, goes on both mboundView30 and the sponsor
            // button. The issponsered value likewise drives both mboundView30 here and supportLay
            // further down.
            this.mboundView30.setOnClickListener(viewModelOnClickSponserButton);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.sponseredcheck(this.mboundView30, viewModelIssponsered);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.partnermenu(this.menuIdDup, viewModelGetPartnerMenu);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.participants, viewModelCost);
            // viewModelGetPaymentType feeds both the label and the card adapter. paymentTypeIs
            // receives the same getter's value as plain text through viewModelPaymentType.
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.paymenttypelabel(this.paymentId, viewModelGetPaymentType);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.paymenttypecard(this.paymentType, viewModelGetPaymentType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentTypeIs, viewModelPaymentType);
            this.readmore.setOnClickListener(viewModelOnClickReadmore);
            // getNo_of_fri returns a Spanned, so any spans it carries reach the TextView as they
            // are.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recommendationPeopleCount, viewModelNoOfFri);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.descriptioncheck(this.restuarantDescription, viewModelGetDescription);
            this.route.setOnClickListener(viewModelOnClickRoute);
            // The onClickMenu listener is shared by settings, viewMenu and viewPatnerRes, so all
            // three run the same action.
            this.settings.setOnClickListener(viewModelOnClickMenu);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.Menuurl_is(this.settings, viewModelGetMenuUrl);
            this.sponser.setOnClickListener(viewModelOnClickSponser);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.Bookingmenu(this.sponser, viewModelGetBookingUrl);
            this.sponsor.setOnClickListener(viewModelOnClickSponserButton);
            this.sponsorText.setOnClickListener(viewModelOnClickRecommentedby);
            // The support button and its container both run onClickSupport.
            this.support.setOnClickListener(viewModelOnClickSupport);
            this.supportLay.setOnClickListener(viewModelOnClickSupport);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.sponseredcheck_support(this.supportLay, viewModelIssponsered);
            // Receives the hashtag ArrayList, or null when there is no view model.
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.tags_is(this.tagcontainerLayout, viewModelHashtag);
            this.viewMenu.setOnClickListener(viewModelOnClickMenu);
            this.viewPatnerRes.setOnClickListener(viewModelOnClickMenu);
            // partner_menu drives both menuIdDup and viewPatnerRes through the same partnermenu
            // method.
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.partnermenu(this.viewPatnerRes, viewModelGetPartnerMenu);
            this.yelpPowered.setOnClickListener(viewModelOnClickyelpowerd);
            com.telderia.foodz.viewModel.RestaurantDetailViewModel.partneryelp(this.yelpPowered, viewModelGetPartnerYelp);
        }
    }

    /**
     * Uses the default binding component. Parent and attach flag pass straight through to
     * DataBindingUtil.
     */
    public static FragmentRestaurantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRestaurantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_restaurant and creates the binding that matches this
        // layout id.
        return DataBindingUtil.<FragmentRestaurantBinding>inflate(inflater, R.layout.fragment_restaurant, root, attachToRoot, bindingComponent);
    }
    public static FragmentRestaurantBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the root's XML layout params are not resolved against a
     * container, then goes through bind for the tag check.
     */
    public static FragmentRestaurantBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_restaurant, null, false), bindingComponent);
    }
    public static FragmentRestaurantBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view tagged "layout/fragment_restaurant_0". Any other view, including the
     * root of a different layout, throws RuntimeException naming the tag that was found.
     */
    public static FragmentRestaurantBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_restaurant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRestaurantBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
