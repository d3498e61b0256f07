/*
 * Gives fragment_my_promotion a binding type with no view fields, only inflate and bind entry
 * points. Each overload without a component supplies DataBindingUtil.getDefaultComponent() and
 * forwards to a deprecated overload. That overload works against R.layout.fragment_my_promotion.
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
 * Binding for fragment_my_promotion. Its user (MyPromotionFragment) is not in the tree yet, so no view or
 * variable is known: it holds the root only.
 */
public abstract class FragmentMyPromotionBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed values the subclass tracks; the implementation
   * passes 0.
   */
  protected FragmentMyPromotionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMyPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the inflated view stays
    // unattached.
    return ViewDataBinding.<FragmentMyPromotionBinding>inflateInternal(inflater, R.layout.fragment_my_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the view detached and without parent layout parameters.
    return ViewDataBinding.<FragmentMyPromotionBinding>inflateInternal(inflater, R.layout.fragment_my_promotion, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_my_promotion layout.
   */
  @NonNull
  public static FragmentMyPromotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime returned the binding for this layout.
    return (FragmentMyPromotionBinding)bind(component, view, R.layout.fragment_my_promotion);
  }
}
