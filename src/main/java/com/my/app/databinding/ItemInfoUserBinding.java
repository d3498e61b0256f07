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
 * Binding for item_info_user. Its owner is not in the tree yet, so no view or variable of it is
 * known; only the root is mapped.
 */
public abstract class ItemInfoUserBinding extends ViewDataBinding {
  protected ItemInfoUserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot false, root only supplies
   * layout params.
   */
  @NonNull
  public static ItemInfoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInfoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInfoUserBinding>inflateInternal(inflater, R.layout.item_info_user, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are dropped until the view is attached.
   */
  @NonNull
  public static ItemInfoUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInfoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInfoUserBinding>inflateInternal(inflater, R.layout.item_info_user, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_info_user layout.
   */
  @NonNull
  public static ItemInfoUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInfoUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemInfoUserBinding)bind(component, view, R.layout.item_info_user);
  }
}
