/*
 * Binds the button_item_menu layout, which shows a menu entry as a container, a red-dot image and
 * a name label. Its one variable, a MenuResponseItem, is set through the abstract setMenuItem, so
 * a concrete subclass maps the item onto those views, and getMenuItem returns the last value
 * stored. ActivityMainBinding holds five instances of this binding, one per menu button, each fed
 * its own item.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.model.menu.MenuResponseItem;

public abstract class ButtonItemMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout buttonItemMenu;

  @NonNull
  public final ImageView imgRedDot;

  @NonNull
  public final AppCompatTextView menuName;

  /**
   * Null until setMenuItem is called, so getMenuItem can return null.
   */
  @Bindable
  protected MenuResponseItem mMenuItem;

  /**
   * All three view arguments are required, so the layout must keep these ids.
   */
  protected ButtonItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonItemMenu, ImageView imgRedDot, AppCompatTextView menuName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonItemMenu = buttonItemMenu;
    this.imgRedDot = imgRedDot;
    this.menuName = menuName;
  }

  /**
   * Null is accepted, and the subclass decides what the views show when no item is bound.
   */
  public abstract void setMenuItem(@Nullable MenuResponseItem menuItem);

  @Nullable
  public MenuResponseItem getMenuItem() {
    return mMenuItem;
  }

  @NonNull
  public static ButtonItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still supplies layout params, which suits list or
    // container rows.
    return ViewDataBinding.<ButtonItemMenuBinding>inflateInternal(inflater, R.layout.button_item_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are dropped.
    return ViewDataBinding.<ButtonItemMenuBinding>inflateInternal(inflater, R.layout.button_item_menu, null, false, component);
  }

  @NonNull
  public static ButtonItemMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from button_item_menu for the cast to hold.
    return (ButtonItemMenuBinding)bind(component, view, R.layout.button_item_menu);
  }
}
