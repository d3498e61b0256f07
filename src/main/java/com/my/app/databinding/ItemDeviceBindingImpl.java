/*
 * Binds one device list item's views to a single nullable Boolean, isFocusOnDevice, switching the
 * text colours and the info text's start drawable between a focused look and an unfocused look.
 * setIsFocusOnDevice stores the value, sets bit 0 of mDirtyFlags and requests a rebind, and
 * invalidateAll sets bit 1. executeBindings later snapshots and clears those flags under the
 * object lock, and if either bit is set it recomputes all four view properties together.
 * mDirtyFlags is the state shared between the setters and the binding pass, and every shown access
 * to it is synchronized.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;

public class ItemDeviceBindingImpl extends ItemDeviceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, so slots 4 to 9 are filled by id.
        // Slots 0 to 3 are found through the views' binding tags, so the size 10 passed to
        // mapBindings must cover the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivDevice, 4);
        sViewsWithIds.put(R.id.guideline2, 5);
        sViewsWithIds.put(R.id.guideline3, 6);
        sViewsWithIds.put(R.id.ivAvatar, 7);
        sViewsWithIds.put(R.id.ivKid, 8);
        sViewsWithIds.put(R.id.cbLogout, 9);
    }

    public ItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by slot, and the
        // private constructor hands them to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are registered, so onFieldChange has nothing to react to.
        // Each cast must match the view class in the layout, or it throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that were used to locate these views during mapping.
        this.itemView.setTag(null);
        this.tvDeviceInfo.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvProfileName.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the views show the unfocused defaults before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because bit 1 alone already triggers every binding:
                // executeBindings tests the mask 0x3.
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
        // Only this variable id is accepted, and any other id returns false. A non-Boolean value
        // throws ClassCastException, while null is accepted and later reads as false.
        if (11 == variableId) {
            setIsFocusOnDevice((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFocusOnDevice(@Nullable java.lang.Boolean IsFocusOnDevice) {
        this.mIsFocusOnDevice = IsFocusOnDevice;
        synchronized(this) {
            // Bit 0 records that the focus value changed since the last pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
            // Reads and clears the flags in one locked step, so a setter call that lands during
            // the pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Boolean isFocusOnDevice = mIsFocusOnDevice;
        android.graphics.drawable.Drawable tvDeviceInfoAndroidDrawableIcScheduleTvDeviceInfoCompatibilityJavaLangIntegerTvDeviceInfoAndroidAttrDrawableEndTvDeviceInfoAndroidAttrDrawableTopTvDeviceInfoAndroidAttrDrawableStartTvDeviceInfoAndroidAttrDrawableBottom = null;
        boolean isFocusOnDeviceJavaLangBooleanFalse = false;
        int isFocusOnDeviceViewTvProfileNameAndroidColorAvatarFocusColorViewTvProfileNameAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse = 0;
        int isFocusOnDeviceViewTvDeviceInfoAndroidColorAvatarFocusColorViewTvDeviceInfoAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse = 0;
        int isFocusOnDeviceViewTvDeviceNameAndroidColorUrItemFocusedTextColorViewTvDeviceNameAndroidColorWhilteIsFocusOnDeviceJavaLangBooleanFalse = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // read isFocusOnDevice == null ? false : isFocusOnDevice.booleanValue()
                isFocusOnDeviceJavaLangBooleanFalse = safeUnbox(isFocusOnDevice);
            if((dirtyFlags & 0x3L) != 0) {
                // safeUnbox has already turned null into false, so only an explicit true takes the
                // focused branch.
                if(isFocusOnDeviceJavaLangBooleanFalse) {
                    dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L;
                }
                else {
                    dirtyFlags |= 0x4L | 0x10L | 0x40L | 0x100L;
                }
            }

                // With true, tvProfileName and tvDeviceInfo get avatar_focus_color, tvDeviceName
                // gets ur_item_focused_textColor and the drawable is ic_schedule_7. With false or
                // null they get text_under, whilte and ic_schedule_6. Each colour is resolved
                // through its target view.
                isFocusOnDeviceViewTvProfileNameAndroidColorAvatarFocusColorViewTvProfileNameAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse = isFocusOnDeviceJavaLangBooleanFalse ? getColorFromResource(tvProfileName, R.color.avatar_focus_color) : getColorFromResource(tvProfileName, R.color.text_under);
                tvDeviceInfoAndroidDrawableIcScheduleTvDeviceInfoCompatibilityJavaLangIntegerTvDeviceInfoAndroidAttrDrawableEndTvDeviceInfoAndroidAttrDrawableTopTvDeviceInfoAndroidAttrDrawableStartTvDeviceInfoAndroidAttrDrawableBottom = androidx.appcompat.content.res.AppCompatResources.getDrawable(tvDeviceInfo.getContext(), isFocusOnDeviceJavaLangBooleanFalse ? R.drawable.ic_schedule_7 : R.drawable.ic_schedule_6);
                isFocusOnDeviceViewTvDeviceNameAndroidColorUrItemFocusedTextColorViewTvDeviceNameAndroidColorWhilteIsFocusOnDeviceJavaLangBooleanFalse = getColorFromResource(tvDeviceName, isFocusOnDeviceJavaLangBooleanFalse ? R.color.ur_item_focused_textColor : R.color.whilte);
                isFocusOnDeviceViewTvDeviceInfoAndroidColorAvatarFocusColorViewTvDeviceInfoAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse = isFocusOnDeviceJavaLangBooleanFalse ? getColorFromResource(tvDeviceInfo, R.color.avatar_focus_color) : getColorFromResource(tvDeviceInfo, R.color.text_under);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.tvDeviceInfo, tvDeviceInfoAndroidDrawableIcScheduleTvDeviceInfoCompatibilityJavaLangIntegerTvDeviceInfoAndroidAttrDrawableEndTvDeviceInfoAndroidAttrDrawableTopTvDeviceInfoAndroidAttrDrawableStartTvDeviceInfoAndroidAttrDrawableBottom);
            this.tvDeviceInfo.setTextColor(isFocusOnDeviceViewTvDeviceInfoAndroidColorAvatarFocusColorViewTvDeviceInfoAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse);
            this.tvDeviceName.setTextColor(isFocusOnDeviceViewTvDeviceNameAndroidColorUrItemFocusedTextColorViewTvDeviceNameAndroidColorWhilteIsFocusOnDeviceJavaLangBooleanFalse);
            this.tvProfileName.setTextColor(isFocusOnDeviceViewTvProfileNameAndroidColorAvatarFocusColorViewTvProfileNameAndroidColorTextUnderIsFocusOnDeviceJavaLangBooleanFalse);
        }
    }
    // bit 0: isFocusOnDevice changed, bit 1: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
