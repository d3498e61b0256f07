/*
 * Binds the warning screen layout: one walk of the view tree picks out the LinearLayout root and
 * four views by id, and hands the two Buttons and two TextViews to the parent class. The dirty
 * flag is the only state. invalidateAll sets it and schedules a rebind. executeBindings clears it
 * without touching a view, so hasPendingBindings is true only between those two calls.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.my.app.R;

/**
 * No binding expressions; the four views are found by id.
 */
public class LayoutWarningScreenBindingImpl extends LayoutWarningScreenBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the bindings array; for example R.id.btnTopSetup lands at
        // index 3, which the constructor casts to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTopTitle, 1);
        sViewsWithIds.put(R.id.txtTopMessage, 2);
        sViewsWithIds.put(R.id.btnTopSetup, 3);
        sViewsWithIds.put(R.id.btnTopCancel, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutWarningScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 5 covers slot 0 for the root plus slots 1 to 4 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutWarningScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts take slots 4, 3, 2, 1 in turn, so each slot number must keep matching its id
        // above, or a view is passed in the wrong place or the cast fails.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the flags drop from all ones to 0x1 and the
        // first, empty pass is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
        // No binding expressions in this layout.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
