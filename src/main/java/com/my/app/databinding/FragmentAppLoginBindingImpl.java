/*
 * Binds the app-login screen's views to an OtherLoginViewModel and observes three of its LiveData
 * values: a loading flag, an empty-QR flag and a duration string. setViewmodel, invalidateAll and
 * the LiveData callbacks in onFieldChange only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The two flags together make exactly one of the progress bar, the included empty-QR
 * layout and the QR content container visible, and the duration fills the limit-time text. The
 * included empty-QR binding is invalidated, given the lifecycle owner and executed together with
 * this one.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.fragment.login.loginByApp.OtherLoginViewModel;

public class FragmentAppLoginBindingImpl extends FragmentAppLoginBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots matches the count passed to mapBindings; the empty-QR include found under the
        // root (slot 0) has its binding stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0
            , new String[] {"auth_qrcode_empty_view"}
            , new int[] {4}
            , new int[] {R.layout.auth_qrcode_empty_view});
        // Views found by id fill slots 5 to 9; slots 0 to 3 hold the root and the views whose tags
        // the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gl, 5);
        sViewsWithIds.put(R.id.tv_qr_title, 6);
        sViewsWithIds.put(R.id.ic_qr_code, 7);
        sViewsWithIds.put(R.id.other_view, 8);
        sViewsWithIds.put(R.id.tv_link_code, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final AuthQrcodeEmptyViewBinding mboundView01;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    // state tracker
    private long mDirtyFlags = -1L;
    public FragmentAppLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAppLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields, matching the LiveData ids 0 to 2 that
        // onFieldChange handles.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView01 = (AuthQrcodeEmptyViewBinding) bindings[4];
        // Registers the include as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.pbLoading.setTag(null);
        this.tvQrcodeLimitTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes all views even before a view
        // model is set.
        invalidateAll();
    }

    /**
     * Assigns 0x10 instead of OR-ing it in; every view mask in executeBindings includes 0x10, so
     * the overwritten bits are not needed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    /**
     * Work is pending while this binding has dirty bits or the include has its own; the lock
     * guards the read against setters on other threads.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 45 is accepted, and it goes to setViewmodel through a cast that throws on a wrong
     * type; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewmodel((OtherLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 is in every view mask, so the next pass rereads all three LiveData objects and
     * re-points their observers at the new model.
     */
    @Override
    public void setViewmodel(@Nullable OtherLoginViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * The include gets the same owner, so its LiveData observation follows this screen's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the loading flag, 1 the duration and 2 the empty-QR flag, as registered in
     * executeBindings; an unknown id returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelShowOrHideLoadingLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelShowDurationLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelShowOrHideQrEmptyLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives as fieldId 0, which sets bit 0x1; returning true makes the library
     * schedule a rebind.
     */
    private boolean onChangeViewmodelShowOrHideLoadingLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelShowOrHideLoadingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is covered only by the text mask 0x1a.
     */
    private boolean onChangeViewmodelShowDurationLiveData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelShowDurationLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in mask 0x1d, so it refreshes the empty view and the QR container but not the
     * progress bar.
     */
    private boolean onChangeViewmodelShowOrHideQrEmptyLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelShowOrHideQrEmptyLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits are 0x1 loading, 0x2 duration, 0x4 empty-QR, 0x8 view model and 0x10 all. Masks group
     * the bits by the inputs each view depends on: 0x1d for the two QR views, 0x19 for the
     * progress bar and 0x1a for the text.
     */
    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives while views are being
        // written sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelShowOrHideLoadingLiveData = null;
        java.lang.Boolean viewmodelShowOrHideLoadingLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelShowDurationLiveData = null;
        int viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE = 0;
        boolean viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValueNot = false;
        java.lang.String viewmodelShowDurationLiveDataGetValue = null;
        boolean viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValue = false;
        boolean viewmodelShowOrHideLoadingLiveDataGetValueBoolean = false;
        OtherLoginViewModel viewmodel = mViewmodel;
        boolean viewmodelShowOrHideLoadingLiveDataGetValueBoolean1 = false;
        int viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE1 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelShowOrHideQrEmptyLiveData = null;
        int viewmodelShowLoadingmViewmodelShowQrcodeViewGONEViewVISIBLE = 0;
        java.lang.Boolean viewmodelShowOrHideQrEmptyLiveDataGetValue = null;
        boolean viewmodelShowOrHideQrEmptyLiveDataGetValueBoolean = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Both flags are reread even if only one changed, because both QR visibilities depend
            // on both; flags of 0x4 alone pass this check.
            if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.showOrHideLoadingLiveData
                        viewmodelShowOrHideLoadingLiveData = viewmodel.getShowOrHideLoadingLiveData();
                        // read viewmodel.showOrHideQrEmptyLiveData
                        viewmodelShowOrHideQrEmptyLiveData = viewmodel.getShowOrHideQrEmptyLiveData();
                    }

                    // Re-points observer slots 0 and 2 at the current LiveData objects; a null
                    // argument only removes the earlier observer.
                    updateLiveDataRegistration(0, viewmodelShowOrHideLoadingLiveData);
                    updateLiveDataRegistration(2, viewmodelShowOrHideQrEmptyLiveData);


                    // With no view model both values stay null and safeUnbox turns them into
                    // false, so the bar is GONE and the QR content VISIBLE.
                    if (viewmodelShowOrHideLoadingLiveData != null) {
                        // read viewmodel.showOrHideLoadingLiveData.getValue()
                        viewmodelShowOrHideLoadingLiveDataGetValue = viewmodelShowOrHideLoadingLiveData.getValue();
                    }
                    if (viewmodelShowOrHideQrEmptyLiveData != null) {
                        // read viewmodel.showOrHideQrEmptyLiveData.getValue()
                        viewmodelShowOrHideQrEmptyLiveDataGetValue = viewmodelShowOrHideQrEmptyLiveData.getValue();
                    }


                    // read safeUnbox(viewmodel.showOrHideLoadingLiveData.getValue())
                    viewmodelShowOrHideLoadingLiveDataGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelShowOrHideLoadingLiveDataGetValue);
                    // read safeUnbox(viewmodel.showOrHideQrEmptyLiveData.getValue())
                    viewmodelShowOrHideQrEmptyLiveDataGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelShowOrHideQrEmptyLiveDataGetValue);


                if((dirtyFlags & 0x19L) != 0) {
                    if(viewmodelShowOrHideLoadingLiveDataGetValueBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read !safeUnbox(viewmodel.showOrHideLoadingLiveData.getValue())
                    viewmodelShowOrHideLoadingLiveDataGetValueBoolean1 = !viewmodelShowOrHideLoadingLiveDataGetValueBoolean;
                    // read !safeUnbox(viewmodel.showOrHideLoadingLiveData.getValue()) ? safeUnbox(viewmodel.showOrHideQrEmptyLiveData.getValue()) : false
                    viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValue = viewmodelShowOrHideLoadingLiveDataGetValueBoolean1 ? viewmodelShowOrHideQrEmptyLiveDataGetValueBoolean : false;
                // read !safeUnbox(viewmodel.showOrHideLoadingLiveData.getValue()) ? !safeUnbox(viewmodel.showOrHideQrEmptyLiveData.getValue()) : false
                viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValueNot = (viewmodelShowOrHideLoadingLiveDataGetValueBoolean1) ? !viewmodelShowOrHideQrEmptyLiveDataGetValueBoolean : false;
                    if((dirtyFlags & 0x1dL) != 0) {
                        if(viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValue) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x1dL) != 0) {
                        if(viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValueNot) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                // empty QR view is shown only when not loading and the QR is empty
                viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE = ((viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // QR content is shown only when not loading and the QR is not empty
                viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE1 = ((viewmodelShowOrHideLoadingLiveDataGetValueViewmodelShowOrHideQrEmptyLiveDataGetValueNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Example: loading true gives VISIBLE here and GONE for both QR views; loading
                // false with empty-QR true shows only the empty view.
                if ((dirtyFlags & 0x19L) != 0) {
                    // read safeUnbox(viewmodel.showOrHideLoadingLiveData.getValue()) ? View.VISIBLE : View.GONE
                    viewmodelShowLoadingmViewmodelShowQrcodeViewGONEViewVISIBLE = ((viewmodelShowOrHideLoadingLiveDataGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // Duration has its own mask, so a change of only the loading or empty-QR flag never
            // rereads it.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewmodel != null) {
                        // read viewmodel.showDurationLiveData
                        viewmodelShowDurationLiveData = viewmodel.getShowDurationLiveData();
                    }

                    // Slot 1 observes the duration; the value stays null when the model or
                    // LiveData is null, and that null goes to setText.
                    updateLiveDataRegistration(1, viewmodelShowDurationLiveData);


                    if (viewmodelShowDurationLiveData != null) {
                        // read viewmodel.showDurationLiveData.getValue()
                        viewmodelShowDurationLiveDataGetValue = viewmodelShowDurationLiveData.getValue();
                    }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x1dL) != 0) {
            // The include is a binding, not a View, so its visibility is set on its root.
            this.mboundView01.getRoot().setVisibility(viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(viewmodelShowOrHideLoadingLiveDataGetValueBooleanViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.pbLoading.setVisibility(viewmodelShowLoadingmViewmodelShowQrcodeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQrcodeLimitTime, viewmodelShowDurationLiveDataGetValue);
        }
        // Runs the include's pending bindings in this same pass.
        executeBindingsOn(mboundView01);
    }
}
