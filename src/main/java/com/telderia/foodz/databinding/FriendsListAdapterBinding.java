/*
 * Binds one friends_list_adapter row to a FriendsViewModel. The constructor pulls eight views from
 * the inflated row, and executeBindings fills the name, hashtag text and avatar and wires the
 * message icon. mDirtyFlags, guarded by synchronizing on this, gets bits from setViewModel (0x2)
 * and invalidateAll (0x4). executeBindings takes those bits and writes views only when one of them
 * is set. The static inflate and bind factories are the entry points and end in the constructor.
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
import com.telderia.foodz.modal.Friend;
import com.telderia.foodz.viewModel.FriendsViewModel;

public class FriendsListAdapterBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 0–4 hold views with expressions and slots 5–7 hold id-only views, so R.id.line1 is
     * read from bindings[7].
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.event_realtive_id, 5);
        sViewsWithIds.put(R.id.date, 6);
        sViewsWithIds.put(R.id.line1, 7);
    }
    // views
    public final android.widget.ImageView aboutIcon;
    public final android.widget.TextView date;
    public final android.widget.RelativeLayout eventRealtiveId;
    public final android.widget.TextView functionDate;
    public final de.hdodenhof.circleimageview.CircleImageView functionImg;
    public final android.widget.TextView functionName;
    public final android.view.View line1;
    public final android.widget.RelativeLayout relativeContainer;
    // variables
    private Friend mModel;
    private FriendsViewModel mViewModel;

    public FriendsListAdapterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots in total. date, eventRealtiveId and line1 are only exposed and never receive
        // values.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.aboutIcon = (android.widget.ImageView) bindings[4];
        this.aboutIcon.setTag(null);
        this.date = (android.widget.TextView) bindings[6];
        this.eventRealtiveId = (android.widget.RelativeLayout) bindings[5];
        this.functionDate = (android.widget.TextView) bindings[2];
        this.functionDate.setTag(null);
        this.functionImg = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.functionImg.setTag(null);
        this.functionName = (android.widget.TextView) bindings[1];
        this.functionName.setTag(null);
        this.line1 = (android.view.View) bindings[7];
        this.relativeContainer = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 is the row root; clearing its binding tag leaves it free before setRootTag
        // attaches this binding.
        this.relativeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x6 test, so the first pass writes all five bound views
                // even without a view model.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.model :
                setModel((Friend) variable);
                break;
            case BR.viewModel :
                setViewModel((FriendsViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(Friend Model) {
        mModel = Model;
    }
    public Friend getModel() {
        return mModel;
    }

    /**
     * Sets bit 0x2 and schedules a rebind. A null view model makes the next pass clear the texts
     * and the icon listener.
     */
    public void setViewModel(FriendsViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public FriendsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here can mark the row dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one lock keeps a change made during this pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelMessageClick = null;
        java.lang.String viewModelGetnickname = null;
        java.lang.String viewModelGethashTagCsv = null;
        java.lang.String viewModelGetMessage = null;
        java.lang.String viewModelImageUrl = null;
        com.telderia.foodz.viewModel.FriendsViewModel viewModel = mViewModel;

        // Only the viewModel bit or the full-rebind bit triggers reads; the model bit 0x1 alone
        // gives 0x1 & 0x6 = 0.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                // read viewModel::message_click
                viewModelMessageClick = viewModel.message_click();
                // read viewModel.nickname
                viewModelGetnickname = viewModel.getnickname();
                // read viewModel.hash_tag_csv
                viewModelGethashTagCsv = viewModel.gethash_tag_csv();
                // read viewModel.message
                viewModelGetMessage = viewModel.getMessage();
                // read viewModel.imageUrl
                viewModelImageUrl = viewModel.getImageUrl();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The message text goes to Imagevis, and the same icon receives the message_click
            // listener on the next line.
            com.telderia.foodz.viewModel.FriendsViewModel.Imagevis(this.aboutIcon, viewModelGetMessage);
            this.aboutIcon.setOnClickListener(viewModelMessageClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.functionDate, viewModelGethashTagCsv);
            // The avatar goes through RestaurantViewModel's loadImage method with the view model's
            // image URL, which is null when there is no view model.
            com.telderia.foodz.viewModel.RestaurantViewModel.loadImage(this.functionImg, viewModelImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.functionName, viewModelGetnickname);
        }
    }

    public static FriendsListAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FriendsListAdapterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FriendsListAdapterBinding>inflate(inflater, R.layout.friends_list_adapter, root, attachToRoot, bindingComponent);
    }
    public static FriendsListAdapterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FriendsListAdapterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.friends_list_adapter, null, false), bindingComponent);
    }
    public static FriendsListAdapterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FriendsListAdapterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a row root tagged "layout/friends_list_adapter_0" is accepted; anything else throws
        // RuntimeException showing the tag that was found.
        if (!"layout/friends_list_adapter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FriendsListAdapterBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
