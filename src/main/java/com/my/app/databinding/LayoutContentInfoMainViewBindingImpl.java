/*
 * Binds the content-info screen. It takes three inputs (ribbon item data, updated ribbon item data
 * and ribbon type) and passes them to six included child bindings and, through static
 * MainMetaDataBindingData helpers, to image, text, category, player and gradient views. Each
 * setter records a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the object lock, runs only the blocks whose mask matches, then flushes
 * every child. The children are observed as local fields 0 to 5, so a change inside one marks this
 * binding dirty, and invalidation and the lifecycle owner are passed on to all six.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class LayoutContentInfoMainViewBindingImpl extends LayoutContentInfoMainViewBinding {

    /**
     * All six included layouts sit inside the view at binding slot 5, and their bindings are
     * stored in slots 10 to 15 of the 18-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two views that are found only by resource id to slots 16 and 17; the layout tags
     * fill the other slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The three arrays run in parallel: the first layout name goes to slot 10 with the first
        // resource, and the last goes to slot 15.
        sIncludes.setIncludes(5, 
            new String[] {"layout_live_info_content", "layout_meta_data_content", "layout_recent_watch_content", "layout_top_content", "layout_tvod_expired_time_info", "layout_award_content"},
            new int[] {10, 11, 12, 13, 14, 15},
            new int[] {R.layout.layout_live_info_content,
                R.layout.layout_meta_data_content,
                R.layout.layout_recent_watch_content,
                R.layout.layout_top_content,
                R.layout.layout_tvod_expired_time_info,
                R.layout.layout_award_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.loadingView, 16);
        sViewsWithIds.put(com.my.app.R.id.v_blur_content, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree once and fills an 18-element array indexed as in
     * sIncludes and sViewsWithIds, then passes it to the private constructor.
     */
    public LayoutContentInfoMainViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LayoutContentInfoMainViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observed local fields, one for each included binding (ids 0 to 5
        // in onFieldChange); each cast takes its view from a fixed slot, so the slot order and
        // this argument order have to agree.
        super(bindingComponent, root, 6
            , (com.my.app.databinding.LayoutAwardContentBinding) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.my.app.databinding.LayoutLiveInfoContentBinding) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[16]
            , (com.my.app.databinding.LayoutMetaDataContentBinding) bindings[11]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (com.my.app.databinding.LayoutRecentWatchContentBinding) bindings[12]
            , (com.my.app.databinding.LayoutTopContentBinding) bindings[13]
            , (com.my.app.databinding.LayoutTvodExpiredTimeInfoBinding) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            );
        // setContainedBinding links an included binding to this one; setTag(null) clears the
        // binding tag the layout put on a view once that view has been mapped.
        setContainedBinding(this.awardDataContainer);
        this.clContentInfoContainer.setTag(null);
        this.imgInfoMainView.setTag(null);
        this.imgTitleCardInfo.setTag(null);
        this.imgTitleCardSubmenu.setTag(null);
        setContainedBinding(this.liveDataContainer);
        this.llCategoryContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.metaDataContainer);
        this.playerViewContentInfo.setTag(null);
        setContainedBinding(this.recentWatchDataContainer);
        setContainedBinding(this.topDataContainer);
        setContainedBinding(this.tvodExpiredTimeContainer);
        this.txtContentInfoDescription.setTag(null);
        this.vHorizontalGradient.setTag(null);
        this.vVerticalGradient.setTag(null);
        // Stores this binding on the root view; invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x200 is the invalidate-all bit and is part of every
                // mask in executeBindings, so it makes every block run. Bits 0x1 to 0x20 belong to
                // the award, live, meta, top, recent-watch and TVOD children; 0x40 is updated item
                // data, 0x80 is ribbon type and 0x100 is item data.
                mDirtyFlags = 0x200L;
        }
        liveDataContainer.invalidateAll();
        metaDataContainer.invalidateAll();
        recentWatchDataContainer.invalidateAll();
        topDataContainer.invalidateAll();
        tvodExpiredTimeContainer.invalidateAll();
        awardDataContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true on the first dirty bit found here or on the first child that reports
        // pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (liveDataContainer.hasPendingBindings()) {
            return true;
        }
        if (metaDataContainer.hasPendingBindings()) {
            return true;
        }
        if (recentWatchDataContainer.hasPendingBindings()) {
            return true;
        }
        if (topDataContainer.hasPendingBindings()) {
            return true;
        }
        if (tvodExpiredTimeContainer.hasPendingBindings()) {
            return true;
        }
        if (awardDataContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id: 43 is updated item data, 34 is ribbon type and 33 is item
        // data; any other id changes nothing and returns false.
        boolean variableSet = true;
        if (43 == variableId) {
            setUpdatedRibbonItemData(variable);
        }
        else if (34 == variableId) {
            // The cast unboxes, so a null or non-Integer value for id 34 throws.
            setRibbonType((int) variable);
        }
        else if (33 == variableId) {
            setRibbonItemData(variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData) {
        // The value is stored before the bit is set, so a pass that sees 0x40 reads the new value.
        // The same pattern appears with 0x80 and id 34 for the type, and with 0x100 and id 33 for
        // item data.
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setRibbonType(int RibbonType) {
        this.mRibbonType = RibbonType;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setRibbonItemData(@Nullable Object RibbonItemData) {
        this.mRibbonItemData = RibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        liveDataContainer.setLifecycleOwner(lifecycleOwner);
        metaDataContainer.setLifecycleOwner(lifecycleOwner);
        recentWatchDataContainer.setLifecycleOwner(lifecycleOwner);
        topDataContainer.setLifecycleOwner(lifecycleOwner);
        tvodExpiredTimeContainer.setLifecycleOwner(lifecycleOwner);
        awardDataContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a child was registered under: 0 award, 1 live, 2 meta, 3 top, 4
        // recent watch, 5 TVOD. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAwardDataContainer((com.my.app.databinding.LayoutAwardContentBinding) object, fieldId);
            case 1 :
                return onChangeLiveDataContainer((com.my.app.databinding.LayoutLiveInfoContentBinding) object, fieldId);
            case 2 :
                return onChangeMetaDataContainer((com.my.app.databinding.LayoutMetaDataContentBinding) object, fieldId);
            case 3 :
                return onChangeTopDataContainer((com.my.app.databinding.LayoutTopContentBinding) object, fieldId);
            case 4 :
                return onChangeRecentWatchDataContainer((com.my.app.databinding.LayoutRecentWatchContentBinding) object, fieldId);
            case 5 :
                return onChangeTvodExpiredTimeContainer((com.my.app.databinding.LayoutTvodExpiredTimeInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAwardDataContainer(com.my.app.databinding.LayoutAwardContentBinding awardDataContainer, int fieldId) {
        // Only fieldId 0 is acted on: it sets this child's bit (0x1 here, up to 0x20 for TVOD) and
        // returns true so the base class schedules a rebind. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataContainer(com.my.app.databinding.LayoutLiveInfoContentBinding liveDataContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMetaDataContainer(com.my.app.databinding.LayoutMetaDataContentBinding metaDataContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTopDataContainer(com.my.app.databinding.LayoutTopContentBinding topDataContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRecentWatchDataContainer(com.my.app.databinding.LayoutRecentWatchContentBinding recentWatchDataContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTvodExpiredTimeContainer(com.my.app.databinding.LayoutTvodExpiredTimeInfoBinding tvodExpiredTimeContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object updatedRibbonItemData = mUpdatedRibbonItemData;
        int ribbonType = mRibbonType;
        java.lang.Object ribbonItemData = mRibbonItemData;

        // Mask 0x280 means ribbon type or invalidate-all, and sends the type to all six children.
        if ((dirtyFlags & 0x280L) != 0) {
                    this.awardDataContainer.setRibbonType(ribbonType);
                    this.liveDataContainer.setRibbonType(ribbonType);
                    this.metaDataContainer.setRibbonType(ribbonType);
                    this.recentWatchDataContainer.setRibbonType(ribbonType);
                    this.topDataContainer.setRibbonType(ribbonType);
                    this.tvodExpiredTimeContainer.setRibbonType(ribbonType);
        }
        // Mask 0x240 means updated item data or invalidate-all; the live container is not included
        // and receives only item data.
        if ((dirtyFlags & 0x240L) != 0) {
                    this.awardDataContainer.setUpdatedRibbonItemData(updatedRibbonItemData);
                    this.metaDataContainer.setUpdatedRibbonItemData(updatedRibbonItemData);
                    this.recentWatchDataContainer.setUpdatedRibbonItemData(updatedRibbonItemData);
                    this.topDataContainer.setUpdatedRibbonItemData(updatedRibbonItemData);
                    this.tvodExpiredTimeContainer.setUpdatedRibbonItemData(updatedRibbonItemData);
        }
        // Mask 0x380 means type, item data or all. Example: after setRibbonItemData alone the
        // flags are 0x100, so this block and the 0x300 block run, while the 0x280, 0x240 and 0x2c0
        // blocks are skipped.
        if ((dirtyFlags & 0x380L) != 0) {
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadMetaDataImage(this.imgInfoMainView, ribbonItemData, ribbonType);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadTitleCardImage(this.imgTitleCardInfo, ribbonItemData, ribbonType);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadSubmenuTitleCardImage(this.imgTitleCardSubmenu, ribbonItemData, ribbonType);
        }
        if ((dirtyFlags & 0x300L) != 0) {
                    // Mask 0x300 means item data or all; the player and both gradient views are
                    // resized from the item data.
                    this.liveDataContainer.setRibbonItemData(ribbonItemData);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.resizeVideoPlayerMasterBanner(this.playerViewContentInfo, ribbonItemData);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.resizeGradientMasterBanner(this.vHorizontalGradient, ribbonItemData);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.resizeGradientMasterBanner(this.vVerticalGradient, ribbonItemData);
        }
        // Mask 0x2c0 means updated item data, type or all. After setRibbonType alone the flags are
        // 0x80, so this block runs along with the 0x280 and 0x380 blocks.
        if ((dirtyFlags & 0x2c0L) != 0) {
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadCategoryDataContentInfo(this.llCategoryContainer, updatedRibbonItemData, ribbonType);
                    com.my.app.viewmodel.main.MainMetaDataBindingData.loadDescriptionContentInfo(this.txtContentInfoDescription, updatedRibbonItemData, ribbonType);
        }
        // Children are flushed after their new values were set above, so their own bindings run
        // with this pass's type and data.
        executeBindingsOn(liveDataContainer);
        executeBindingsOn(metaDataContainer);
        executeBindingsOn(recentWatchDataContainer);
        executeBindingsOn(topDataContainer);
        executeBindingsOn(tvodExpiredTimeContainer);
        executeBindingsOn(awardDataContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
