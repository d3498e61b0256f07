/*
 * Gives typed access to the views of the item_search_keyword layout: a ConstraintLayout and the
 * TextView inside the item. The inflate and bind factories pass the item_search_keyword layout id
 * to inflateInternal or to the superclass bind. The shorter overloads supply the default binding
 * component. Both fields are final and assigned once, so the references never change after
 * construction.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class ItemSearchKeywordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout searchItemKeyword;

  @NonNull
  public final TextView tvKeyword;

  /**
   * The two views must be passed in field order, the container before the text view.
   */
  protected ItemSearchKeywordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout searchItemKeyword, TextView tvKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchItemKeyword = searchItemKeyword;
    this.tvKeyword = tvKeyword;
  }

  @NonNull
  public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null but attachToRoot is false, root still supplies layout parameters for
    // the inflated view.
    return ViewDataBinding.<ItemSearchKeywordBinding>inflateInternal(inflater, R.layout.item_search_keyword, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach leaves placing the returned root view to the caller.
    return ViewDataBinding.<ItemSearchKeywordBinding>inflateInternal(inflater, R.layout.item_search_keyword, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_search_keyword, with the default component.
   */
  public static ItemSearchKeywordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchKeywordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding and holds only for a view from
    // item_search_keyword.
    return (ItemSearchKeywordBinding)bind(component, view, R.layout.item_search_keyword);
  }
}
