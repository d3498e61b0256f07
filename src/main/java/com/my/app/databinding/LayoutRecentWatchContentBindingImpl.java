/*
 * Connects an inflated recent-watch layout to its binding. The constructor maps the root
 * LinearLayout and three child views into a four-slot array, hands the children to the base class
 * and marks the binding dirty. The setters and setVariable only store values. Dirty state lives in
 * mDirtyFlags, which invalidateAll sets and executeBindings clears under the object lock, so
 * hasPendingBindings stays true from construction until the first binding pass.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.my.app.R;

/**
 * The three variables are pushed in by layout_content_info_main_view. No expression here reads
 * them, so the setters only store the values and executeBindings has nothing to apply.
 */
public class LayoutRecentWatchContentBindingImpl extends LayoutRecentWatchContentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id points at its slot in the bindings array; slot 0 is kept for the root, so
        // mapBindings needs an array of four.
        sViewsWithIds.put(R.id.txtTitleContent, 1);
        sViewsWithIds.put(R.id.txtDescriptionContent, 2);
        sViewsWithIds.put(R.id.customSeekContent, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutRecentWatchContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutRecentWatchContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; the casts pass slots 3, 2 and 1 in the
        // order the base constructor takes them: seek bar, description, title.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root; setRootTag then links the
        // root to this binding so bind on the same view can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so the all-ones start value becomes just 0x1.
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
        if (33 == variableId) {
            setRibbonItemData(variable);
        }
        else if (43 == variableId) {
            setUpdatedRibbonItemData(variable);
        }
        else if (34 == variableId) {
            // The cast unboxes, so a null value throws NullPointerException and a non-Integer
            // throws ClassCastException instead of returning false.
            setRibbonType((int) variable);
        }
        else {
            // An unknown id changes nothing and returns false, telling the caller the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value only: it sets no dirty bit and requests no rebind.
     */
    @Override
    public void setRibbonItemData(@Nullable java.lang.Object RibbonItemData) {
        this.mRibbonItemData = RibbonItemData;
    }
    @Override
    public void setUpdatedRibbonItemData(@Nullable java.lang.Object UpdatedRibbonItemData) {
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
    }
    @Override
    public void setRibbonType(int RibbonType) {
        this.mRibbonType = RibbonType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no field is observed, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock means an invalidateAll that comes after this
            // point sets the flag again for the next pass.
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
