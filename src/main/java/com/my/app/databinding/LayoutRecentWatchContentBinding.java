/*
 * Declares the view handles and bindable state for the layout_recent_watch_content layout: a seek
 * bar and two text views, plus ribbon item data, updated item data and a ribbon type. The setters
 * are abstract and write the protected fields that the getters return. Static inflate and bind
 * overloads create or attach a binding for R.layout.layout_recent_watch_content through
 * ViewDataBinding. When no component is passed, they fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class LayoutRecentWatchContentBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, so the binding never replaces these views.
   */
  @NonNull
  public final AppCompatSeekBar customSeekContent;

  @NonNull
  public final TextView txtDescriptionContent;

  @NonNull
  public final TextView txtTitleContent;

  /**
   * Typed as Object, so any item type is accepted and the caller casts it on the way out.
   */
  @Bindable
  protected Object mRibbonItemData;

  @Bindable
  protected Object mUpdatedRibbonItemData;

  /**
   * A primitive int, so it reads 0 until a setter stores another value.
   */
  @Bindable
  protected int mRibbonType;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the three views are stored as given.
   */
  protected LayoutRecentWatchContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSeekBar customSeekContent, TextView txtDescriptionContent,
      TextView txtTitleContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customSeekContent = customSeekContent;
    this.txtDescriptionContent = txtDescriptionContent;
    this.txtTitleContent = txtTitleContent;
  }

  public abstract void setRibbonItemData(@Nullable Object RibbonItemData);

  @Nullable
  public Object getRibbonItemData() {
    return mRibbonItemData;
  }

  public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

  @Nullable
  public Object getUpdatedRibbonItemData() {
    return mUpdatedRibbonItemData;
  }

  public abstract void setRibbonType(int RibbonType);

  public int getRibbonType() {
    return mRibbonType;
  }

  /**
   * When attachToRoot is true the view is added to root; when false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutRecentWatchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecentWatchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecentWatchContentBinding>inflateInternal(inflater, R.layout.layout_recent_watch_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back unattached.
   */
  @NonNull
  public static LayoutRecentWatchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecentWatchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutRecentWatchContentBinding>inflateInternal(inflater, R.layout.layout_recent_watch_content, null, false, component);
  }

  /**
   * Expects a view that was inflated from layout_recent_watch_content and returns the binding for
   * it.
   */
  @NonNull
  public static LayoutRecentWatchContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecentWatchContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutRecentWatchContentBinding)bind(component, view, R.layout.layout_recent_watch_content);
  }
}
