/*
 * Keeps two bindable values for layout_award_content, an int ribbonType and an untyped item
 * object, behind abstract setters and plain getters. The getters read the protected fields
 * directly, so they report only what the concrete setter implementation has stored there. inflate
 * and bind create or attach the binding, and each overload without a component falls back to
 * DataBindingUtil's default one.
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

import com.my.app.R;

/**
 * Binding for layout_award_content, included by layout_content_info_main_view, whose binding
 * pushes ribbonType and updatedRibbonItemData into it. No view of it is known yet.
 */
public abstract class LayoutAwardContentBinding extends ViewDataBinding {
  @Bindable
  protected int mRibbonType;

  /**
   * Declared as Object, so any type can be passed in; it starts as null.
   */
  @Bindable
  protected Object mUpdatedRibbonItemData;

  protected LayoutAwardContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so the concrete binding decides how the value is stored and when the views are
   * refreshed.
   */
  public abstract void setRibbonType(int RibbonType);

  public int getRibbonType() {
    return mRibbonType;
  }

  public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

  /**
   * Returns null until a value has been stored in the field.
   */
  @Nullable
  public Object getUpdatedRibbonItemData() {
    return mUpdatedRibbonItemData;
  }

  @NonNull
  public static LayoutAwardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAwardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root at once; otherwise root, if given, only supplies
    // layout params.
    return ViewDataBinding.<LayoutAwardContentBinding>inflateInternal(inflater, R.layout.layout_award_content, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are dropped until the view is attached.
   */
  @NonNull
  public static LayoutAwardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAwardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is returned without a parent, so its XML layout params apply only once the caller
    // adds binding.getRoot() to a container.
    return ViewDataBinding.<LayoutAwardContentBinding>inflateInternal(inflater, R.layout.layout_award_content, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_award_content layout.
   */
  @NonNull
  public static LayoutAwardContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAwardContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the view must come from layout_award_content for
    // the cast to hold.
    return (LayoutAwardContentBinding)bind(component, view, R.layout.layout_award_content);
  }
}
