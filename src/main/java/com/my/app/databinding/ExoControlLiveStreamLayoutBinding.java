/*
 * Declares the views of the live-stream player controls layout as public final fields, and
 * provides factory methods that create a binding for that layout. The inflate overloads inflate
 * the layout resource fresh through inflateInternal, optionally attaching it to a parent. bind
 * wraps a view that is already inflated. Overloads without a component pass DataBindingUtil's
 * default component. The subclass constructor fills the fields once and they never change
 * afterwards. The class declares no bindable variables.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.my.app.R;

public abstract class ExoControlLiveStreamLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDvrInfo;

  @NonNull
  public final ConstraintLayout contentInfo;

  @NonNull
  public final LinearLayout controlView;

  @NonNull
  public final TextView countingNumberWatchingExo;

  @NonNull
  public final AppCompatSeekBar customSeek;

  @NonNull
  public final ConstraintLayout exoControlLivestreamParent;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView imgLiveStreamExo;

  @NonNull
  public final ImageView imgSoftLogo1;

  /**
   * Typed as a plain View, so callers get only the generic View methods unless they cast.
   */
  @NonNull
  public final View llPremiereSuggestionContainer;

  @NonNull
  public final ImageView tagLiveStreamExo;

  @NonNull
  public final TextView tvLiveStreamDes;

  @NonNull
  public final TextView txtComingSoonInfo;

  @NonNull
  public final TextView txtRemainDuration;

  /**
   * Only subclasses call this. Each view argument is stored as given, in field order, and
   * _localFieldCount tells the superclass how many observable fields the subclass watches.
   */
  protected ExoControlLiveStreamLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDvrInfo, ConstraintLayout contentInfo,
      LinearLayout controlView, TextView countingNumberWatchingExo, AppCompatSeekBar customSeek,
      ConstraintLayout exoControlLivestreamParent, ImageButton exoPause, ImageButton exoPlay,
      TextView exoPosition, DefaultTimeBar exoProgress, ImageView imgLiveStreamExo,
      ImageView imgSoftLogo1, View llPremiereSuggestionContainer, ImageView tagLiveStreamExo,
      TextView tvLiveStreamDes, TextView txtComingSoonInfo, TextView txtRemainDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDvrInfo = btnDvrInfo;
    this.contentInfo = contentInfo;
    this.controlView = controlView;
    this.countingNumberWatchingExo = countingNumberWatchingExo;
    this.customSeek = customSeek;
    this.exoControlLivestreamParent = exoControlLivestreamParent;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.imgLiveStreamExo = imgLiveStreamExo;
    this.imgSoftLogo1 = imgSoftLogo1;
    this.llPremiereSuggestionContainer = llPremiereSuggestionContainer;
    this.tagLiveStreamExo = tagLiveStreamExo;
    this.tvLiveStreamDes = tvLiveStreamDes;
    this.txtComingSoonInfo = txtComingSoonInfo;
    this.txtRemainDuration = txtRemainDuration;
  }

  @NonNull
  public static ExoControlLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExoControlLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ExoControlLiveStreamLayoutBinding>inflateInternal(inflater, R.layout.exo_control_live_stream_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ExoControlLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExoControlLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy.
    return ViewDataBinding.<ExoControlLiveStreamLayoutBinding>inflateInternal(inflater, R.layout.exo_control_live_stream_layout, null, false, component);
  }

  public static ExoControlLiveStreamLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExoControlLiveStreamLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the library builds the matching binding. The general result is
    // then cast to this type.
    return (ExoControlLiveStreamLayoutBinding)bind(component, view, R.layout.exo_control_live_stream_layout);
  }
}
