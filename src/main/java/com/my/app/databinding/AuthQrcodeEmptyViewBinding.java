/*
 * Binds the auth_qrcode_empty_view layout, which holds an empty-state icon, title and description.
 * The layout has no variables, so the binding exposes only its three views. It is created by
 * inflating the layout or by binding a view that is already inflated, and the overloads without a
 * component use the default one.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class AuthQrcodeEmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icEmpty;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  /**
   * The three view arguments are required, so the layout must keep these ids.
   */
  protected AuthQrcodeEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icEmpty, TextView tvEmptyDesc, TextView tvEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icEmpty = icEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @NonNull
  public static AuthQrcodeEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthQrcodeEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still supplies layout params.
    return ViewDataBinding.<AuthQrcodeEmptyViewBinding>inflateInternal(inflater, R.layout.auth_qrcode_empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static AuthQrcodeEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthQrcodeEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are dropped.
    return ViewDataBinding.<AuthQrcodeEmptyViewBinding>inflateInternal(inflater, R.layout.auth_qrcode_empty_view, null, false, component);
  }

  @NonNull
  public static AuthQrcodeEmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthQrcodeEmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from auth_qrcode_empty_view for the cast to the matching binding class to
    // hold.
    return (AuthQrcodeEmptyViewBinding)bind(component, view, R.layout.auth_qrcode_empty_view);
  }
}
