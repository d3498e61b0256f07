/*
 * Gives typed access to the four views of the item_user_profile_type layout: a LinearLayoutCompat,
 * a check box and two labels. The static inflate and bind factories pass the
 * item_user_profile_type layout id to inflateInternal or to the superclass bind, and the short
 * overloads add the default binding component. All fields are final and set once in the
 * constructor.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Abstract, so instances come only from a subclass constructor reached through the factories
 * below.
 */
public abstract class ItemUserProfileTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat itemView;

  @NonNull
  public final AppCompatCheckBox ivKid;

  @NonNull
  public final TextView kidDescLabel;

  @NonNull
  public final TextView kidLabel;

  /**
   * Views arrive in field order, which is alphabetical: itemView, ivKid, kidDescLabel, kidLabel. A
   * subclass must match this order.
   */
  protected ItemUserProfileTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat itemView, AppCompatCheckBox ivKid, TextView kidDescLabel,
      TextView kidLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.ivKid = ivKid;
    this.kidDescLabel = kidDescLabel;
    this.kidLabel = kidLabel;
  }

  @NonNull
  public static ItemUserProfileTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserProfileTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding to return.
    return ViewDataBinding.<ItemUserProfileTypeBinding>inflateInternal(inflater, R.layout.item_user_profile_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserProfileTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserProfileTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach leaves it to the caller to add the returned root view.
    return ViewDataBinding.<ItemUserProfileTypeBinding>inflateInternal(inflater, R.layout.item_user_profile_type, null, false, component);
  }

  public static ItemUserProfileTypeBinding bind(@NonNull View view) {
    // Wraps an existing view from item_user_profile_type with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserProfileTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding and holds only for a view inflated from
    // item_user_profile_type.
    return (ItemUserProfileTypeBinding)bind(component, view, R.layout.item_user_profile_type);
  }
}
