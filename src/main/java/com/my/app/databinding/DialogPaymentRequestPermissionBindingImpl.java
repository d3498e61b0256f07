/*
 * Wires the inflated payment-permission dialog to its binding fields and keeps the included
 * back-view binding in step with it. The constructor maps twelve slots, hands them to the
 * superclass and registers backViewMain as a contained binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and then pass on to backViewMain.
 * The nested binding is therefore invalidated, queried, given a lifecycle owner and executed
 * together with the dialog's.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * No variables. The root (slot 0) includes include_back_view as back_view_main into slot 3;
 * the other field views are found by id.
 */
public class DialogPaymentRequestPermissionBindingImpl extends DialogPaymentRequestPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: index 0 is the root that holds the include, and slot 3 is filled by the
        // included layout's binding rather than by a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"include_back_view"},
            new int[] {3},
            new int[] {R.layout.include_back_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_background, 1);
        sViewsWithIds.put(R.id.viewLargeEndIcon, 2);
        sViewsWithIds.put(R.id.ll_top_container, 4);
        sViewsWithIds.put(R.id.txt_top_title, 5);
        sViewsWithIds.put(R.id.txt_top_message, 6);
        sViewsWithIds.put(R.id.list_more_desc, 7);
        sViewsWithIds.put(R.id.btn_top_setup, 8);
        sViewsWithIds.put(R.id.btn_top_cancel, 9);
        sViewsWithIds.put(R.id.cl_bottom_container, 10);
        sViewsWithIds.put(R.id.ll_control_container, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogPaymentRequestPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogPaymentRequestPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, which is alphabetical by field, so
        // slots are read out of sequence; for example, btnTopCancel comes from 9 before
        // btnTopSetup from 8.
        super(bindingComponent, root, 0
            , (com.my.app.databinding.IncludeBackViewBinding) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (com.my.app.customview.CustomListContentView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // Marks this binding as the include's container, so a rebind requested by backViewMain is
        // routed through this binding.
        setContainedBinding(this.backViewMain);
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
        // Invalidates the include too, so its own flags are set before the shared rebind runs.
        backViewMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's flags are
        // clear.
        if (backViewMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the include observes with the same lifecycle owner as this binding.
        backViewMain.setLifecycleOwner(lifecycleOwner);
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
        // This binding has nothing of its own to set, so its only work is running the include's
        // pending bindings.
        executeBindingsOn(backViewMain);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
