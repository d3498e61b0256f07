/*
 * Renders one benefit row from a BenefitModel plus an isViewBottom flag. Each setter stores its
 * value, sets dirty bit 0x1 for the flag or 0x2 for the model, announces the matching property and
 * requests a rebind, while invalidateAll sets 0x4. executeBindings snapshots and clears the bits,
 * then recomputes only what changed. Mask 0x5 drives the bottom view's visibility from the flag.
 * Mask 0x6 drives the description text, the support icon, and whether the text or the icon is
 * visible, all from the model. The model's isSupportExist makes the text and the icon mutually
 * exclusive.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;
import com.my.app.model.payment.BenefitModel;

public class ItemBenefitPackageBindingImpl extends ItemBenefitPackageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final android.view.View mboundView3;

    public ItemBenefitPackageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots, all filled from tags: the root layout, the text, the icon and the
        // bottom view, at indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBenefitPackageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 on its own passes both the 0x5 and the 0x6 masks, so a full invalidation
                // refreshes every view.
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
        // Id 18 selects the flag and id 4 selects the model, matching the ids each setter
        // announces. Any other id returns false.
        if (18 == variableId) {
            setIsViewBottom((Boolean) variable);
        }
        else if (4 == variableId) {
            setData((BenefitModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsViewBottom(@Nullable Boolean IsViewBottom) {
        this.mIsViewBottom = IsViewBottom;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable BenefitModel Data) {
        this.mData = Data;
        synchronized(this) {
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
        // Reading and clearing mDirtyFlags under the lock means a setter that runs during this
        // pass sets new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so every view in this pass uses the same snapshot.
        java.lang.Boolean isViewBottom = mIsViewBottom;
        com.my.app.model.payment.BenefitModel data = mData;
        java.lang.String dataDes = null;
        boolean dataIsSupport = false;
        boolean dataIsSupportExist = false;
        int isViewBottomViewGONEViewVISIBLE = 0;
        int IsSupportExistViewVISIBLEViewGONE = 0;
        int boxingIntegerMboundView2AndroidVISIBLEMboundView2Androi = 0;
        android.graphics.drawable.Drawable isSupportMboundView2AndroidDrawableIcNonSpMboundView2AndroidDrawableIcBenefitSp = null;

        // Mask 0x5 combines the flag bit with the invalidation bit. safeUnbox turns a null flag
        // into false, so a null or false isViewBottom makes the bottom view VISIBLE and true makes
        // it GONE.
        if ((dirtyFlags & 0x5L) != 0) {
                boolean isViewBottomUnboxedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isViewBottom);
                if ((dirtyFlags & 0x5L) != 0) {
                    if (isViewBottomUnboxedBoolean) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read isViewBottom ? View.GONE : View.VISIBLE
                isViewBottomViewGONEViewVISIBLE = ((isViewBottomUnboxedBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x6 combines the model bit with the invalidation bit. When data is null, all three
        // reads keep their defaults of false and null. The text is then cleared and shown, the
        // icon is hidden, and the non-support drawable is loaded.
        if ((dirtyFlags & 0x6L) != 0) {
                if (data != null) {
                    // read data.isSupport
                    dataIsSupport = data.isSupport();
                    // read data.isSupportExist
                    dataIsSupportExist = data.isSupportExist();
                    // read data.des
                    dataDes = data.getDes();
                }

                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsSupport) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // For example, isSupportExist true hides the description text and shows the icon,
                // while false shows the text and hides the icon.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsSupportExist) {
                        dirtyFlags |= 0x100L | 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x80L | 0x200L;
                    }
                }

            // read data.isSupport ? @drawable/ic_benefit_sp : @drawable/ic_benefit_non_sp
            isSupportMboundView2AndroidDrawableIcNonSpMboundView2AndroidDrawableIcBenefitSp = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), ((dataIsSupport) ? (R.drawable.ic_benefit_sp) : (R.drawable.ic_benefit_non_sp)));
                // read data.isSupportExist ? View.GONE : View.VISIBLE
                IsSupportExistViewVISIBLEViewGONE = ((dataIsSupportExist) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read data.isSupportExist ? View.VISIBLE : View.GONE
                boxingIntegerMboundView2AndroidVISIBLEMboundView2Androi = ((dataIsSupportExist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The text, the text visibility, the icon drawable and the icon visibility are all applied
        // in this one block, each from values just computed for the same model.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataDes);
            this.mboundView1.setVisibility(IsSupportExistViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, isSupportMboundView2AndroidDrawableIcNonSpMboundView2AndroidDrawableIcBenefitSp);
            this.mboundView2.setVisibility(boxingIntegerMboundView2AndroidVISIBLEMboundView2Androi);
        }
        // Runs separately from the model block, so setting only the flag leaves the text and the
        // icon untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView3.setVisibility(isViewBottomViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isViewBottom
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
