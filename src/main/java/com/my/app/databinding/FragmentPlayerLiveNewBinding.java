/*
 * Holds typed references to the views of the live player layout, including an ExoPlayer
 * PlayerView, channel and schedule containers, ad controls and several custom views, plus three
 * bindable variables: a LiveTv item, a title and a content description. Instances come from the
 * static inflate and bind methods, all tied to R.layout.fragment_player_live_new and routed
 * through ViewDataBinding. The setters for the three variables are abstract, so the concrete
 * subclass decides how a new value reaches the views, while the getters only return the protected
 * fields as they stand. View fields are set once in the constructor and never reassigned.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.app.R;
import com.my.app.customview.CustomWarningScreenView;
import com.my.app.customview.customLiveTVChannel.CustomLiveTVChannelView;
import com.my.app.customview.customQualityDebug.CustomQualityDebugView;
import com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger;
import com.my.app.player.rest.model.LiveTv;

public abstract class FragmentPlayerLiveNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView adsCounterLabel;

  @NonNull
  public final View borderLiveFragment;

  @NonNull
  public final RadioButton btnChannels2;

  @NonNull
  public final RadioButton btnEpg2;

  @NonNull
  public final Button btnSkipAdsLive;

  @NonNull
  public final ConstraintLayout clInfoLiveTv;

  @NonNull
  public final LinearLayout contentInfoFragment;

  @NonNull
  public final CustomLiveTVChannelView customLiveTvChannelView;

  @NonNull
  public final CustomPlayerTVodTrigger customPlayerTvodTrigger;

  @NonNull
  public final CustomQualityDebugView customQualityDebugView;

  @NonNull
  public final FrameLayout flChannel;

  @NonNull
  public final FrameLayout flListChanel;

  @NonNull
  public final FrameLayout flScheduleList;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgFavoriteLiveTvTooltip;

  @NonNull
  public final ImageView imgSoftLogo;

  @NonNull
  public final ImageView ivThumbnailFragmentLive;

  @NonNull
  public final ProgressBar llLoadingContainer;

  @NonNull
  public final CustomWarningScreenView llWarningScreenContainer;

  @NonNull
  public final ConstraintLayout parentTabController;

  @NonNull
  public final ProgressBar progressBarCyclic;

  @NonNull
  public final LinearLayoutCompat shadowView;

  @NonNull
  public final LinearLayout tabController;

  @NonNull
  public final TextView tvBufferPercent;

  @NonNull
  public final TextView tvContentDescriptionFragment;

  @NonNull
  public final TextView tvContentTitleFragment;

  @NonNull
  public final TextView tvFingering;

  @NonNull
  public final TextView tvNumberChannel;

  @NonNull
  public final View vCustomLivetvBlur;

  @NonNull
  public final View vMainChannelListBlur;

  @NonNull
  public final PlayerView videoView;

  @Bindable
  protected LiveTv mLiveTV;

  /**
   * Title text read by getTitle; null when nothing has been stored.
   */
  @Bindable
  protected String mTitle;

  /**
   * Description text read by getContentDescription; null when nothing has been stored.
   */
  @Bindable
  protected String mContentDescription;

  /**
   * Thirty view parameters arrive by position, several of the same type, such as two RadioButtons,
   * two ProgressBars and five TextViews, so the subclass's super call must keep this order; a swap
   * would compile yet wire the wrong view to a field.
   */
  protected FragmentPlayerLiveNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView adsCounterLabel, View borderLiveFragment, RadioButton btnChannels2,
      RadioButton btnEpg2, Button btnSkipAdsLive, ConstraintLayout clInfoLiveTv,
      LinearLayout contentInfoFragment, CustomLiveTVChannelView customLiveTvChannelView,
      CustomPlayerTVodTrigger customPlayerTvodTrigger,
      CustomQualityDebugView customQualityDebugView, FrameLayout flChannel,
      FrameLayout flListChanel, FrameLayout flScheduleList, Guideline guideline,
      ImageView imgFavoriteLiveTvTooltip, ImageView imgSoftLogo, ImageView ivThumbnailFragmentLive,
      ProgressBar llLoadingContainer, CustomWarningScreenView llWarningScreenContainer,
      ConstraintLayout parentTabController, ProgressBar progressBarCyclic,
      LinearLayoutCompat shadowView, LinearLayout tabController, TextView tvBufferPercent,
      TextView tvContentDescriptionFragment, TextView tvContentTitleFragment, TextView tvFingering,
      TextView tvNumberChannel, View vCustomLivetvBlur, View vMainChannelListBlur,
      PlayerView videoView) {
    // _localFieldCount tells the base class how many observable values the subclass tracks, which
    // sizes its listener bookkeeping.
    super(_bindingComponent, _root, _localFieldCount);
    this.adsCounterLabel = adsCounterLabel;
    this.borderLiveFragment = borderLiveFragment;
    this.btnChannels2 = btnChannels2;
    this.btnEpg2 = btnEpg2;
    this.btnSkipAdsLive = btnSkipAdsLive;
    this.clInfoLiveTv = clInfoLiveTv;
    this.contentInfoFragment = contentInfoFragment;
    this.customLiveTvChannelView = customLiveTvChannelView;
    this.customPlayerTvodTrigger = customPlayerTvodTrigger;
    this.customQualityDebugView = customQualityDebugView;
    this.flChannel = flChannel;
    this.flListChanel = flListChanel;
    this.flScheduleList = flScheduleList;
    this.guideline = guideline;
    this.imgFavoriteLiveTvTooltip = imgFavoriteLiveTvTooltip;
    this.imgSoftLogo = imgSoftLogo;
    this.ivThumbnailFragmentLive = ivThumbnailFragmentLive;
    this.llLoadingContainer = llLoadingContainer;
    this.llWarningScreenContainer = llWarningScreenContainer;
    this.parentTabController = parentTabController;
    this.progressBarCyclic = progressBarCyclic;
    this.shadowView = shadowView;
    this.tabController = tabController;
    this.tvBufferPercent = tvBufferPercent;
    this.tvContentDescriptionFragment = tvContentDescriptionFragment;
    this.tvContentTitleFragment = tvContentTitleFragment;
    this.tvFingering = tvFingering;
    this.tvNumberChannel = tvNumberChannel;
    this.vCustomLivetvBlur = vCustomLivetvBlur;
    this.vMainChannelListBlur = vMainChannelListBlur;
    this.videoView = videoView;
  }

  /**
   * Nullable by annotation, so implementations must cope with clearing the channel.
   */
  public abstract void setLiveTV(@Nullable LiveTv liveTV);

  /**
   * Returns the field directly, with no copy and no lookup.
   */
  @Nullable
  public LiveTv getLiveTV() {
    return mLiveTV;
  }

  /**
   * Abstract; the subclass decides which view shows the title.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Abstract; the subclass decides which view receives the description.
   */
  public abstract void setContentDescription(@Nullable String contentDescription);

  @Nullable
  public String getContentDescription() {
    return mContentDescription;
  }

  @NonNull
  public static FragmentPlayerLiveNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the root has no container layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerLiveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root that the caller must add to a
    // hierarchy.
    return ViewDataBinding.<FragmentPlayerLiveNewBinding>inflateInternal(inflater, R.layout.fragment_player_live_new, null, false, component);
  }

  @NonNull
  public static FragmentPlayerLiveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent gives the root correct layout params; with attachToRoot true it is also
    // added to that parent immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerLiveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerLiveNewBinding>inflateInternal(inflater, R.layout.fragment_player_live_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerLiveNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerLiveNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_player_live_new, the layout
    // id passed to the base bind.
    return (FragmentPlayerLiveNewBinding)bind(component, view, R.layout.fragment_player_live_new);
  }
}
