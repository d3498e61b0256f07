/*
 * Declares the binding for the live-and-video layout: a VerticalGridView list, a loading view and
 * two nullable Boolean variables. The setters are abstract, so FragmentLiveAndVideoBindingImpl can
 * store the value, mark it dirty and schedule a rebind. The getters just return the value last
 * stored. The static inflate and bind methods create or attach the binding for
 * R.layout.fragment_live_and_video, taking the component from DataBindingUtil when none is given.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.my.app.R;

/**
 * Binding for R.layout.fragment_live_and_video (LiveAndVideoFragment). isLoading shows the loading
 * view; isEmptyState is kept for the fragment but drives no view here.
 */
public abstract class FragmentLiveAndVideoBinding extends ViewDataBinding {
  /**
   * A leanback VerticalGridView, which the subclass finds by id.
   */
  @NonNull
  public final VerticalGridView containerList;

  /**
   * The view whose visibility follows mIsLoading.
   */
  @NonNull
  public final View iLoading;

  @Bindable
  protected Boolean mIsEmptyState;

  /**
   * Null until set; the subclass treats null as false when it picks the loading view's visibility.
   */
  @Bindable
  protected Boolean mIsLoading;

  protected FragmentLiveAndVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalGridView containerList, View iLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerList = containerList;
    this.iLoading = iLoading;
  }

  /**
   * Implemented in the subclass, which also schedules a rebind.
   */
  public abstract void setIsEmptyState(@Nullable Boolean isEmptyState);

  /**
   * Returns the stored value as it is; null means it was never set or was set to null.
   */
  @Nullable
  public Boolean getIsEmptyState() {
    return mIsEmptyState;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentLiveAndVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveAndVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveAndVideoBinding>inflateInternal(inflater, R.layout.fragment_live_and_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveAndVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveAndVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveAndVideoBinding>inflateInternal(inflater, R.layout.fragment_live_and_video, null, false, component);
  }

  @NonNull
  public static FragmentLiveAndVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveAndVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLiveAndVideoBinding)bind(component, view, R.layout.fragment_live_and_video);
  }
}
