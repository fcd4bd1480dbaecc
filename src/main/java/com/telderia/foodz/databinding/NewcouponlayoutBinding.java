/*
 * Binds a coupon card from the newcouponlayout layout to a MyticketViewModal, which supplies
 * restaurant name, discount, expiry, coupon code and images. The constructor places 25 views from
 * the inflated tree into fields by slot number. Only the eleven tagged views in slots 0 to 10
 * receive values. Setting the view model or calling invalidateAll sets dirty bits and requests a
 * rebind. executeBindings then snapshots the bits, reads every value from the view model and
 * pushes each one through a text setter or a static adapter on MyticketViewModal. Instances come
 * from the inflate and bind factories, and bind first checks the root's layout tag.
 */
package com.telderia.foodz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telderia.foodz.BR;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.viewModel.MyticketViewModal;

public class NewcouponlayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.interview_card_one, 11);
        sViewsWithIds.put(R.id.name_card, 12);
        sViewsWithIds.put(R.id.sponser_img, 13);
        sViewsWithIds.put(R.id.doted_line_primary, 14);
        sViewsWithIds.put(R.id.round_div, 15);
        sViewsWithIds.put(R.id.coupon_name, 16);
        sViewsWithIds.put(R.id.coupon_per_id, 17);
        sViewsWithIds.put(R.id.time_of_coupon, 18);
        sViewsWithIds.put(R.id.doted_line_lay, 19);
        sViewsWithIds.put(R.id.leftimage, 20);
        sViewsWithIds.put(R.id.rightimage, 21);
        sViewsWithIds.put(R.id.doted_line_dummy, 22);
        sViewsWithIds.put(R.id.doted_line, 23);
        sViewsWithIds.put(R.id.coupon_random_number_lay, 24);
    }
    @NonNull
    public final ImageView cardCoverPic;
    @NonNull
    public final TextView couponExpires;
    @NonNull
    public final TextView couponName;
    @NonNull
    public final TextView couponPer;
    @NonNull
    public final RelativeLayout couponPerId;
    @NonNull
    public final TextView couponRandomNumber;
    @NonNull
    public final RelativeLayout couponRandomNumberLay;
    @NonNull
    public final TextView couponValidName;
    @NonNull
    public final View dotedLine;
    @NonNull
    public final View dotedLineDummy;
    @NonNull
    public final RelativeLayout dotedLineLay;
    @NonNull
    public final View dotedLinePrimary;
    @NonNull
    public final TextView headingDine;
    @NonNull
    public final TextView headingName;
    @NonNull
    public final TextView headingNameFriends;
    @NonNull
    public final ImageView imgQrCodeImage;
    @NonNull
    public final RelativeLayout interviewCard;
    @NonNull
    public final CardView interviewCardOne;
    @NonNull
    public final RelativeLayout leftimage;
    /**
     * Private because the view is located only through its binding tag, not an id. Imageset_prize
     * writes to it from the discount value.
     */
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    public final RelativeLayout nameCard;
    @NonNull
    public final RelativeLayout rightimage;
    @NonNull
    public final LinearLayout roundDiv;
    @NonNull
    public final com.mikhaellopez.circularimageview.CircularImageView sponserImg;
    @NonNull
    public final TextView timeOfCoupon;
    // variables
    @Nullable
    private Mytickets mModal;
    @Nullable
    private MyticketViewModal mViewModal;

    public NewcouponlayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are registered, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // 25 is the total slot count, one more than the highest index used in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.cardCoverPic = (ImageView) bindings[1];
        // Clears the binding tag that mapBindings used to find this view. Views taken by id, such
        // as couponName, keep their tags.
        this.cardCoverPic.setTag(null);
        this.couponExpires = (TextView) bindings[10];
        this.couponExpires.setTag(null);
        this.couponName = (TextView) bindings[16];
        this.couponPer = (TextView) bindings[7];
        this.couponPer.setTag(null);
        this.couponPerId = (RelativeLayout) bindings[17];
        this.couponRandomNumber = (TextView) bindings[9];
        this.couponRandomNumber.setTag(null);
        this.couponRandomNumberLay = (RelativeLayout) bindings[24];
        this.couponValidName = (TextView) bindings[8];
        this.couponValidName.setTag(null);
        this.dotedLine = (View) bindings[23];
        this.dotedLineDummy = (View) bindings[22];
        this.dotedLineLay = (RelativeLayout) bindings[19];
        this.dotedLinePrimary = (View) bindings[14];
        this.headingDine = (TextView) bindings[3];
        this.headingDine.setTag(null);
        this.headingName = (TextView) bindings[4];
        this.headingName.setTag(null);
        this.headingNameFriends = (TextView) bindings[2];
        this.headingNameFriends.setTag(null);
        this.imgQrCodeImage = (ImageView) bindings[5];
        this.imgQrCodeImage.setTag(null);
        this.interviewCard = (RelativeLayout) bindings[0];
        this.interviewCard.setTag(null);
        this.interviewCardOne = (CardView) bindings[11];
        this.leftimage = (RelativeLayout) bindings[20];
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.nameCard = (RelativeLayout) bindings[12];
        this.rightimage = (RelativeLayout) bindings[21];
        this.roundDiv = (LinearLayout) bindings[15];
        this.sponserImg = (com.mikhaellopez.circularimageview.CircularImageView) bindings[13];
        this.timeOfCoupon = (TextView) bindings[18];
        setRootTag(root);
        // The field initializer sets all bits before this body runs, and invalidateAll replaces
        // them with 0x4 so the first pass rewrites every bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full refresh and lies inside the 0x6 mask that executeBindings
                // tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only when the id is modal or viewModal, and false leaves both fields
        // untouched.
        boolean variableSet = true;
        if (BR.modal == variableId) {
            setModal((Mytickets) variable);
        }
        else if (BR.viewModal == variableId) {
            setViewModal((MyticketViewModal) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModal(@Nullable Mytickets Modal) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads mModal.
        this.mModal = Modal;
    }
    @Nullable
    public Mytickets getModal() {
        return mModal;
    }

    public void setViewModal(@Nullable MyticketViewModal ViewModal) {
        this.mViewModal = ViewModal;
        synchronized(this) {
            // Bit 0x2 records a new viewModal.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of the viewModal property before the rebind that will rewrite the
        // card.
        notifyPropertyChanged(BR.viewModal);
        super.requestRebind();
    }
    @Nullable
    public MyticketViewModal getViewModal() {
        return mViewModal;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the lock means a view model set during the
        // view writes raises a new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModalGetExperHour = null;
        java.lang.String viewModalRestName = null;
        android.text.Spanned viewModalGetfreinds = null;
        java.lang.String viewModalGetBannerImage = null;
        java.lang.String viewModalGetDiscountVal = null;
        java.lang.String viewModalMyCode = null;
        java.lang.String viewModalDiscount = null;
        java.lang.String viewModalGetMyCode = null;
        java.lang.String viewModalExperTime = null;
        android.text.Spanned viewModalGetdine = null;
        java.lang.String viewModalGetfriname = null;
        // A local copy keeps every read in this pass on the same view model, even if the field is
        // replaced midway.
        MyticketViewModal viewModal = mViewModal;

        // For example, after setViewModal on a clean binding the bits are 0x2, and 0x2 & 0x6 is 2,
        // so the values are read and written. Bits of 0 skip both blocks.
        if ((dirtyFlags & 0x6L) != 0) {
            // read viewModal != null
            if (viewModal != null) {

                viewModalGetExperHour = viewModal.getExper_hour();
                viewModalRestName = viewModal.getRest_name();
                // getfreinds and getdine return Spanned, so their styling carries into the text
                // views.
                viewModalGetfreinds = viewModal.getfreinds();
                viewModalGetBannerImage = viewModal.getBanner_image();
                // This one discount value feeds two adapters, Imageset_discount on couponPer and
                // Imageset_prize on mboundView6.
                viewModalGetDiscountVal = viewModal.getDiscount_val();
                viewModalMyCode = viewModal.getMy_code();
                viewModalDiscount = viewModal.getDiscount();
                // getMy_code is read twice. One copy becomes the coupon number text and the other
                // goes to get_qr for the QR image.
                viewModalGetMyCode = viewModal.getMy_code();
                viewModalExperTime = viewModal.getExper_time();
                viewModalGetdine = viewModal.getdine();
                viewModalGetfriname = viewModal.getfriname();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Static adapters on MyticketViewModal take each view together with its raw value and
            // decide how to show it.
            MyticketViewModal.get_img(this.cardCoverPic, viewModalGetBannerImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponExpires, viewModalExperTime);
            // couponPer gets two writes in a row: Imageset_discount with the discount value, then
            // the text from getDiscount. Swapping them changes which write lands last.
            MyticketViewModal.Imageset_discount(this.couponPer, viewModalGetDiscountVal);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponPer, viewModalDiscount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponRandomNumber, viewModalMyCode);
            MyticketViewModal.experyhour(this.couponValidName, viewModalGetExperHour);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headingDine, viewModalGetdine);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headingName, viewModalRestName);
            // headingNameFriends is also written twice: first the Spanned text from getfreinds,
            // then getfriendsview with the friend-name string. This order must stay as it is.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headingNameFriends, viewModalGetfreinds);
            MyticketViewModal.getfriendsview(this.headingNameFriends, viewModalGetfriname);
            MyticketViewModal.get_qr(this.imgQrCodeImage, viewModalGetMyCode);
            MyticketViewModal.Imageset_prize(this.mboundView6, viewModalGetDiscountVal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static NewcouponlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewcouponlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (NewcouponlayoutBinding)DataBindingUtil.<NewcouponlayoutBinding>inflate(inflater, com.telderia.foodz.R.layout.newcouponlayout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewcouponlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewcouponlayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the result to bind, so this path is also subject to
        // the tag check.
        return bind(inflater.inflate(com.telderia.foodz.R.layout.newcouponlayout, null, false), bindingComponent);
    }
    @NonNull
    public static NewcouponlayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewcouponlayoutBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted. Anything else, including an
        // untagged view, raises a RuntimeException showing the tag it found.
        if (!"layout/newcouponlayout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewcouponlayoutBinding(bindingComponent, view);
    }
}
