/*
 * Builds the schedule row binding by walking the inflated tree and placing the views with the
 * three listed ids into slots 1 to 3, with the ConstraintLayout root in slot 0. The slots go to
 * the parent's constructor in away, home, score order. One dirty bit, set by invalidateAll and
 * cleared by executeBindings under the object's lock, tracks whether a rebind is pending; the pass
 * updates no view.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The root and the views of ItemChildScheduleSportBinding, by id.
 */
public class ItemChildScheduleSportBindingImpl extends ItemChildScheduleSportBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the indices read in the private constructor; for
        // example, tvScore is in slot 3 and becomes the third view argument.
        sViewsWithIds.put(com.my.app.R.id.tvAwayTeam, 1);
        sViewsWithIds.put(com.my.app.R.id.tvHomeTeam, 2);
        sViewsWithIds.put(com.my.app.R.id.tvScore, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemChildScheduleSportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: the root plus three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemChildScheduleSportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // If the layout root is not a ConstraintLayout, this cast throws a ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so a later bind on a recycled row view finds this
        // instance.
        setRootTag(root);
        // Leaves the binding pending until the scheduled pass clears the bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // As 0x1 is the only flag, this assignment overwrites the all-ones initial mask.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the mask under the lock ends the pending state seen by hasPendingBindings.
            mDirtyFlags = 0;
        }
        // nothing to bind
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
