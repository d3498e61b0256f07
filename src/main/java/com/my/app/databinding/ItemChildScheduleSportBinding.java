package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for item_child_schedule_sport. Its user (its adapter) is not in the tree yet, so no view or
 * variable is known: it holds the root only.
 */
public abstract class ItemChildScheduleSportBinding extends ViewDataBinding {
  protected ItemChildScheduleSportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChildScheduleSportBinding>inflateInternal(inflater, R.layout.item_child_schedule_sport, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChildScheduleSportBinding>inflateInternal(inflater, R.layout.item_child_schedule_sport, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_child_schedule_sport layout.
   */
  @NonNull
  public static ItemChildScheduleSportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChildScheduleSportBinding)bind(component, view, R.layout.item_child_schedule_sport);
  }
}
