/*
 * Connects one restaurant row layout to a RestaurantViewModel. The constructor maps the inflated
 * view tree into typed view fields, and executeBindings copies the view model's text, image URLs,
 * flags and click listeners onto those views. Setting the view model or calling invalidateAll
 * marks dirty bits in mDirtyFlags and requests a rebind; executeBindings later takes and clears
 * those bits under a lock and pushes every value at once. The static inflate and bind methods are
 * the entry points, and bind rejects a view whose root tag does not match this layout. The model
 * variable is stored but never read while binding.
 */
package com.telderia.foodz.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telderia.foodz.BR;
import com.telderia.foodz.R;

public class RestaurantRowItemBinding extends ViewDataBinding  {

    /**
     * No included sub-layouts, so mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that have no binding expression to their slots in the bindings
     * array. Slots 21 to 25 sit after the 21 expression-bound views, which take slots 0 to 20.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.TextView city;
    public final android.widget.TextView direction;
    public final android.widget.TextView discount;
    public final android.widget.ImageView foodImage;
    public final android.widget.ImageView heart;
    public final android.widget.ImageView hotIcon;
    public final android.widget.RelativeLayout loadingval;
    public final android.widget.TextView offerPrice;
    public final android.widget.ImageView profileImg1;
    public final android.widget.ImageView profileImg2;
    public final android.widget.ImageView profileImg3;
    public final android.widget.ImageView profileImg4;
    public final android.widget.ImageView profileImg5;
    public final android.widget.ImageView profileImg6;
    public final android.widget.ImageView profileImgDummy;
    public final android.widget.TableRow profileList;
    public final android.widget.RelativeLayout recId;
    public final android.widget.RelativeLayout recommendationLayout;
    public final android.widget.TextView recommendationPeopleCount;
    public final android.widget.TextView restuarantName;
    public final android.widget.TableRow restuarantNameLay;
    public final android.widget.TextView restuarantOfferPrice;
    public final com.victor.loading.rotate.RotateLoading rotateloading;
    public final android.widget.TextView sponsor;
    public final android.widget.TextView textView2;
    // variables
    private com.telderia.foodz.modal.Restaurant mModel;
    /**
     * The only variable executeBindings reads; null is allowed and blanks every bound view.
     */
    private com.telderia.foodz.viewModel.RestaurantViewModel mViewModel;

    /**
     * Bit 0x2 marks a changed view model and bit 0x4 a full invalidation; executeBindings acts
     * when either bit of mask 0x6 is set. The all-ones start value is replaced by invalidateAll
     * before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 21);
        sViewsWithIds.put(R.id.restuarant_name_lay, 22);
        sViewsWithIds.put(R.id.recommendation_layout, 23);
        sViewsWithIds.put(R.id.loadingval, 24);
        sViewsWithIds.put(R.id.rotateloading, 25);
    }

    public RestaurantRowItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a 26-slot array. Tagged views land at the index in
        // their tag, and the others land by the sViewsWithIds table. The casts below depend on
        // these fixed indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[21];
        this.city = (android.widget.TextView) bindings[5];
        // The tag was only needed to find this view during mapping, so it is cleared. Views found
        // through sViewsWithIds, such as cardView, get no such call.
        this.city.setTag(null);
        this.direction = (android.widget.TextView) bindings[18];
        this.direction.setTag(null);
        this.discount = (android.widget.TextView) bindings[20];
        this.discount.setTag(null);
        this.foodImage = (android.widget.ImageView) bindings[1];
        this.foodImage.setTag(null);
        this.heart = (android.widget.ImageView) bindings[2];
        this.heart.setTag(null);
        this.hotIcon = (android.widget.ImageView) bindings[4];
        this.hotIcon.setTag(null);
        this.loadingval = (android.widget.RelativeLayout) bindings[24];
        this.offerPrice = (android.widget.TextView) bindings[7];
        this.offerPrice.setTag(null);
        this.profileImg1 = (android.widget.ImageView) bindings[11];
        this.profileImg1.setTag(null);
        this.profileImg2 = (android.widget.ImageView) bindings[12];
        this.profileImg2.setTag(null);
        this.profileImg3 = (android.widget.ImageView) bindings[13];
        this.profileImg3.setTag(null);
        this.profileImg4 = (android.widget.ImageView) bindings[14];
        this.profileImg4.setTag(null);
        this.profileImg5 = (android.widget.ImageView) bindings[15];
        this.profileImg5.setTag(null);
        this.profileImg6 = (android.widget.ImageView) bindings[16];
        this.profileImg6.setTag(null);
        this.profileImgDummy = (android.widget.ImageView) bindings[10];
        this.profileImgDummy.setTag(null);
        this.profileList = (android.widget.TableRow) bindings[9];
        this.profileList.setTag(null);
        this.recId = (android.widget.RelativeLayout) bindings[0];
        this.recId.setTag(null);
        this.recommendationLayout = (android.widget.RelativeLayout) bindings[23];
        this.recommendationPeopleCount = (android.widget.TextView) bindings[8];
        this.recommendationPeopleCount.setTag(null);
        this.restuarantName = (android.widget.TextView) bindings[3];
        this.restuarantName.setTag(null);
        this.restuarantNameLay = (android.widget.TableRow) bindings[22];
        this.restuarantOfferPrice = (android.widget.TextView) bindings[6];
        this.restuarantOfferPrice.setTag(null);
        this.rotateloading = (com.victor.loading.rotate.RotateLoading) bindings[25];
        this.sponsor = (android.widget.TextView) bindings[19];
        this.sponsor.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[17];
        this.textView2.setTag(null);
        // Attaches this binding to the root view so the framework can find it from that view.
        setRootTag(root);
        // Sets bit 0x4 and requests the first bind, so a fresh binding fills its views even before
        // a view model is set, using null and false values if none is.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing them, so a pending 0x2 is dropped. That
                // does no harm, because 0x4 alone passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            // A value of the wrong type throws ClassCastException at this cast.
            setModel((com.telderia.foodz.modal.Restaurant) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.telderia.foodz.viewModel.RestaurantViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model: no dirty bit is set and no rebind is requested. Because
     * executeBindings never reads mModel, changing it alone leaves the views as they were.
     */
    public void setModel(com.telderia.foodz.modal.Restaurant Model) {
        this.mModel = Model;
    }
    public com.telderia.foodz.modal.Restaurant getModel() {
        return mModel;
    }

    public void setViewModel(com.telderia.foodz.viewModel.RestaurantViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Uses the same lock as executeBindings. Several calls before the rebind runs collapse
            // into one pass, which uses the last view model set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Also notifies observers of this binding's viewModel property before scheduling the
        // rebind.
        super.requestRebind();
    }
    public com.telderia.foodz.viewModel.RestaurantViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags together, so a setViewModel call that lands during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These null and false defaults are what the views receive when the view model is null:
        // text is blanked, listeners are removed, and false is passed to the flag adapters.
        java.lang.String viewModelGetprice = null;
        boolean viewModelIssponsered = false;
        java.lang.String viewModelProfileImage4 = null;
        java.lang.String viewModelRestauranttype = null;
        android.text.Spanned viewModelNoOfFri = null;
        android.view.View.OnClickListener viewModelOnClickMap = null;
        android.view.View.OnClickListener viewModelFriendsClick = null;
        java.lang.String viewModelGetImageUrlProfile = null;
        java.lang.String viewModelProfileImage3 = null;
        boolean viewModelGetPartner = false;
        java.lang.String viewModelHotelname = null;
        java.lang.String viewModelDistance = null;
        android.view.View.OnClickListener viewModelOnClickSponser = null;
        java.lang.String viewModelProfileImageDummy = null;
        java.lang.String viewModelProfileImage2 = null;
        java.lang.String viewModelRestaurantcity = null;
        java.lang.String viewModelTrendimage = null;
        java.lang.String viewModelProfileImage = null;
        boolean viewModelGetBookmark = false;
        java.lang.String viewModelProfileImage1 = null;
        java.lang.String viewModelProfileImage5 = null;
        java.lang.String viewModelGetBookurl = null;

        // Read once into a local, so a concurrent setViewModel cannot swap the object partway
        // through the reads.
        com.telderia.foodz.viewModel.RestaurantViewModel viewModel = mViewModel;

        // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x6 = 0x4, so every getter is
        // read. After only setViewModel the flags are 0x2, which also passes.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getprice()
                    viewModelGetprice = viewModel.getprice();
                    // read viewModel.getIssponsered()
                    viewModelIssponsered = viewModel.getIssponsered();
                    // read viewModel.getProfileImage4()
                    viewModelProfileImage4 = viewModel.getProfileImage4();
                    // read viewModel.getRestauranttype()
                    viewModelRestauranttype = viewModel.getRestauranttype();
                    // read viewModel.getNo_of_fri()
                    viewModelNoOfFri = viewModel.getNo_of_fri();
                    // read viewModel.onClickMap()
                    viewModelOnClickMap = viewModel.onClickMap();
                    // read viewModel.friends_click()
                    viewModelFriendsClick = viewModel.friends_click();
                    // read viewModel.getImageUrlProfile()
                    viewModelGetImageUrlProfile = viewModel.getImageUrlProfile();
                    // read viewModel.getProfileImage3()
                    viewModelProfileImage3 = viewModel.getProfileImage3();
                    // read viewModel.getPartner()
                    viewModelGetPartner = viewModel.getPartner();
                    // read viewModel.getHotelname()
                    viewModelHotelname = viewModel.getHotelname();
                    // read viewModel.getDistance()
                    viewModelDistance = viewModel.getDistance();
                    // read viewModel.onClickSponser()
                    viewModelOnClickSponser = viewModel.onClickSponser();
                    // read viewModel.getProfileImageDummy()
                    viewModelProfileImageDummy = viewModel.getProfileImageDummy();
                    // read viewModel.getProfileImage2()
                    viewModelProfileImage2 = viewModel.getProfileImage2();
                    // read viewModel.getRestaurantcity()
                    viewModelRestaurantcity = viewModel.getRestaurantcity();
                    // read viewModel.getTrendimage()
                    viewModelTrendimage = viewModel.getTrendimage();
                    // read viewModel.getProfileImage()
                    viewModelProfileImage = viewModel.getProfileImage();
                    // read viewModel.getBookmark()
                    viewModelGetBookmark = viewModel.getBookmark();
                    // read viewModel.getProfileImage1()
                    viewModelProfileImage1 = viewModel.getProfileImage1();
                    // read viewModel.getProfileImage5()
                    viewModelProfileImage5 = viewModel.getProfileImage5();
                    // read viewModel.getBookurl()
                    viewModelGetBookurl = viewModel.getBookurl();
                }
        }
        // All values are pushed in one block with no per-field tracking, so any change rewrites
        // every view in the row.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.city, viewModelRestaurantcity);
            this.direction.setOnClickListener(viewModelOnClickMap);
            // The direction view receives both the map click listener and the static book_url
            // adapter call with the booking URL.
            com.telderia.foodz.viewModel.RestaurantViewModel.book_url(this.direction, viewModelGetBookurl);
            com.telderia.foodz.viewModel.RestaurantViewModel.partner(this.discount, viewModelGetPartner);
            // The static RestaurantViewModel methods receive the view and the raw value and decide
            // how to show it; this class does no image loading or formatting itself.
            com.telderia.foodz.viewModel.RestaurantViewModel.myImage(this.foodImage, viewModelGetImageUrlProfile);
            com.telderia.foodz.viewModel.RestaurantViewModel.bookmarkImage(this.heart, viewModelGetBookmark);
            com.telderia.foodz.viewModel.RestaurantViewModel.Trendimg(this.hotIcon, viewModelTrendimage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.offerPrice, viewModelGetprice);
            // The indices are shifted by one: profileImg1 shows getProfileImage(), profileImg2
            // shows getProfileImage1(), and so on up to profileImg6 with getProfileImage5().
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg1, viewModelProfileImage);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg2, viewModelProfileImage1);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg3, viewModelProfileImage2);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg4, viewModelProfileImage3);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg5, viewModelProfileImage4);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.profileImg6, viewModelProfileImage5);
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImageDummy(this.profileImgDummy, viewModelProfileImageDummy);
            this.profileList.setOnClickListener(viewModelFriendsClick);
            // getNo_of_fri returns a Spanned, so any styling spans in that text reach the
            // TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recommendationPeopleCount, viewModelNoOfFri);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.restuarantName, viewModelHotelname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.restuarantOfferPrice, viewModelRestauranttype);
            this.sponsor.setOnClickListener(viewModelOnClickSponser);
            // sponsor gets its click listener first, then the sponsered adapter call with the
            // flag.
            com.telderia.foodz.viewModel.RestaurantViewModel.sponsered(this.sponsor, viewModelIssponsered);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, viewModelDistance);
        }
    }

    /**
     * Uses the default binding component; root and attachToRoot have the usual LayoutInflater
     * meaning.
     */
    public static RestaurantRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout resource, so this cast holds for
        // this layout.
        return (RestaurantRowItemBinding)DataBindingUtil.<RestaurantRowItemBinding>inflate(inflater, R.layout.restaurant_row_item, root, attachToRoot, bindingComponent);
    }
    public static RestaurantRowItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantRowItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied. The result
        // then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.restaurant_row_item, null, false), bindingComponent);
    }
    public static RestaurantRowItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RestaurantRowItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Requires the root tag this layout was built with. A view from any other layout, or one
        // whose tag was overwritten, fails with a RuntimeException naming the tag found, before
        // any index-based cast runs.
        if (!"layout/restaurant_row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RestaurantRowItemBinding(bindingComponent, view);
    }

}
