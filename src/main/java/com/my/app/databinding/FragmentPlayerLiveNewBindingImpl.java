/*
 * Binds the live-player fragment's layout: it finds 32 views once at construction and keeps three
 * bindable values, a LiveTv object, a content description and a title, which it writes into three
 * tagged views. Each setter stores its value, sets one bit in mDirtyFlags under the object's lock,
 * notifies observers and requests a rebind. executeBindings then reads and clears those bits and
 * updates only the views whose inputs changed. invalidateAll sets its own full-refresh bit, so the
 * first pass after construction writes all three views.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;

public class FragmentPlayerLiveNewBindingImpl extends FragmentPlayerLiveNewBinding {

    /**
     * Null because there are no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 4–31 come from here; slots
        // 0–3 (the root and the three bound views) are absent and are found by their layout tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 4);
        sViewsWithIds.put(R.id.ads_counter_label, 5);
        sViewsWithIds.put(R.id.custom_quality_debug_view, 6);
        sViewsWithIds.put(R.id.img_soft_logo, 7);
        sViewsWithIds.put(R.id.custom_player_tvod_trigger, 8);
        sViewsWithIds.put(R.id.parentTabController, 9);
        sViewsWithIds.put(R.id.tabController, 10);
        sViewsWithIds.put(R.id.btn_channels2, 11);
        sViewsWithIds.put(R.id.btn_epg2, 12);
        sViewsWithIds.put(R.id.fl_channel, 13);
        sViewsWithIds.put(R.id.fl_schedule_list, 14);
        sViewsWithIds.put(com.my.app.R.id.guideline, 15);
        sViewsWithIds.put(R.id.shadowView, 16);
        sViewsWithIds.put(R.id.iv_thumbnail_fragment_live, 17);
        sViewsWithIds.put(R.id.progressBar_cyclic, 18);
        sViewsWithIds.put(R.id.tv_buffer_percent, 19);
        sViewsWithIds.put(R.id.cl_info_live_tv, 20);
        sViewsWithIds.put(R.id.fl_list_chanel, 21);
        sViewsWithIds.put(R.id.border_live_fragment, 22);
        sViewsWithIds.put(R.id.v_main_channel_list_blur, 23);
        sViewsWithIds.put(R.id.custom_live_tv_channel_view, 24);
        sViewsWithIds.put(R.id.v_custom_livetv_blur, 25);
        sViewsWithIds.put(R.id.tv_number_channel, 26);
        sViewsWithIds.put(R.id.tv_fingering, 27);
        sViewsWithIds.put(R.id.img_favorite_live_tv_tooltip, 28);
        sViewsWithIds.put(R.id.ll_warning_screen_container, 29);
        sViewsWithIds.put(R.id.btn_skip_ads_live, 30);
        sViewsWithIds.put(R.id.ll_loading_container, 31);
    }
    /**
     * Root view of the layout, kept in its own field because the superclass constructor receives
     * only child views.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentPlayerLiveNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the size of the bindings array: slot 0 holds the root and 31 is the highest index
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerLiveNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; none are tracked, which is why
        // onFieldChange always returns false. Each cast must match the view's type in the layout,
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[22]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.Button) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (com.my.app.customview.customLiveTVChannel.CustomLiveTVChannelView) bindings[24]
            , (com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger) bindings[8]
            , (com.my.app.customview.customQualityDebug.CustomQualityDebugView) bindings[6]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ProgressBar) bindings[31]
            , (com.my.app.customview.CustomWarningScreenView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[23]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[4]
            );
        // Clears the tag that mapBindings used to find this view; the root and the two text views
        // below are cleared the same way.
        this.contentInfoFragment.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvContentDescriptionFragment.setTag(null);
        this.tvContentTitleFragment.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Must run last: it marks everything dirty only after all view fields are assigned, so the
        // first executeBindings has views to write into.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 is the full-refresh bit, and the masks 0x9, 0xa and
                // 0xc in executeBindings each include it, so all three views update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the next executeBindings clears the flags, and true
            // again after any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 20 = liveTV, 3 = contentDescription, 39 = title
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id not listed falls through to false, which tells the caller this binding has no
        // such variable. A value of the wrong type for a known id throws ClassCastException.
        if (20 == variableId) {
            setLiveTV((com.my.app.player.rest.model.LiveTv) variable);
        }
        else if (3 == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else if (39 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLiveTV(@Nullable com.my.app.player.rest.model.LiveTv LiveTV) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mLiveTV = LiveTV;
        synchronized(this) {
            // Bit 0x1 marks liveTV, while contentDescription uses 0x2 and title uses 0x4, so each
            // setter refreshes only its own view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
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
            // Snapshots and clears the flags in one locked step. A setter that runs during this
            // pass sets fresh bits that schedule another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.my.app.player.rest.model.LiveTv liveTV = mLiveTV;
        java.lang.String contentDescription = mContentDescription;
        java.lang.String title = mTitle;
        int liveTVContentInfoFragmentAndroidVISIBLEInt0 = 0;
        boolean liveTVNotNull = false;

        // 0x9 is the liveTV bit or the full-refresh bit. Example: setLiveTV(null) leaves
        // dirtyFlags at 0x1 and liveTVNotNull false, so contentInfoFragment becomes GONE; a
        // non-null LiveTv makes it VISIBLE. Only whether liveTV is null is read, never its
        // contents.
        if ((dirtyFlags & 0x9L) != 0) {
                // read liveTV != null
                liveTVNotNull = (liveTV) != (null);
            if((dirtyFlags & 0x9L) != 0) {
                if(liveTVNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read liveTV != null ? View.VISIBLE : View.GONE
                liveTVContentInfoFragmentAndroidVISIBLEInt0 = ((liveTVNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa is the contentDescription bit or the full-refresh bit; the string is passed to the
        // adapter unchanged, null included.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentDescriptionFragment, contentDescription);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.contentInfoFragment.setVisibility(liveTVContentInfoFragmentAndroidVISIBLEInt0);
        }
        // 0xc is the title bit or the full-refresh bit. Example: if only setTitle was called,
        // dirtyFlags is 0x4; both 0x4 & 0x9 and 0x4 & 0xa are 0, so only the title text is
        // written.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentTitleFragment, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
