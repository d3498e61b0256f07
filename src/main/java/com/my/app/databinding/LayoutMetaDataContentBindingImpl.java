/*
 * Implements the meta-data layout binding by mapping fourteen tagged child views plus the root
 * into slots, then turning variable changes into one call to
 * MainMetaDataBindingData.loadMetaDataInfo. Setters record a bit in mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits under the object lock, and it runs
 * the loader when any relevant bit is set. The loader receives the root LinearLayoutCompat
 * together with the updated item data and the ribbon type.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.my.app.viewmodel.main.MainMetaDataBindingData;
import com.my.app.R;

public class LayoutMetaDataContentBindingImpl extends LayoutMetaDataContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so the ids occupy slots 1 to 14 and the array needs 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_tvod_price_container, 1);
        sViewsWithIds.put(R.id.img_vip, 2);
        sViewsWithIds.put(R.id.txt_year, 3);
        sViewsWithIds.put(R.id.v_year_divider, 4);
        sViewsWithIds.put(R.id.txt_age_rank, 5);
        sViewsWithIds.put(R.id.v_age_rank_divider, 6);
        sViewsWithIds.put(R.id.txt_country, 7);
        sViewsWithIds.put(R.id.v_country_divider, 8);
        sViewsWithIds.put(R.id.txt_chapter, 9);
        sViewsWithIds.put(R.id.v_eps_divider, 10);
        sViewsWithIds.put(R.id.txt_type, 11);
        sViewsWithIds.put(R.id.v_type_divider, 12);
        sViewsWithIds.put(R.id.v_resolution_divider, 13);
        sViewsWithIds.put(R.id.txt_resolution, 14);
    }
    @NonNull
    private final LinearLayoutCompat mboundView0;

    public LayoutMetaDataContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns the slot array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutMetaDataContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, imgVip
        // comes from slot 2 and layoutTvodPriceContainer from slot 1. The 0 means no observable
        // fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (View) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[3]
            , (View) bindings[6]
            , (View) bindings[8]
            , (View) bindings[10]
            , (View) bindings[13]
            , (View) bindings[12]
            , (View) bindings[4]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first pass: invalidateAll replaces the initial all-ones flags with 0x8, which
        // falls inside the 0xe mask checked in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR discards any bits already set; 0x8 on its own is
                // enough because executeBindings tests only the 0xe mask.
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
        // Ids 43 and 34 match those passed to notifyPropertyChanged by the setters below; any
        // unknown id returns false and changes nothing.
        if (33 == variableId) {
            setRibbonItemData((java.lang.Object) variable);
        }
        else if (43 == variableId) {
            setUpdatedRibbonItemData((java.lang.Object) variable);
        }
        else if (34 == variableId) {
            // The cast unboxes through Integer, so a null or non-Integer value throws instead of
            // storing a default.
            setRibbonType((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: it sets no dirty bit and requests no rebind, and executeBindings
     * never reads this field.
     */
    public void setRibbonItemData(@Nullable Object RibbonItemData) {
        this.mRibbonItemData = RibbonItemData;
    }
    public void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData) {
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
        synchronized(this) {
            // Bit 0x2 marks the updated data as changed; the lock keeps this OR from interleaving
            // with the read-and-clear in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a setter that runs while bindings execute sets
            // fresh bits for the next pass instead of having them lost.
            mDirtyFlags = 0;
        }
        java.lang.Object updatedRibbonItemData = mUpdatedRibbonItemData;
        int ribbonType = mRibbonType;
        // The 0xe mask covers 0x2 (updated data), 0x4 (ribbon type) and 0x8 (full invalidate). For
        // example, after setRibbonType alone the flags are 0x4, 0x4 & 0xe is nonzero, and the
        // loader runs with the current values of both fields.
        if ((dirtyFlags & 0xeL) != 0) {
            MainMetaDataBindingData.loadMetaDataInfo(this.mboundView0, updatedRibbonItemData, ribbonType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
