/*
 * Gives the fragment_under_construction layout a binding type with no view fields, so only getRoot
 * reaches its views. inflate creates a new tree from R.layout.fragment_under_construction, and
 * bind wraps a tree inflated from it earlier. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones with it.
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
 * Binding for fragment_under_construction. UnderConstructionFragment inflates the layout
 * directly and finds its views by id, so no view is exposed here.
 */
public abstract class FragmentUnderConstructionBinding extends ViewDataBinding {
  /**
   * Only the root and the observable field count are passed to ViewDataBinding.
   */
  protected FragmentUnderConstructionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentUnderConstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnderConstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The tree joins root only when attachToRoot is true; otherwise root only shapes the layout
    // parameters.
    return ViewDataBinding.<FragmentUnderConstructionBinding>inflateInternal(inflater, R.layout.fragment_under_construction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnderConstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnderConstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root null and attachToRoot false yield a detached tree that the caller must add to a
    // container.
    return ViewDataBinding.<FragmentUnderConstructionBinding>inflateInternal(inflater, R.layout.fragment_under_construction, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_under_construction layout.
   */
  @NonNull
  public static FragmentUnderConstructionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnderConstructionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound using this layout id, and the result is cast to this type.
    return (FragmentUnderConstructionBinding)bind(component, view, R.layout.fragment_under_construction);
  }
}
