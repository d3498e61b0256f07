/*
 * Concrete binding for the VOD player layout. It collects 26 views into an array once, passes them
 * to the superclass fields, and after that has nothing to bind. The layout declares no variables,
 * so mDirtyFlags uses one bit: invalidateAll sets it and executeBindings clears it without writing
 * to any view.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;

public class FragmentPlayerVodBindingImpl extends FragmentPlayerVodBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1–25 come from this id map; slot 0 is the root, which mapBindings resolves
        // separately.
        sViewsWithIds.put(R.id.controlVodItem, 1);
        sViewsWithIds.put(R.id.video_view_vod, 2);
        sViewsWithIds.put(R.id.ads_vod_background_outside, 3);
        sViewsWithIds.put(R.id.ads_counter_label, 4);
        sViewsWithIds.put(R.id.customWarningTag, 5);
        sViewsWithIds.put(R.id.custom_quality_debug_view, 6);
        sViewsWithIds.put(R.id.cp_player_inform_vip, 7);
        sViewsWithIds.put(com.my.app.R.id.img_tag, 8);
        sViewsWithIds.put(R.id.img_soft_logo_vod, 9);
        sViewsWithIds.put(com.my.app.R.id.img_soft_logo_vod_4k, 10);
        sViewsWithIds.put(R.id.img_thumbnail, 11);
        sViewsWithIds.put(R.id.progressBar_cyclic, 12);
        sViewsWithIds.put(R.id.tv_buffer_percent, 13);
        sViewsWithIds.put(com.my.app.R.id.player_extend_action, 14);
        sViewsWithIds.put(R.id.btn_skip_intro, 15);
        sViewsWithIds.put(R.id.spacing_skip_intro, 16);
        sViewsWithIds.put(R.id.btn_dvr, 17);
        sViewsWithIds.put(R.id.btn_skip_ads, 18);
        sViewsWithIds.put(R.id.i_audio_subtitle, 19);
        sViewsWithIds.put(R.id.i_resolution, 20);
        sViewsWithIds.put(R.id.i_player_speed, 21);
        sViewsWithIds.put(R.id.ll_next_episode_container, 22);
        sViewsWithIds.put(R.id.custom_player_tvod_trigger, 23);
        sViewsWithIds.put(R.id.ll_warning_screen_container, 24);
        sViewsWithIds.put(R.id.vod_outstreamad_view, 25);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentPlayerVodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: the root at slot 0 plus the highest id-map slot, 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerVodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 observed fields matches onFieldChange always returning false. Slots 19, 20
        // and 21 all hold CustomPlayerPropertiesView; passing them in the order 19, 21, 20 assigns
        // iAudioSubtitle, iPlayerSpeed and iResolution, matching the ids in the map.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[15]
            , (android.view.View) bindings[1]
            , (com.my.app.customview.customVipContentConfirm.CustomPlayerInformVipContent) bindings[7]
            , (com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger) bindings[23]
            , (com.my.app.customview.customQualityDebug.CustomQualityDebugView) bindings[6]
            , (com.my.app.customview.CustomWarningTag) bindings[5]
            , (com.my.app.customview.CustomPlayerPropertiesView) bindings[19]
            , (com.my.app.customview.CustomPlayerPropertiesView) bindings[21]
            , (com.my.app.customview.CustomPlayerPropertiesView) bindings[20]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (com.my.app.customview.customNextEpisode.CustomNextEpisodeView) bindings[22]
            , (com.my.app.customview.CustomWarningScreenView) bindings[24]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.Space) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView) bindings[25]
            );
        // The root is kept in its own field, and the tag that mapBindings used to find it is then
        // cleared.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is set, leaving one pending pass whose only effect is to clear
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so assigning it and ORing it give the same result.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after every
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, nothing is stored: variableSet starts as true and is
        // returned unchanged for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view depends on a variable, so hasPendingBindings becomes
            // false without any view being touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
