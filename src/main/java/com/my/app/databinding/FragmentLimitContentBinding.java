/*
 * Declares the binding for the limit-content layout, with no view fields and no variables, so only
 * the root view that the superclass keeps is reachable. The static inflate methods create a new
 * tree from R.layout.fragment_limit_content, and bind attaches to one already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones. FragmentLimitContentBindingImpl is the subclass that calls the protected constructor.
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
 * Binding for R.layout.fragment_limit_content. Nothing in the app reads a view or sets a variable on
 * it yet, so it exposes only the root (of the limit-content page).
 */
public abstract class FragmentLimitContentBinding extends ViewDataBinding {
  /**
   * Takes no views because the binding exposes none; the subclass passes 0 observed fields.
   */
  protected FragmentLimitContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentLimitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLimitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLimitContentBinding>inflateInternal(inflater, R.layout.fragment_limit_content, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLimitContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLimitContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLimitContentBinding>inflateInternal(inflater, R.layout.fragment_limit_content, null, false, component);
  }

  @NonNull
  public static FragmentLimitContentBinding bind(@NonNull View view) {
    // Binds an existing tree instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLimitContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLimitContentBinding)bind(component, view, R.layout.fragment_limit_content);
  }
}
