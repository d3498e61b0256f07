/*
 * Creates the binding for the special package item: ivImage is mapped into slot 1 and passed to
 * the parent, while the ConstraintLayout root sits in slot 0. A Boolean and a BenefitModel can be
 * set through their setters or through setVariable by numeric id. Each setter stores the value,
 * sets its own bit in the shared dirty mask under the lock, announces the change and schedules a
 * rebind. executeBindings takes and clears the mask but draws nothing from the stored values.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.model.payment.BenefitModel;

/**
 * Holds data and isViewBottom for the special package item. No expression of the layout is known,
 * so they are stored and nothing is drawn from them; ivImage is found by id.
 */
public class ItemBenefitSpecialPackageBindingImpl extends ItemBenefitSpecialPackageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 must match the cast in the private constructor, and the array size of 2 leaves
        // room for the root in slot 0.
        sViewsWithIds.put(R.id.ivImage, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBenefitSpecialPackageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBenefitSpecialPackageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the third flag, and assigning it drops any pending variable bits; for
                // example, after setData the mask is 0x6, and after invalidateAll it is 0x4 again.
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
        // The flag starts true so that a matched id reports success; only the else branch sets it
        // to false.
        boolean variableSet = true;
        // 18 is isViewBottom and 4 is data, as in the plain package item.
        if (18 == variableId) {
            // The cast throws a ClassCastException if the value for this id is not a Boolean; a
            // null value passes.
            setIsViewBottom((Boolean) variable);
        }
        else if (4 == variableId) {
            setData((BenefitModel) variable);
        }
        else {
            // An id other than 18 or 4 changes nothing and returns false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsViewBottom(@Nullable Boolean IsViewBottom) {
        // The value is stored and its bit set even when it equals the old one.
        this.mIsViewBottom = IsViewBottom;
        synchronized(this) {
            // ORing keeps the other setter's bit: after executeBindings has cleared the mask,
            // setIsViewBottom and then setData leave 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Callbacks registered on this binding hear property id 18, the same id that setVariable
        // accepts.
        notifyPropertyChanged(18);
        // requestRebind schedules the pass instead of running it, so several setter calls in a row
        // lead to a single executeBindings.
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable BenefitModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 belongs to data, so a pending isViewBottom bit survives this call.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
            // The mask is read and zeroed under the lock, so a setter that runs after the clear
            // keeps its bit pending for the next pass.
            mDirtyFlags = 0;
        }
        // nothing to bind
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isViewBottom
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
