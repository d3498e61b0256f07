/*
 * Concrete binding for the live-stream controls layout. The constructor finds all 17 views in one
 * walk of the tree and passes them to the superclass in field order. The layout binds no
 * variables, so the dirty flag only records whether the first pass is still pending. invalidateAll
 * sets bit 0, hasPendingBindings reports it, and executeBindings clears it without touching any
 * view.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class ExoControlLiveStreamLayoutBindingImpl extends ExoControlLiveStreamLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings resolves only plain views.
        sIncludes = null;
        // Each id gets its own slot from 1 to 16, and slot 0 is the root, passed on as
        // exoControlLivestreamParent. For example, btn_dvr_info lands in slot 9, which the
        // constructor passes as btnDvrInfo, its first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_premiere_suggestion_container, 1);
        sViewsWithIds.put(com.my.app.R.id.img_soft_logo1, 2);
        sViewsWithIds.put(com.my.app.R.id.content_info, 3);
        sViewsWithIds.put(R.id.tag_live_stream_exo, 4);
        sViewsWithIds.put(R.id.counting_number_watching_exo, 5);
        sViewsWithIds.put(R.id.img_live_stream_exo, 6);
        sViewsWithIds.put(R.id.txt_coming_soon_info, 7);
        sViewsWithIds.put(R.id.tv_live_stream_des, 8);
        sViewsWithIds.put(R.id.btn_dvr_info, 9);
        sViewsWithIds.put(com.my.app.R.id.control_view, 10);
        sViewsWithIds.put(com.my.app.R.id.exo_pause, 11);
        sViewsWithIds.put(com.my.app.R.id.exo_play, 12);
        sViewsWithIds.put(com.my.app.R.id.exo_position, 13);
        sViewsWithIds.put(com.my.app.R.id.exo_progress, 14);
        sViewsWithIds.put(com.my.app.R.id.customSeek, 15);
        sViewsWithIds.put(R.id.txt_remain_duration, 16);
    }

    public ExoControlLiveStreamLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot index, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ExoControlLiveStreamLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.exoplayer2.ui.DefaultTimeBar) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the root container's tag, which was used only to locate it during mapping.
        this.exoControlLivestreamParent.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only resets the flags because the layout has no
        // expressions.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only marks the binding clean, and
        // hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a change here never requests a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
