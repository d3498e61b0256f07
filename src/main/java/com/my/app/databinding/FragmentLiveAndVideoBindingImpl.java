/*
 * Implements the two Boolean variables of FragmentLiveAndVideoBinding and turns isLoading into the
 * loading view's visibility. Each setter stores its value, ORs its bit into mDirtyFlags under the
 * lock, notifies property listeners and schedules a rebind. executeBindings later takes and clears
 * the flags, then updates iLoading only when isLoading or a full invalidation is pending. The
 * 3-slot array from mapBindings holds the root in slot 0, iLoading in slot 1 and containerList in
 * slot 2.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Dirty bits: 0x1 isEmptyState, 0x2 isLoading, 0x4 full invalidation. iLoading (tag binding_1) is
 * VISIBLE while isLoading is true and GONE otherwise, null included.
 */
public class FragmentLiveAndVideoBindingImpl extends FragmentLiveAndVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only containerList is mapped by id; iLoading in slot 1 is found by its binding tag
        // instead.
        sViewsWithIds.put(R.id.containerList, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLiveAndVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLiveAndVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.leanback.widget.VerticalGridView) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find the loading view.
        this.iLoading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-invalidation bit, which the 0x6 mask in
                // executeBindings also covers.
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
        // 9 and 13 are the same property ids the setters pass to notifyPropertyChanged; any other
        // id returns false, so the caller can tell it was ignored. A value that is not a Boolean
        // throws ClassCastException at the cast.
        if (9 == variableId) {
            setIsEmptyState((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEmptyState(@Nullable java.lang.Boolean IsEmptyState) {
        this.mIsEmptyState = IsEmptyState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this property id about the change; the rebind is scheduled
        // separately.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // ORed in, so a pending isEmptyState bit or full-invalidation bit is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs meanwhile sets
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released; a setter that runs after this point writes the field
        // and then sets its bit, so another pass follows.
        java.lang.Boolean isLoading = mIsLoading;
        int isLoadingViewVISIBLEViewGONE = 0;

        // isEmptyState (0x1) is stored only; no view of this layout shows it.
        if ((dirtyFlags & 0x6L) != 0) {

                // read isLoading ? View.VISIBLE : View.GONE
                isLoadingViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(isLoading)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setIsLoading(true) leaves 0x2, and 0x2 & 0x6 is non-zero, so iLoading becomes
        // VISIBLE. setIsEmptyState alone leaves 0x1, which the mask excludes, so the visibility is
        // left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            this.iLoading.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isEmptyState
        flag 1 (0x2L): isLoading
        flag 2 (0x4L): null
    flag mapping end*/
}
