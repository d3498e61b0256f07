/*
 * Declares the episode layout's views as final fields and one bindable Boolean, mIsBackToUp, whose
 * setter is left abstract. Each inflate and bind overload resolves to ViewDataBinding with
 * R.layout.episode, using DataBindingUtil's default component unless one is given. The concrete
 * subclass passes the mapped views to the protected constructor, which stores each as is.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.my.app.R;
import com.my.app.customview.MyTextViewBold;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

/**
 * Binding for R.layout.episode (MoreDialog). isBackToUp is forwarded to the included back view.
 */
public abstract class EpisodeBinding extends ViewDataBinding {
  @NonNull
  public final View borderCollectionFragment;

  @NonNull
  public final ConstraintLayout clMainCollection;

  @NonNull
  public final FrameLayout flepisode;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View llEmptyContainer;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final ProgressRelativeLayout progress;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MyTextViewBold tvtitle;

  @Bindable
  protected Boolean mIsBackToUp;

  protected EpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderCollectionFragment, ConstraintLayout clMainCollection, FrameLayout flepisode,
      ImageView ivBack, View llEmptyContainer, LinearLayout llTitleContainer,
      ProgressRelativeLayout progress, TabLayout tabLayout, MyTextViewBold tvtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borderCollectionFragment = borderCollectionFragment;
    this.clMainCollection = clMainCollection;
    this.flepisode = flepisode;
    this.ivBack = ivBack;
    this.llEmptyContainer = llEmptyContainer;
    this.llTitleContainer = llTitleContainer;
    this.progress = progress;
    this.tabLayout = tabLayout;
    this.tvtitle = tvtitle;
  }

  /**
   * Abstract, so only a concrete subclass stores the value; null is allowed.
   */
  public abstract void setIsBackToUp(@Nullable Boolean isBackToUp);

  @Nullable
  public Boolean getIsBackToUp() {
    return mIsBackToUp;
  }

  @NonNull
  public static EpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attaching happens only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EpisodeBinding>inflateInternal(inflater, R.layout.episode, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EpisodeBinding>inflateInternal(inflater, R.layout.episode, null, false, component);
  }

  @NonNull
  public static EpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding produced for R.layout.episode being of this type.
    return (EpisodeBinding)bind(component, view, R.layout.episode);
  }
}
