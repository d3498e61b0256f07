/*
 * Gives typed access to the views of the item_watched_content layout: two ConstraintLayout
 * containers, a Guideline and three TextViews. The static inflate and bind factories pass the
 * item_watched_content layout id to inflateInternal or to the superclass bind. The shorter
 * overloads fill in the default binding component. Every field is final and assigned once, so a
 * binding always refers to the views it was built with.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Abstract, so instances come only from a subclass that supplies the views, reached through the
 * factories below.
 */
public abstract class ItemWatchedContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout childContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvName;

  /**
   * Views must be passed in field order: childContainer, contentContainer, guideline, tvData,
   * tvDateTime, tvName. Swapping two views of the same type would compile but wire the wrong
   * views.
   */
  protected ItemWatchedContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout childContainer, ConstraintLayout contentContainer, Guideline guideline,
      TextView tvData, TextView tvDateTime, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childContainer = childContainer;
    this.contentContainer = contentContainer;
    this.guideline = guideline;
    this.tvData = tvData;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemWatchedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWatchedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With root non-null and attachToRoot false, root still supplies layout parameters without the
    // view being added to it.
    return ViewDataBinding.<ItemWatchedContentBinding>inflateInternal(inflater, R.layout.item_watched_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWatchedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWatchedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach leaves the returned root view outside any hierarchy.
    return ViewDataBinding.<ItemWatchedContentBinding>inflateInternal(inflater, R.layout.item_watched_content, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_watched_content.
   */
  public static ItemWatchedContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWatchedContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_watched_content.
    return (ItemWatchedContentBinding)bind(component, view, R.layout.item_watched_content);
  }
}
