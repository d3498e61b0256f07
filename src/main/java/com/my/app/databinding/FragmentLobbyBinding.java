/*
 * Holds typed references to the views of the fragment_lobby layout. Static factories either
 * inflate that layout or wrap a view that is already inflated. It declares no bindable variables,
 * so callers use it only to reach views such as the grid, the loading container, the ad view and
 * the tooltip. Every field is final and assigned once in the constructor.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView;

public abstract class FragmentLobbyBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final RecyclerView horizontalGridView;

  @NonNull
  public final LinearLayoutCompat loadingContainer;

  @NonNull
  public final CustomOutStreamAdView outstreamAdView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final FrameLayout profileFrameLayout;

  @NonNull
  public final FrameLayout tooltip;

  @NonNull
  public final AppCompatImageView tutorial;

  /**
   * Receives views already located in the inflated hierarchy and stores each one exactly once.
   * _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected FragmentLobbyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, Guideline guideline1, Guideline guidelineTop,
      RecyclerView horizontalGridView, LinearLayoutCompat loadingContainer,
      CustomOutStreamAdView outstreamAdView, ProgressBar pbLoading,
      FrameLayout profileFrameLayout, FrameLayout tooltip, AppCompatImageView tutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guidelineTop = guidelineTop;
    this.horizontalGridView = horizontalGridView;
    this.loadingContainer = loadingContainer;
    this.outstreamAdView = outstreamAdView;
    this.pbLoading = pbLoading;
    this.profileFrameLayout = profileFrameLayout;
    this.tooltip = tooltip;
    this.tutorial = tutorial;
  }

  /**
   * Uses the library's default binding component. With attachToRoot false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentLobbyBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_lobby through the library and returns the binding it created. The type
    // argument ties this factory to that layout.
    return ViewDataBinding.<FragmentLobbyBinding>inflateInternal(inflater, R.layout.fragment_lobby, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root view gets no parent layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<FragmentLobbyBinding>inflateInternal(inflater, R.layout.fragment_lobby, null, false, component);
  }

  public static FragmentLobbyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentLobbyBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding for this view and layout id, and the result is cast to this
    // type.
    return (FragmentLobbyBinding)bind(component, view, R.layout.fragment_lobby);
  }
}
