/*
 * Declares the views of the app-login layout and one bindable variable, an OtherLoginViewModel,
 * for the layout's expressions to read. setViewmodel is abstract and left to a subclass, while
 * getViewmodel just reads the protected mViewmodel field. Factory methods either inflate the
 * layout resource or wrap a view that already exists. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.fragment.login.loginByApp.OtherLoginViewModel;

public abstract class FragmentAppLoginBinding extends ViewDataBinding {
  @NonNull
  public final View gl;

  @NonNull
  public final AppCompatImageView icQrCode;

  @NonNull
  public final LinearLayoutCompat otherView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvLinkCode;

  @NonNull
  public final TextView tvQrTitle;

  @NonNull
  public final TextView tvQrcodeLimitTime;

  @Bindable
  protected OtherLoginViewModel mViewmodel;

  /**
   * Only subclasses call this. _localFieldCount tells the superclass how many observable fields
   * the subclass watches.
   */
  protected FragmentAppLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View gl, AppCompatImageView icQrCode, LinearLayoutCompat otherView, ProgressBar pbLoading,
      TextView tvLinkCode, TextView tvQrTitle, TextView tvQrcodeLimitTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gl = gl;
    this.icQrCode = icQrCode;
    this.otherView = otherView;
    this.pbLoading = pbLoading;
    this.tvLinkCode = tvLinkCode;
    this.tvQrTitle = tvQrTitle;
    this.tvQrcodeLimitTime = tvQrcodeLimitTime;
  }

  /**
   * Each implementation decides how a new model reaches the views. Null is allowed.
   */
  public abstract void setViewmodel(@Nullable OtherLoginViewModel viewmodel);

  @Nullable
  public OtherLoginViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentAppLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the layout is added to root. If it is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentAppLoginBinding>inflateInternal(inflater, R.layout.fragment_app_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentAppLoginBinding>inflateInternal(inflater, R.layout.fragment_app_login, null, false, component);
  }

  public static FragmentAppLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for the given layout id, and the result is cast to this
    // layout's type.
    return (FragmentAppLoginBinding)bind(component, view, R.layout.fragment_app_login);
  }
}
