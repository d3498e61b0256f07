/*
 * Wraps the fragment_title_restriction layout through its root alone, since the class declares no
 * view fields. The inflate overloads create a fresh tree from R.layout.fragment_title_restriction,
 * and the bind overloads adopt a tree already inflated from it. The variants without a component
 * argument pass DataBindingUtil's default component to the deprecated variants that accept one.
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
 * Binding for fragment_title_restriction. Its user (TitleRestrictionFragment) is not in the tree yet, so no view or
 * variable is known: it holds the root only.
 */
public abstract class FragmentTitleRestrictionBinding extends ViewDataBinding {
  /**
   * The only arguments are the root and the number of observable fields to track; there is no view
   * to store.
   */
  protected FragmentTitleRestrictionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentTitleRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTitleRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent is added to only when attachToRoot is true; otherwise it only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentTitleRestrictionBinding>inflateInternal(inflater, R.layout.fragment_title_restriction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTitleRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTitleRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree comes back detached and the caller places
    // it.
    return ViewDataBinding.<FragmentTitleRestrictionBinding>inflateInternal(inflater, R.layout.fragment_title_restriction, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_title_restriction layout.
   */
  @NonNull
  public static FragmentTitleRestrictionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTitleRestrictionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound against this layout id, and the result is cast to this type.
    return (FragmentTitleRestrictionBinding)bind(component, view, R.layout.fragment_title_restriction);
  }
}
