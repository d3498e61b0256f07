/*
 * Binds the profile manager layout and keeps tvName in step with the view model's userNameByUser
 * LiveData. Three events set dirty bits: setUiviewmodel, a change in the observed LiveData
 * reported through onFieldChange, and invalidateAll. Each one leads to a rebind request.
 * executeBindings then re-reads the LiveData from the current view model, moves the observer onto
 * it and writes its value into tvName. The other eleven views are only looked up by id.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;

/**
 * Shows uiviewmodel.userNameByUser in tvName (tagged binding_1). Dirty bits: 0x1 the
 * userNameByUser LiveData, 0x2 uiviewmodel, 0x4 full invalidation.
 */
public class FragmentProfileManagerBindingImpl extends FragmentProfileManagerBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slot 1 tvName, both found by their tags; the id-bearing views
        // take slots 2 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 2);
        sViewsWithIds.put(R.id.rvInfo, 3);
        sViewsWithIds.put(R.id.controlLayout, 4);
        sViewsWithIds.put(R.id.btnComplete, 5);
        sViewsWithIds.put(R.id.btnDeleteProfile, 6);
        sViewsWithIds.put(R.id.drawerContainer, 7);
        sViewsWithIds.put(R.id.tvHeaderTitle, 8);
        sViewsWithIds.put(R.id.rvGender, 9);
        sViewsWithIds.put(R.id.rvAge, 10);
        sViewsWithIds.put(R.id.avatarFrameLayout, 11);
        sViewsWithIds.put(R.id.loadingContainer, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProfileManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root, tvName and the eleven id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProfileManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the userNameByUser LiveData.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // tvName's lookup tag is cleared too, because it was found by its tag rather than by id.
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 alone; since executeBindings tests the mask 0x7, this bit by itself
                // forces a full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42 is uiviewmodel.
        if (42 == variableId) {
            // The cast throws ClassCastException if some other type is passed under this id.
            setUiviewmodel((com.my.app.viewmodel.profile.ProfileUIViewModel) variable);
        }
        else {
            // Any other id is reported back as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiviewmodel(@Nullable com.my.app.viewmodel.profile.ProfileUIViewModel Uiviewmodel) {
        // There is no equality check, so setting the same model again still marks it dirty and
        // rebinds.
        this.mUiviewmodel = Uiviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that the uiviewmodel property changed.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other index is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeUiviewmodelUserNameByUser((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiviewmodelUserNameByUser(androidx.lifecycle.LiveData<java.lang.String> UiviewmodelUserNameByUser, int fieldId) {
        // For a LiveData registration, a value change arrives as fieldId 0; any other id leaves
        // the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released, so a model set during the pass is still caught by the
        // bit it sets for the next pass.
        com.my.app.viewmodel.profile.ProfileUIViewModel uiviewmodel = mUiviewmodel;
        java.lang.String uiviewmodelUserNameByUserGetValue = null;

        // Mask 0x7 covers all three bits, so any of them reruns the lookup. Example: if only
        // setUiviewmodel ran, the flags are 0x2, 0x2 & 0x7 is 0x2, and the LiveData is fetched
        // again and re-registered.
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> uiviewmodelUserNameByUser = null;

                if (uiviewmodel != null) {
                    // read uiviewmodel.userNameByUser
                    uiviewmodelUserNameByUser = uiviewmodel.getUserNameByUser();
                }
                // A null view model registers null, which drops the observer on the old LiveData.
                updateLiveDataRegistration(0, uiviewmodelUserNameByUser);

                // With no view model or no LiveData, the value stays null and tvName receives null
                // text.
                if (uiviewmodelUserNameByUser != null) {
                    // read uiviewmodel.userNameByUser.getValue()
                    uiviewmodelUserNameByUserGetValue = uiviewmodelUserNameByUser.getValue();
                }
        }
        // Uses the same mask, so the text is rewritten whenever any bit is set, including a plain
        // LiveData value change (0x1).
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, uiviewmodelUserNameByUserGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiviewmodel.userNameByUser
        flag 1 (0x2L): uiviewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
