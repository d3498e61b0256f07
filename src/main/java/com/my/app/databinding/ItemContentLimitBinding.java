/*
 * Provides a binding type for the item_content_limit layout that holds only the root, with no view
 * fields. inflate creates a new tree from R.layout.item_content_limit, and bind wraps an already
 * inflated one. Overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads.
 */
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
 * Binding for item_content_limit. Its user (its adapter) is not in the tree yet, so no view or
 * variable is known: it holds the root only.
 */
public abstract class ItemContentLimitBinding extends ViewDataBinding {
  /**
   * Only the root and the observable field count go up to ViewDataBinding.
   */
  protected ItemContentLimitBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemContentLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContentLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The tree joins root only when attachToRoot is true; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemContentLimitBinding>inflateInternal(inflater, R.layout.item_content_limit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContentLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContentLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new tree detached, so the caller adds it.
    return ViewDataBinding.<ItemContentLimitBinding>inflateInternal(inflater, R.layout.item_content_limit, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_content_limit layout.
   */
  @NonNull
  public static ItemContentLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContentLimitBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound against this layout id, and the result is cast to this type.
    return (ItemContentLimitBinding)bind(component, view, R.layout.item_content_limit);
  }
}
