/*
 * Wires the device screen's views into typed fields and keeps one bindable value, isFocus, which
 * it passes to the included item_device binding. Its state is three bits in mDirtyFlags: 0x1 when
 * the included binding reports a change, 0x2 when isFocus is set, and 0x4 after invalidateAll.
 * Setters and change callbacks only set bits and request a rebind. executeBindings later reads and
 * clears the bits, pushes isFocus down when needed, then runs the included binding's own pending
 * work.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDeviceBindingImpl extends FragmentDeviceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots match the sixteen-entry array that mapBindings fills; slot 0 is the root,
        // which includes item_device into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"item_device"},
            new int[] {1},
            new int[] {com.my.app.R.layout.item_device});
        // Each remaining view id maps to a fixed slot from 2 to 15, and the private constructor
        // casts those same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.titleView, 2);
        sViewsWithIds.put(com.my.app.R.id.guideline, 3);
        sViewsWithIds.put(com.my.app.R.id.viewBorder, 4);
        sViewsWithIds.put(com.my.app.R.id.btnSelectedAll, 5);
        sViewsWithIds.put(com.my.app.R.id.cbSelected, 6);
        sViewsWithIds.put(com.my.app.R.id.btnLogout, 7);
        sViewsWithIds.put(com.my.app.R.id.vLogoutOpacity, 8);
        sViewsWithIds.put(com.my.app.R.id.otherDevice, 9);
        sViewsWithIds.put(com.my.app.R.id.deviceEmptyView, 10);
        sViewsWithIds.put(com.my.app.R.id.imgEmptyIcon, 11);
        sViewsWithIds.put(com.my.app.R.id.rvDevice, 12);
        sViewsWithIds.put(com.my.app.R.id.viewShadowTop, 13);
        sViewsWithIds.put(com.my.app.R.id.viewShadowBottom, 14);
        sViewsWithIds.put(com.my.app.R.id.progressBar, 15);
    }

    private long mDirtyFlags = -1L;

    public FragmentDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns the views and the included binding, indexed
        // by the slots declared above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the included binding, watched as
        // local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.my.app.databinding.ItemDeviceBinding) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            );
        this.containerDevice.setTag(null);
        // Registers the included binding so its changes arrive through onFieldChange with local
        // field id 0.
        setContainedBinding(this.deviceUsedView);

        setRootTag(root);
        // Marks everything dirty so the first binding pass applies isFocus, even while it is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 on its own already triggers every step in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        deviceUsedView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Still pending while the included binding has work, even if this binding's own bits are
        // clear.
        if (deviceUsedView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the binding id of isFocus
        if (10 == variableId) {
            // A non-Boolean value throws ClassCastException here; null is accepted and passed down
            // as null.
            setIsFocus((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFocus(@Nullable java.lang.Boolean IsFocus) {
        this.mIsFocus = IsFocus;
        synchronized(this) {
            // Bit 0x2 alone is enough for executeBindings to push the new value, because its mask
            // is 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        deviceUsedView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceUsedView((com.my.app.databinding.ItemDeviceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceUsedView(com.my.app.databinding.ItemDeviceBinding DeviceUsedView, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change counts; any narrower field id is ignored and returns
            // false.
            case com.my.app.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears under the lock, so a setter that runs during this pass sets bits for
        // the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isFocus = mIsFocus;
        // Example: after construction the flags are 0x4, and 0x4 & 0x6 is nonzero, so isFocus is
        // pushed; if only 0x1 is set, 0x1 & 0x6 is 0 and the push is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            deviceUsedView.setIsFocusOnDevice(isFocus);
        }
        // Runs the included binding's pending bindings in this same pass, after its isFocus has
        // been updated.
        executeBindingsOn(deviceUsedView);
    }

}
