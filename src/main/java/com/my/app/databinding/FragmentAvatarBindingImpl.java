/*
 * Implements the avatar-screen binding, and its only bound variable, isBackToUp, is forwarded to
 * the included back-view layout. One constructor pass maps the thirteen-slot layout into view
 * fields. Setting the variable or invalidating marks a dirty bit and requests a rebind, and
 * executeBindings then copies the value into the include and runs the include's bindings. No
 * LiveData or observable field is tracked, so onFieldChange never triggers work.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class FragmentAvatarBindingImpl extends FragmentAvatarBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include_back_view layout under the root (slot 0) has its binding stored in slot 1;
        // slots 2 to 12 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0
            , new String[] {"include_back_view"}
            , new int[] {1}
            , new int[] {R.layout.include_back_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 2);
        sViewsWithIds.put(R.id.guideline2, 3);
        sViewsWithIds.put(R.id.listRowContainer, 4);
        sViewsWithIds.put(R.id.view1, 5);
        sViewsWithIds.put(R.id.guidelineRightShadow, 6);
        sViewsWithIds.put(R.id.guidelineBottomShadow, 7);
        sViewsWithIds.put(R.id.add_user_title, 8);
        sViewsWithIds.put(R.id.emptyStateContainer, 9);
        sViewsWithIds.put(com.my.app.R.id.btn_retry, 10);
        sViewsWithIds.put(R.id.loadingContainer, 11);
        sViewsWithIds.put(R.id.pb_loading, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;
    @Nullable
    private final IncludeBackViewBinding mboundView0;

    // state tracker
    private long mDirtyFlags = -1L;
    public FragmentAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing here is observed; the other arguments pass slots 2 to
        // 12 in the base class's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.view.View) bindings[5]
            );
        // Slot 1 holds the include's binding and slot 0 the root, so mboundView0 is the include
        // and mboundView01 the root layout.
        this.mboundView0 = (IncludeBackViewBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 marks everything dirty, and the include is invalidated as well so both rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 7 reaches setIsBackToUp; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setIsBackToUp((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which mask 0x3 covers, so the value reaches the include on the next pass.
     */
    @Override
    public void setIsBackToUp(@Nullable Boolean IsBackToUp) {
        this.mIsBackToUp = IsBackToUp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Always false, because the constructor registered zero local fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a value set during the pass is kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isBackToUp = mIsBackToUp;
        if ((dirtyFlags & 0x3L) != 0) {
                // Example: after setIsBackToUp(true) the flags are 0x1, 0x1 & 0x3 is nonzero, and
                // the include receives true; a null value is passed on unchanged.
                this.mboundView0.setIsBackToUp(isBackToUp);
        }
        // Runs the include's bindings now, so its views show the forwarded value in this same
        // pass.
        executeBindingsOn(mboundView0);
    }
}
