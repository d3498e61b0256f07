/*
 * Stores the two values that the parent billboard binding pushes into this included layout, and
 * marks each change in mDirtyFlags. setVariable routes the two ids it knows to the typed setters,
 * and each setter writes its field, sets its own bit, notifies property observers and requests a
 * rebind. executeBindings then only clears every bit, since no view here reads the values.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Stores ribbonType and updatedRibbonItemData for layout_content_info_main_view. Nothing is bound
 * from them yet, since no view of this layout is known.
 */
public class LayoutAwardContentBindingImpl extends LayoutAwardContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.view.View mboundView0;

    public LayoutAwardContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutAwardContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 2 alone, while the setters use bits 0 and 1; invalidateAll followed by
                // setRibbonType(3) leaves the flags at 0x5.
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
        // The value arrives boxed, and the int cast unboxes it, so a null or non-Integer argument
        // for this id throws rather than being skipped.
        if (34 == variableId) {
            setRibbonType((int) variable);
        }
        else if (43 == variableId) {
            setUpdatedRibbonItemData((java.lang.Object) variable);
        }
        else {
            // Any other id leaves both fields untouched, and false reports that the variable does
            // not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRibbonType(int RibbonType) {
        // The field is written before the bit is set, so a pass triggered by the rebind below
        // always sees the new value.
        this.mRibbonType = RibbonType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches for ribbonType, so a change made either way
        // reaches the same observers.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setUpdatedRibbonItemData(@Nullable java.lang.Object UpdatedRibbonItemData) {
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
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
    // bit 0: ribbonType changed, bit 1: updatedRibbonItemData changed, bit 2: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
