/*
 * Binds one menu row from the menu_starter_recycler layout to a MenuViewModal, filling in the item
 * name, price text and dish-type image. The constructor gathers six views into final fields and
 * marks everything dirty. Setting a view model or calling invalidateAll sets bits in mDirtyFlags
 * and asks for a rebind. The data binding framework then runs executeBindings, which takes and
 * clears those bits under the object's lock and writes the views outside it. The static inflate
 * and bind factories create instances, and bind rejects any root view that lacks this layout's
 * tag.
 */
package com.telderia.foodz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telderia.foodz.BR;
import com.telderia.foodz.R;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.viewModel.MenuViewModal;

public class MenuStarterRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab, 4);
        sViewsWithIds.put(R.id.line, 5);
    }
    @NonNull
    public final View line;
    @NonNull
    public final TextView menuItem;
    @NonNull
    public final TextView menuRup;
    @NonNull
    public final RelativeLayout relativeid;
    @NonNull
    public final TableRow tab;
    @NonNull
    public final ImageView vegNonveg;
    // variables
    @Nullable
    private Menumodal mModel;
    @Nullable
    private MenuViewModal mViewModel;

    public MenuStarterRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable fields this binding listens to. Zero
        // matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0);
        // Collects all six views into an array indexed by slot, and the casts below rely on those
        // slot numbers matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.line = (View) bindings[5];
        this.menuItem = (TextView) bindings[2];
        // A view located through its binding tag has that tag cleared once it is placed. The views
        // found by id, tab and line, keep their tags.
        this.menuItem.setTag(null);
        this.menuRup = (TextView) bindings[3];
        this.menuRup.setTag(null);
        this.relativeid = (RelativeLayout) bindings[0];
        this.relativeid.setTag(null);
        this.tab = (TableRow) bindings[4];
        this.vegNonveg = (ImageView) bindings[1];
        this.vegNonveg.setTag(null);
        setRootTag(root);
        // The field initializer sets every flag bit before this body runs, and invalidateAll
        // narrows that to 0x4. The first executeBindings therefore writes all views even when no
        // view model has been set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full refresh. It falls inside the 0x6 mask that executeBindings
                // tests, so it rewrites every bound view.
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
        // Returns false for any id other than model or viewModel, which tells the caller the
        // variable was not taken.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((Menumodal) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MenuViewModal) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable Menumodal Model) {
        // Only stores the model: it sets no dirty bit and requests no rebind, and executeBindings
        // reads nothing from it.
        this.mModel = Model;
    }
    @Nullable
    public Menumodal getModel() {
        return mModel;
    }

    public void setViewModel(@Nullable MenuViewModal ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 records a new viewModel.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings, which will find bit 0x2 set and rewrite the views from the
        // new view model.
        super.requestRebind();
    }
    @Nullable
    public MenuViewModal getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a setViewModel that arrives while
        // the views are being written sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetDishtype = null;
        java.lang.String viewModelItemname = null;
        java.lang.String viewModelItemrupess = null;
        com.telderia.foodz.viewModel.MenuViewModal viewModel = mViewModel;

        // Mask 0x6 covers the view-model bit 0x2 and the refresh bit 0x4. After the constructor
        // the bits are 0x4, and 0x4 & 0x6 is 4, so the views are written; with bits of 0 nothing
        // runs.
        if ((dirtyFlags & 0x6L) != 0) {
            // read viewModel != null
            if (viewModel != null) {

                viewModelGetDishtype = viewModel.getDishtype();
                viewModelItemname = viewModel.getItemname();
                viewModelItemrupess = viewModel.getItemrupess();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.menuItem, viewModelItemname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.menuRup, viewModelItemrupess);
            // A static adapter on MenuViewModal picks what the image view shows from the dish-type
            // string.
            MenuViewModal.img_is_dish(this.vegNonveg, viewModelGetDishtype);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static MenuStarterRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuStarterRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (MenuStarterRecyclerBinding)DataBindingUtil.<MenuStarterRecyclerBinding>inflate(inflater, com.telderia.foodz.R.layout.menu_starter_recycler, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MenuStarterRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuStarterRecyclerBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check also applies on
        // this path.
        return bind(inflater.inflate(com.telderia.foodz.R.layout.menu_starter_recycler, null, false), bindingComponent);
    }
    @NonNull
    public static MenuStarterRecyclerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MenuStarterRecyclerBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag. Any other view, including one with no
        // tag, throws instead of being mapped.
        if (!"layout/menu_starter_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuStarterRecyclerBinding(bindingComponent, view);
    }
}
