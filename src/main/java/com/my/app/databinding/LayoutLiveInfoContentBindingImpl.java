/*
 * Concrete binding for the live-info layout. It maps nine view slots and redraws the live info
 * through one call, MainMetaDataBindingData.loadLiveInfo on the root RelativeLayout, whenever item
 * data, ribbon type or an invalidate-all bit is dirty. Setters for those two values set a bit and
 * request a rebind. Updated item data is only stored and is never read here. No child bindings are
 * observed.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class LayoutLiveInfoContentBindingImpl extends LayoutLiveInfoContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Seven views found by id go to slots 2 to 8; slot 0, the
        // root, and slot 1, hozView, come from layout tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_tlive_price_container, 2);
        sViewsWithIds.put(R.id.img_vip_live, 3);
        sViewsWithIds.put(com.my.app.R.id.img_status_icon, 4);
        sViewsWithIds.put(R.id.txt_livestream_info, 5);
        sViewsWithIds.put(com.my.app.R.id.txt_livetv_info, 6);
        sViewsWithIds.put(com.my.app.R.id.txt_livetv_title, 7);
        sViewsWithIds.put(R.id.txt_live_description, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutLiveInfoContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers slots 0 to 8, matching the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutLiveInfoContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.hozView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is item data, 0x4 is ribbon type and 0x8 is invalidate-all; no method
                // here sets 0x2. Assigning 0x8 replaces any pending bits, and since 0x8 is in mask
                // 0xd the next pass runs in full.
                mDirtyFlags = 0x8L;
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
        // Id 33 is item data, 43 is updated item data and 34 is ribbon type; any other id returns
        // false.
        if (33 == variableId) {
            setRibbonItemData(variable);
        }
        else if (43 == variableId) {
            setUpdatedRibbonItemData(variable);
        }
        else if (34 == variableId) {
            // The cast unboxes, so a null or non-Integer value throws.
            setRibbonType((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRibbonItemData(@Nullable Object RibbonItemData) {
        // The field is written before the bit is set, so the pass that sees 0x1 reads the new
        // value.
        this.mRibbonItemData = RibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData) {
        // Only stores the value: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings does not read it, so this call alone changes no view.
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
    }
    @Override
    public void setRibbonType(int RibbonType) {
        this.mRibbonType = RibbonType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter called during the pass marks the
        // next pass instead.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object ribbonItemData = mRibbonItemData;
        int ribbonType = mRibbonType;

        // 0xd is 0x1, 0x4 and 0x8 together. Example: after setRibbonType alone the flags are 0x4,
        // and 0x4 & 0xd is 0x4, which is non-zero, so loadLiveInfo runs with the current item data
        // and type.
        if ((dirtyFlags & 0xdL) != 0) {
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadLiveInfo(this.mboundView0, ribbonItemData, ribbonType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
