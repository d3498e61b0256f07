/*
 * Implements the live-stream binding: it locates views in the inflated layout, caches the bindable
 * values and pushes them to views in executeBindings. Each setter stores a value, sets a bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later swaps the flags
 * to zero and updates only the views whose masks match. Bit 0x40 means refresh everything, 0x4 the
 * home-click flag, 0x10 the live item, and 0x1 and 0x2 changes reported by the two included
 * bindings. Invalidation, pending checks, lifecycle owner and binding passes are all forwarded to
 * both included bindings.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.my.app.R;
import com.my.app.commons.BindingAdapters;
import com.my.app.model.Images;
import com.my.app.model.live.details.Item;

public class FragmentLiveStreamBindingImpl extends FragmentLiveStreamBinding {

    /**
     * Tells mapBindings that the root (slot 0) includes two layouts, stored as nested bindings in
     * slots 12 and 13.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 32 is the total slot count and matches the count given to mapBindings. Every slot index
        // used in the constructor, up to 31, must fit inside it.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0,
                new String[]{"exo_control_livestream_holder_layout", "include_back_view"},
                new int[]{12, 13},
                new int[]{R.layout.exo_control_livestream_holder_layout,
                        R.layout.include_back_view});
        // Maps views found by id to their slots. Slots 0 to 7 have no entry here: these are the
        // views that receive bound values, and they are found through their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.warning_tag_container, 8);
        sViewsWithIds.put(R.id.border_live_stream_fragment, 9);
        sViewsWithIds.put(R.id.layout_tooltip, 10);
        sViewsWithIds.put(R.id.ll_loading, 11);
        sViewsWithIds.put(R.id.video_view, 14);
        sViewsWithIds.put(R.id.btn_skip_ads_live, 15);
        sViewsWithIds.put(R.id.ads_counter_label, 16);
        sViewsWithIds.put(R.id.customWarningTag, 17);
        sViewsWithIds.put(R.id.custom_quality_debug_view, 18);
        sViewsWithIds.put(R.id.img_soft_logo, 19);
        sViewsWithIds.put(R.id.custom_player_tvod_trigger, 20);
        sViewsWithIds.put(R.id.ln_tag, 21);
        sViewsWithIds.put(R.id.tag_live_stream_full_screen, 22);
        sViewsWithIds.put(R.id.counting_number_watching, 23);
        sViewsWithIds.put(R.id.progressBar_cyclic, 24);
        sViewsWithIds.put(R.id.tv_buffer_percent, 25);
        sViewsWithIds.put(R.id.fl_channel, 26);
        sViewsWithIds.put(R.id.counting_number_watching_info, 27);
        sViewsWithIds.put(R.id.ll_warning_screen_container, 28);
        sViewsWithIds.put(R.id.fl_list_chanel, 29);
        sViewsWithIds.put(R.id.live_stream_empty_state, 30);
        sViewsWithIds.put(R.id.tv_fingering, 31);
    }

    /**
     * Starts with all bits set. The constructor's call to invalidateAll replaces this with 0x40
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentLiveStreamBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the root once and returns 32 slots holding views or included bindings,
        // which the private constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes,
                sViewsWithIds));
    }

    private FragmentLiveStreamBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Passes 2 as the local field count, one per included binding, matching the ids in
        // onFieldChange. Each cast must agree with the view type at that slot, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (com.my.app.databinding.IncludeBackViewBinding) bindings[13]
                , (android.view.View) bindings[9]
                , (android.widget.Button) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[27]
                , (com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger) bindings[20]
                , (com.my.app.customview.customQualityDebug.CustomQualityDebugView) bindings[18]
                , (com.my.app.customview.CustomWarningTag) bindings[17]
                , (com.my.app.databinding.ExoControlLivestreamHolderLayoutBinding) bindings[12]
                , (android.widget.FrameLayout) bindings[26]
                , (android.widget.FrameLayout) bindings[29]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.my.app.customview.CustomEmptyStateView) bindings[30]
                , (android.view.View) bindings[11]
                , (com.my.app.customview.CustomWarningScreenView) bindings[28]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.ProgressBar) bindings[24]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[14]
                , (android.view.View) bindings[8]
        );
        // Registers the include as a child binding so it is refreshed and observed together with
        // this one.
        setContainedBinding(this.backViewLiveStream);
        // Clears the layout tags that mapBindings used to find the slot-bound views, so getTag
        // returns null for each of them afterwards.
        this.clInfoLiveStream.setTag(null);
        setContainedBinding(this.exoControllerLivestreamView);
        this.imgLiveStreamBanner.setTag(null);
        this.imgThumbnailLiveStream.setTag(null);
        this.liveStreamContainer.setTag(null);
        this.tagLiveStream.setTag(null);
        this.tvContentTitleFragment.setTag(null);
        this.tvGenreForLiveStreamEnd.setTag(null);
        this.tvTimeCommingSoonFragment.setTag(null);
        // Stores this binding on the root view, so bind(view) can later return it for the same
        // view.
        setRootTag(root);
        // Must come last: it sets the full-refresh bit and calls requestRebind, which depends on
        // every field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: any pending bits are replaced by 0x40. Every mask
            // in executeBindings includes 0x40, so all bound views are refreshed.
            mDirtyFlags = 64L;
        }
        // The included bindings keep their own dirty flags, separate from mDirtyFlags, so each
        // must be invalidated too.
        exoControllerLivestreamView.invalidateAll();
        backViewLiveStream.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true if this binding or either include has work waiting. The includes are
            // checked outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (exoControllerLivestreamView.hasPendingBindings()) {
            return true;
        }
        if (backViewLiveStream.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes the generated variable ids to their typed setters. An unknown id returns false,
        // and a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (12 == variableId) {
            setIsFromHomeItemClick((java.lang.Boolean) variable);
        } else if (3 == variableId) {
            setContentDescription((java.lang.String) variable);
        } else if (20 == variableId) {
            setLiveTV((com.my.app.model.live.details.Item) variable);
        } else if (39 == variableId) {
            setTitle((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsFromHomeItemClick(@Nullable java.lang.Boolean IsFromHomeItemClick) {
        this.mIsFromHomeItemClick = IsFromHomeItemClick;
        synchronized (this) {
            // Example: with flags at 0x40 after construction, this makes them 0x44, so the next
            // pass updates the info panel's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mContentDescription = ContentDescription;
    }

    @Override
    public void setLiveTV(@Nullable com.my.app.model.live.details.Item LiveTV) {
        this.mLiveTV = LiveTV;
        synchronized (this) {
            // Bit 0x10 drives every view fed from the item: both images, both texts and the three
            // visibility toggles.
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id that setVariable routes to this setter, so property listeners see the
        // change under that id.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // Only stores the value, like setContentDescription.
        this.mTitle = Title;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included bindings observe with the same lifecycle as this one.
        exoControllerLivestreamView.setLifecycleOwner(lifecycleOwner);
        backViewLiveStream.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the back-view include and 1 is the player-control include; any other
        // id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeBackViewLiveStream((com.my.app.databinding.IncludeBackViewBinding) object, fieldId);
            case 1:
                return onChangeExoControllerLivestreamView((com.my.app.databinding.ExoControlLivestreamHolderLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBackViewLiveStream(
            com.my.app.databinding.IncludeBackViewBinding BackViewLiveStream, int fieldId) {
        // Only field id 0 marks the include as changed. Other ids return false and leave the flags
        // untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0x1, like 0x2 below, is in neither mask that executeBindings tests, so it
            // changes none of this binding's own views. The includes are run through
            // executeBindingsOn at the end of every pass.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeExoControllerLivestreamView(
            com.my.app.databinding.ExoControlLivestreamHolderLayoutBinding ExoControllerLivestreamView,
            int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so bits that setters set during this
            // pass survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one value even if a
        // setter runs meanwhile.
        java.lang.Boolean isFromHomeItemClick = mIsFromHomeItemClick;
        Item liveTV = mLiveTV;
        int isFromHomeItemClick1 = 0;
        boolean isPremiereContentLiveTV = false;
        java.lang.String titleCardLightImagesLiveTV = null;
        java.lang.String carouselTvV4NTCImagesLiveTV = null;
        java.lang.String genreLiveTV = null;
        java.lang.String shortDescriptionLiveTV = null;
        int isFinishLiveTVInt0Int8 = 0;
        int isComingSoonLiveTVInt0Int8 = 0;
        int isLiveLiveTVInt0Int8 = 0;

        // Mask 0x44 matches either the home-click bit or the full-refresh bit. safeUnbox turns a
        // null Boolean into false, so null leaves the panel VISIBLE.
        if ((dirtyFlags & 0x44L) != 0) {
            boolean isFromHomeItemClickUnboxed = ViewDataBinding.safeUnbox(isFromHomeItemClick);
            if ((dirtyFlags & 0x44L) != 0) {
                dirtyFlags |= isFromHomeItemClickUnboxed ? 0x1000L : 0x800L;
            }
            // the info panel is hidden when opened from a home item
            isFromHomeItemClick1 = isFromHomeItemClickUnboxed ? View.GONE : View.VISIBLE;
        }
        // Mask 0x50 matches either the live-item bit or the full-refresh bit. With a null item,
        // every value stays null, false or zero: images and texts get null, and all three toggled
        // views become GONE.
        if ((dirtyFlags & 0x50L) != 0) {
            Images imagesLiveTV = null;
            java.lang.Integer isFinishLiveTV = null;
            java.lang.Integer isComingSoonLiveTV = null;
            if (liveTV != null) {
                imagesLiveTV = liveTV.getImages();
                isFinishLiveTV = liveTV.is_finish();
                isPremiereContentLiveTV = liveTV.isPremiereContent();
                isComingSoonLiveTV = liveTV.is_coming_soon();
                genreLiveTV = liveTV.getGenre();
                shortDescriptionLiveTV = liveTV.getShort_description();
            }
            if ((dirtyFlags & 0x50L) != 0) {
                // Records the branch in the local flags: 0x100 for a premiere, 0x80 otherwise. The
                // is_live test below reads 0x80.
                if (isPremiereContentLiveTV) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // The item's images may be null, in which case both image URLs stay null.
            if (imagesLiveTV != null) {
                titleCardLightImagesLiveTV = imagesLiveTV.getTitle_card_light();
                carouselTvV4NTCImagesLiveTV = imagesLiveTV.getCarousel_tv_v4_ntc();
            }
            // Only values above zero count. Example: is_finish 1 shows the genre text, while 0, a
            // negative value or null (unboxed to 0) hides it. is_coming_soon works the same way
            // for the coming-soon time.
            boolean isFinishLiveTVInt0 = ViewDataBinding.safeUnbox(isFinishLiveTV) > 0;
            boolean isComingSoonLiveTVInt0 = ViewDataBinding.safeUnbox(isComingSoonLiveTV) > 0;
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= isFinishLiveTVInt0 ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= isComingSoonLiveTVInt0 ? 0x4000L : 0x2000L;
            }
            isFinishLiveTVInt0Int8 = isFinishLiveTVInt0 ? View.VISIBLE : View.GONE;
            isComingSoonLiveTVInt0Int8 = isComingSoonLiveTVInt0 ? View.VISIBLE : View.GONE;
        }
        // is_live is only read for content that is not a premiere
        boolean isLiveLiveTVInt0 = (dirtyFlags & 0x80L) != 0
                && ViewDataBinding.safeUnbox(liveTV != null ? liveTV.is_live() : null) > 0;
        // Worked cases: a premiere shows the live tag without reading is_live. A non-premiere with
        // is_live 1 shows it, and one with is_live 0 or null hides it.
        if ((dirtyFlags & 0x50L) != 0) {
            boolean showLiveTag = isPremiereContentLiveTV || isLiveLiveTVInt0;
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= showLiveTag ? 0x400L : 0x200L;
            }
            isLiveLiveTVInt0Int8 = showLiveTag ? View.VISIBLE : View.GONE;
        }
        // Views are written only after all values are computed, and each group is guarded by the
        // same mask used to compute its values.
        if ((dirtyFlags & 0x44L) != 0) {
            this.clInfoLiveStream.setVisibility(isFromHomeItemClick1);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // BindingAdapters.setImageURL receives the URL exactly as read, including null.
            BindingAdapters.setImageURL(this.imgLiveStreamBanner, titleCardLightImagesLiveTV);
            BindingAdapters.setImageURL(this.imgThumbnailLiveStream, carouselTvV4NTCImagesLiveTV);
            this.tagLiveStream.setVisibility(isLiveLiveTVInt0Int8);
            TextViewBindingAdapter.setText(this.tvContentTitleFragment, shortDescriptionLiveTV);
            TextViewBindingAdapter.setText(this.tvGenreForLiveStreamEnd, genreLiveTV);
            this.tvGenreForLiveStreamEnd.setVisibility(isFinishLiveTVInt0Int8);
            this.tvTimeCommingSoonFragment.setVisibility(isComingSoonLiveTVInt0Int8);
        }
        // Runs the included bindings' pending passes after this binding's own views, whatever bits
        // were set here.
        executeBindingsOn(exoControllerLivestreamView);
        executeBindingsOn(backViewLiveStream);
    }
}
