/*
 * Declares the binding type for the fragment_device layout. Public final fields expose its views,
 * and the abstract setIsFocus lets a concrete binding apply the one bindable variable, mIsFocus.
 * The static inflate and bind methods create or attach an instance for R.layout.fragment_device,
 * and the overloads without a component pass DataBindingUtil's default one.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

public abstract class FragmentDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView btnSelectedAll;

  @NonNull
  public final AppCompatCheckBox cbSelected;

  @NonNull
  public final ConstraintLayout containerDevice;

  @NonNull
  public final ConstraintLayout deviceEmptyView;

  /**
   * A nested ItemDeviceBinding rather than a View; reach its views through its own fields or
   * getRoot().
   */
  @NonNull
  public final ItemDeviceBinding deviceUsedView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imgEmptyIcon;

  @NonNull
  public final AppCompatTextView otherDevice;

  @NonNull
  public final LinearLayoutCompat progressBar;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final View vLogoutOpacity;

  @NonNull
  public final Button viewBorder;

  @NonNull
  public final LinearLayoutCompat viewShadowBottom;

  @NonNull
  public final LinearLayoutCompat viewShadowTop;

  /**
   * Null until setIsFocus runs; getIsFocus returns it as stored.
   */
  @Bindable
  protected Boolean mIsFocus;

  /**
   * The views arrive already resolved, so this constructor only stores them; a subclass must pass
   * them in this parameter order, because neighbouring parameters share a type and a swap would
   * still compile.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout, TextView btnSelectedAll, AppCompatCheckBox cbSelected,
      ConstraintLayout containerDevice, ConstraintLayout deviceEmptyView,
      ItemDeviceBinding deviceUsedView, Guideline guideline, AppCompatImageView imgEmptyIcon,
      AppCompatTextView otherDevice, LinearLayoutCompat progressBar, RecyclerView rvDevice,
      AppCompatTextView titleView, View vLogoutOpacity, Button viewBorder,
      LinearLayoutCompat viewShadowBottom, LinearLayoutCompat viewShadowTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.btnSelectedAll = btnSelectedAll;
    this.cbSelected = cbSelected;
    this.containerDevice = containerDevice;
    this.deviceEmptyView = deviceEmptyView;
    this.deviceUsedView = deviceUsedView;
    this.guideline = guideline;
    this.imgEmptyIcon = imgEmptyIcon;
    this.otherDevice = otherDevice;
    this.progressBar = progressBar;
    this.rvDevice = rvDevice;
    this.titleView = titleView;
    this.vLogoutOpacity = vLogoutOpacity;
    this.viewBorder = viewBorder;
    this.viewShadowBottom = viewShadowBottom;
    this.viewShadowTop = viewShadowTop;
  }

  /**
   * The concrete binding decides how the value marks dirty state and triggers a rebind.
   */
  public abstract void setIsFocus(@Nullable Boolean IsFocus);

  @Nullable
  public Boolean getIsFocus() {
    return mIsFocus;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, component);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view; the cast assumes that view came from fragment_device.
    return (FragmentDeviceBinding)bind(component, view, R.layout.fragment_device);
  }
}
