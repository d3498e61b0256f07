/*
 * Shows a nullable message in one text view, which is the layout's root, and hides that view when
 * the message is empty. setMessage stores the string, sets bit 0 of mDirtyFlags and requests a
 * rebind, and invalidateAll sets bit 1. executeBindings snapshots and clears the flags under the
 * lock, then rewrites the text and the visibility together whenever either bit is set.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDeviceNameFooterBindingImpl extends ItemDeviceNameFooterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts and no views mapped by id, so the root view is the only
        // binding slot.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView0;

    public ItemDeviceNameFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemDeviceNameFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.appcompat.widget.AppCompatTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only this id is handled. Other ids return false, and a non-String value throws
        // ClassCastException.
        if (27 == variableId) {
            setMessage((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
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
            // Reading and clearing in one locked step keeps any change made during the pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int messageIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String message = mMessage;
        boolean messageIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // read message != null ? message.isEmpty() : false
                messageIsEmpty = message != null ? message.isEmpty() : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(messageIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read message.isEmpty() ? View.GONE : View.VISIBLE
                messageIsEmptyViewGONEViewVISIBLE = ((messageIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Text and visibility are applied in the same block from the same snapshot, so they
            // stay consistent with each other.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, message);
            this.mboundView0.setVisibility(messageIsEmptyViewGONEViewVISIBLE);
        }
    }
    // bit 0: message changed, bit 1: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
