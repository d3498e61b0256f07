/*
 * Supplies the kid-report views to FragmentKidReportBinding. mapBindings fills a 19-slot array by
 * walking the inflated tree, with the root in slot 0 and each id-mapped view in the slot that
 * sViewsWithIds gives it. The private constructor hands the slots to the superclass in its
 * parameter order and keeps the root itself. There are no variables or observed fields, so a
 * rebind only clears the dirty flag.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * No variables. Slot 0 is the root; the field views are found by id (slots 1 to 18).
 */
public class FragmentKidReportBindingImpl extends FragmentKidReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapping creates no child bindings.
        sIncludes = null;
        // Slots follow the layout's id order, not the superclass's parameter order; the
        // constructor reorders them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvKidList, 1);
        sViewsWithIds.put(R.id.profileKidInfoContainer, 2);
        sViewsWithIds.put(R.id.btnWatchedTime, 3);
        sViewsWithIds.put(R.id.borderWatchTime, 4);
        sViewsWithIds.put(R.id.btnWatchedContent, 5);
        sViewsWithIds.put(R.id.borderWatchContent, 6);
        sViewsWithIds.put(R.id.totalReportContainer, 7);
        sViewsWithIds.put(R.id.totalWatchedTimeContainer, 8);
        sViewsWithIds.put(R.id.tvData, 9);
        sViewsWithIds.put(R.id.rvTotalWatchedTime, 10);
        sViewsWithIds.put(R.id.rvWatchedContent, 11);
        sViewsWithIds.put(R.id.viewShadowTop, 12);
        sViewsWithIds.put(R.id.viewShadowBottom, 13);
        sViewsWithIds.put(R.id.emptyKidReport, 14);
        sViewsWithIds.put(R.id.loadingReportView, 15);
        sViewsWithIds.put(R.id.tvSelectProfile, 16);
        sViewsWithIds.put(R.id.noKidProfileContainer, 17);
        sViewsWithIds.put(R.id.loadingView, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentKidReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 is the root slot plus the 18 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentKidReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Puts the slots in parameter order. For example, borderWatchContent is the first
        // parameter, so bindings[6], the slot of R.id.borderWatchContent, is passed first, and
        // rvKidList from slot 1 is passed tenth.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            );
        // The root is kept here as a private field because the superclass declares no field for
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings relied on to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first, empty bind; hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag: there is nothing to bind, so it just marks a rebind as
                // pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later.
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
        // No variables exist, so no id is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
