/*
 * Holds typed references to an item_schedule_sport row: the root ConstraintLayout, a date TextView
 * and a child RecyclerView. The constructor maps them into a three-slot array, passes the two
 * children to the parent class and keeps the root separately. It then tags the root and schedules
 * a rebind whose executeBindings only clears the dirty flags.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * No variables: only the date label and the child RecyclerView are exposed, by id.
 */
public class ItemScheduleSportBindingImpl extends ItemScheduleSportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the ids take slots 1 to 2.
        sViewsWithIds.put(R.id.tvMatchDate, 1);
        sViewsWithIds.put(R.id.rvChildSchedule, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemScheduleSportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, tvMatchDate at 1 and rvChildSchedule at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemScheduleSportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the RecyclerView from slot 2 before the TextView from slot 1, so the
        // argument order does not follow slot order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // This cast requires the layout's root to be a ConstraintLayout; any other type makes
        // construction throw ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Locks on the binding, as invalidateAll and executeBindings do, so this read sees the
        // latest flag written from another thread.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
