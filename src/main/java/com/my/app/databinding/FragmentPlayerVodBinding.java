/*
 * Declares typed view fields for the VOD player fragment's layout, plus static methods that return
 * a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_player_vod and differs only in parent, attach flag and binding component. The
 * bind overloads wrap a view already inflated from that layout. A concrete subclass passes in the
 * constructor arguments, so each field is assigned exactly once and never reassigned.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.app.R;
import com.my.app.customview.CustomPlayerPropertiesView;
import com.my.app.customview.CustomWarningScreenView;
import com.my.app.customview.CustomWarningTag;
import com.my.app.customview.customNextEpisode.CustomNextEpisodeView;
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView;
import com.my.app.customview.customQualityDebug.CustomQualityDebugView;
import com.my.app.customview.customTVodTrigger.CustomPlayerTVodTrigger;
import com.my.app.customview.customVipContentConfirm.CustomPlayerInformVipContent;

/**
 * Abstract: callers get instances only through inflate or bind, which return a concrete subclass.
 */
public abstract class FragmentPlayerVodBinding extends ViewDataBinding {
  /**
   * Each field is a public final reference to a view in the layout, set in the constructor and
   * fixed for the life of the binding.
   */
  @NonNull
  public final AppCompatTextView adsCounterLabel;

  @NonNull
  public final ConstraintLayout adsVodBackgroundOutside;

  @NonNull
  public final Button btnDvr;

  @NonNull
  public final Button btnSkipAds;

  @NonNull
  public final Button btnSkipIntro;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View controlVodItem;

  @NonNull
  public final CustomPlayerInformVipContent cpPlayerInformVip;

  @NonNull
  public final CustomPlayerTVodTrigger customPlayerTvodTrigger;

  @NonNull
  public final CustomQualityDebugView customQualityDebugView;

  @NonNull
  public final CustomWarningTag customWarningTag;

  /**
   * iAudioSubtitle, iPlayerSpeed and iResolution all have the type CustomPlayerPropertiesView, so
   * the constructor's argument order alone decides which view goes into which field.
   */
  @NonNull
  public final CustomPlayerPropertiesView iAudioSubtitle;

  @NonNull
  public final CustomPlayerPropertiesView iPlayerSpeed;

  @NonNull
  public final CustomPlayerPropertiesView iResolution;

  @NonNull
  public final ImageView imgSoftLogoVod;

  @NonNull
  public final ImageView imgSoftLogoVod4k;

  @NonNull
  public final ImageView imgTag;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final CustomNextEpisodeView llNextEpisodeContainer;

  @NonNull
  public final CustomWarningScreenView llWarningScreenContainer;

  @NonNull
  public final LinearLayout playerExtendAction;

  @NonNull
  public final ProgressBar progressBarCyclic;

  @NonNull
  public final Space spacingSkipIntro;

  @NonNull
  public final TextView tvBufferPercent;

  /**
   * The only PlayerView among the fields.
   */
  @NonNull
  public final PlayerView videoViewVod;

  @NonNull
  public final CustomOutStreamAdView vodOutstreamadView;

  protected FragmentPlayerVodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView adsCounterLabel, ConstraintLayout adsVodBackgroundOutside, Button btnDvr,
      Button btnSkipAds, Button btnSkipIntro, View controlVodItem,
      CustomPlayerInformVipContent cpPlayerInformVip,
      CustomPlayerTVodTrigger customPlayerTvodTrigger,
      CustomQualityDebugView customQualityDebugView, CustomWarningTag customWarningTag,
      CustomPlayerPropertiesView iAudioSubtitle, CustomPlayerPropertiesView iPlayerSpeed,
      CustomPlayerPropertiesView iResolution, ImageView imgSoftLogoVod, ImageView imgSoftLogoVod4k,
      ImageView imgTag, ImageView imgThumbnail, CustomNextEpisodeView llNextEpisodeContainer,
      CustomWarningScreenView llWarningScreenContainer, LinearLayout playerExtendAction,
      ProgressBar progressBarCyclic, Space spacingSkipIntro, TextView tvBufferPercent,
      PlayerView videoViewVod, CustomOutStreamAdView vodOutstreamadView) {
    // The superclass gets the component, the root and the count of observed fields before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.adsCounterLabel = adsCounterLabel;
    this.adsVodBackgroundOutside = adsVodBackgroundOutside;
    this.btnDvr = btnDvr;
    this.btnSkipAds = btnSkipAds;
    this.btnSkipIntro = btnSkipIntro;
    this.controlVodItem = controlVodItem;
    this.cpPlayerInformVip = cpPlayerInformVip;
    this.customPlayerTvodTrigger = customPlayerTvodTrigger;
    this.customQualityDebugView = customQualityDebugView;
    this.customWarningTag = customWarningTag;
    this.iAudioSubtitle = iAudioSubtitle;
    this.iPlayerSpeed = iPlayerSpeed;
    this.iResolution = iResolution;
    this.imgSoftLogoVod = imgSoftLogoVod;
    this.imgSoftLogoVod4k = imgSoftLogoVod4k;
    this.imgTag = imgTag;
    this.imgThumbnail = imgThumbnail;
    this.llNextEpisodeContainer = llNextEpisodeContainer;
    this.llWarningScreenContainer = llWarningScreenContainer;
    this.playerExtendAction = playerExtendAction;
    this.progressBarCyclic = progressBarCyclic;
    this.spacingSkipIntro = spacingSkipIntro;
    this.tvBufferPercent = tvBufferPercent;
    this.videoViewVod = videoViewVod;
    this.vodOutstreamadView = vodOutstreamadView;
  }

  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent. If attachToRoot is true the inflated view
    // is added to root; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_player_vod and returns its binding; the type argument only fixes the
    // static return type.
    return ViewDataBinding.<FragmentPlayerVodBinding>inflateInternal(inflater, R.layout.fragment_player_vod, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached anywhere and gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the three-argument overload, with root null and attachToRoot false.
    return ViewDataBinding.<FragmentPlayerVodBinding>inflateInternal(inflater, R.layout.fragment_player_vod, null, false, component);
  }

  @NonNull
  public static FragmentPlayerVodBinding bind(@NonNull View view) {
    // The view must come from fragment_player_vod, because the lookup is keyed by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayerVodBinding bind(@NonNull View view, @Nullable Object component) {
    // The downcast holds because bind resolves the view against this layout's id.
    return (FragmentPlayerVodBinding)bind(component, view, R.layout.fragment_player_vod);
  }
}
