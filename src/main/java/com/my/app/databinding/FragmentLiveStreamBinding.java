/*
 * Declares the typed binding for the live-stream fragment layout. It holds one final field per
 * view with an id, two nested bindings for included layouts, and four bindable variables that a
 * subclass turns into view updates. Callers get an instance only through the static inflate or
 * bind factories, which pass R.layout.fragment_live_stream to the data-binding library. Getters
 * read the protected fields directly. Setters are abstract, so the subclass decides which views
 * must be rebound when a value changes. Every field is assigned once in the constructor and never
 * reassigned.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.app.R;
import com.my.app.customview.CustomEmptyStateView;
import com.my.app.customview.CustomWarningScreenView;
import com.my.app.customview.CustomWarningTag;
import com.my.app.customview.customQualityDebug.CustomQualityDebugView;
import com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger;
import com.my.app.model.live.details.Item;

/**
 * The subclass in FragmentLiveStreamBindingImpl supplies the setters and the rebinding logic.
 * Because every view field is final, a new view hierarchy needs a new binding.
 */
public abstract class FragmentLiveStreamBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView adsCounterLabel;

  /**
   * This is a nested binding for the included back-view layout, not a plain view. Its views are
   * reached through its own fields, and the subclass forwards invalidation, lifecycle owner and
   * pending-binding checks to it.
   */
  @NonNull
  public final IncludeBackViewBinding backViewLiveStream;

  @NonNull
  public final View borderLiveStreamFragment;

  @NonNull
  public final Button btnSkipAdsLive;

  @NonNull
  public final ConstraintLayout clInfoLiveStream;

  @NonNull
  public final TextView countingNumberWatching;

  @NonNull
  public final TextView countingNumberWatchingInfo;

  @NonNull
  public final CustomPlayerTVodTrigger customPlayerTvodTrigger;

  @NonNull
  public final CustomQualityDebugView customQualityDebugView;

  @NonNull
  public final CustomWarningTag customWarningTag;

  /**
   * Also a nested binding, for the included player-control layout, so it is refreshed together
   * with this binding just like backViewLiveStream.
   */
  @NonNull
  public final ExoControlLivestreamHolderLayoutBinding exoControllerLivestreamView;

  @NonNull
  public final FrameLayout flChannel;

  @NonNull
  public final FrameLayout flListChanel;

  @NonNull
  public final ImageView imgLiveStreamBanner;

  @NonNull
  public final ImageView imgSoftLogo;

  @NonNull
  public final ImageView imgThumbnailLiveStream;

  @NonNull
  public final View layoutTooltip;

  @NonNull
  public final ConstraintLayout liveStreamContainer;

  @NonNull
  public final CustomEmptyStateView liveStreamEmptyState;

  /**
   * Typed only as View, like layoutTooltip, borderLiveStreamFragment and warningTagContainer, so
   * only View methods are available without a cast.
   */
  @NonNull
  public final View llLoading;

  @NonNull
  public final CustomWarningScreenView llWarningScreenContainer;

  @NonNull
  public final LinearLayout lnTag;

  @NonNull
  public final ProgressBar progressBarCyclic;

  @NonNull
  public final ImageView tagLiveStream;

  @NonNull
  public final ImageView tagLiveStreamFullScreen;

  @NonNull
  public final TextView tvBufferPercent;

  @NonNull
  public final TextView tvContentTitleFragment;

  @NonNull
  public final TextView tvFingering;

  @NonNull
  public final TextView tvGenreForLiveStreamEnd;

  @NonNull
  public final TextView tvTimeCommingSoonFragment;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final View warningTagContainer;

  /**
   * The four bindable fields are written only by the subclass setters. The getters return the same
   * reference that was last set, including null.
   */
  @Bindable
  protected Item mLiveTV;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mContentDescription;

  /**
   * A boxed Boolean, so it can be null. The subclass unboxes null to false when it chooses the
   * info panel's visibility.
   */
  @Bindable
  protected Boolean mIsFromHomeItemClick;

  /**
   * Receives views that the subclass has already located in the inflated hierarchy. The subclass
   * passes 2 for _localFieldCount, matching the two included bindings it handles in onFieldChange.
   */
  protected FragmentLiveStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView adsCounterLabel, IncludeBackViewBinding backViewLiveStream,
      View borderLiveStreamFragment, Button btnSkipAdsLive, ConstraintLayout clInfoLiveStream,
      TextView countingNumberWatching, TextView countingNumberWatchingInfo,
      CustomPlayerTVodTrigger customPlayerTvodTrigger, CustomQualityDebugView customQualityDebugView,
      CustomWarningTag customWarningTag, ExoControlLivestreamHolderLayoutBinding exoControllerLivestreamView,
      FrameLayout flChannel, FrameLayout flListChanel, ImageView imgLiveStreamBanner,
      ImageView imgSoftLogo, ImageView imgThumbnailLiveStream, View layoutTooltip,
      ConstraintLayout liveStreamContainer, CustomEmptyStateView liveStreamEmptyState, View llLoading,
      CustomWarningScreenView llWarningScreenContainer, LinearLayout lnTag,
      ProgressBar progressBarCyclic, ImageView tagLiveStream, ImageView tagLiveStreamFullScreen,
      TextView tvBufferPercent, TextView tvContentTitleFragment, TextView tvFingering,
      TextView tvGenreForLiveStreamEnd, TextView tvTimeCommingSoonFragment, PlayerView videoView,
      View warningTagContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsCounterLabel = adsCounterLabel;
    this.backViewLiveStream = backViewLiveStream;
    this.borderLiveStreamFragment = borderLiveStreamFragment;
    this.btnSkipAdsLive = btnSkipAdsLive;
    this.clInfoLiveStream = clInfoLiveStream;
    this.countingNumberWatching = countingNumberWatching;
    this.countingNumberWatchingInfo = countingNumberWatchingInfo;
    this.customPlayerTvodTrigger = customPlayerTvodTrigger;
    this.customQualityDebugView = customQualityDebugView;
    this.customWarningTag = customWarningTag;
    this.exoControllerLivestreamView = exoControllerLivestreamView;
    this.flChannel = flChannel;
    this.flListChanel = flListChanel;
    this.imgLiveStreamBanner = imgLiveStreamBanner;
    this.imgSoftLogo = imgSoftLogo;
    this.imgThumbnailLiveStream = imgThumbnailLiveStream;
    this.layoutTooltip = layoutTooltip;
    this.liveStreamContainer = liveStreamContainer;
    this.liveStreamEmptyState = liveStreamEmptyState;
    this.llLoading = llLoading;
    this.llWarningScreenContainer = llWarningScreenContainer;
    this.lnTag = lnTag;
    this.progressBarCyclic = progressBarCyclic;
    this.tagLiveStream = tagLiveStream;
    this.tagLiveStreamFullScreen = tagLiveStreamFullScreen;
    this.tvBufferPercent = tvBufferPercent;
    this.tvContentTitleFragment = tvContentTitleFragment;
    this.tvFingering = tvFingering;
    this.tvGenreForLiveStreamEnd = tvGenreForLiveStreamEnd;
    this.tvTimeCommingSoonFragment = tvTimeCommingSoonFragment;
    this.videoView = videoView;
    this.warningTagContainer = warningTagContainer;
  }

  /**
   * The subclass stores the item, marks the item-driven views dirty and requests a rebind. The
   * views change on the next binding pass, not inside this call.
   */
  public abstract void setLiveTV(@Nullable Item liveTV);

  @Nullable
  public Item getLiveTV() {
    return mLiveTV;
  }

  /**
   * The subclass only stores the title; no dirty bit or rebind follows.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Likewise only stored by the subclass.
   */
  public abstract void setContentDescription(@Nullable String contentDescription);

  @Nullable
  public String getContentDescription() {
    return mContentDescription;
  }

  /**
   * The subclass marks the info panel's visibility dirty and requests a rebind.
   */
  public abstract void setIsFromHomeItemClick(@Nullable Boolean isFromHomeItemClick);

  @Nullable
  public Boolean getIsFromHomeItemClick() {
    return mIsFromHomeItemClick;
  }

  /**
   * Uses the library's default binding component. With attachToRoot false, root only supplies
   * layout parameters, following LayoutInflater rules.
   */
  @NonNull
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_live_stream through the library and returns the binding created for it.
    // The type argument ties this factory to that one layout.
    return ViewDataBinding.<FragmentLiveStreamBinding>inflateInternal(inflater, R.layout.fragment_live_stream, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view has no parent layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<FragmentLiveStreamBinding>inflateInternal(inflater, R.layout.fragment_live_stream, null, false, component);
  }

  public static FragmentLiveStreamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentLiveStreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding for this view and layout id, and the result is cast to this
    // type.
    return (FragmentLiveStreamBinding)bind(component, view, R.layout.fragment_live_stream);
  }
}
