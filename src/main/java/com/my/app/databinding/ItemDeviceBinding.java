/*
 * Declares the views of item_device as public final fields and carries one nullable Boolean
 * variable for a concrete subclass to apply. Every inflate and bind overload ends in a library
 * call with R.layout.item_device, and the matching concrete binding fills the fields through the
 * protected constructor. The overloads without a component fetch the default one, so callers of
 * those need not pass it.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base binding for item_device, included in fragment_device as deviceUsedView. Its one
 * variable, isFocusOnDevice, is pushed in by FragmentDeviceBindingImpl; the views are the ones
 * ItemDeviceBindingImpl maps.
 */
public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbLogout;

  @NonNull
  public final Guideline guideline2;

  /**
   * Typed as a plain View, not a Guideline, so only View methods are available on it.
   */
  @NonNull
  public final View guideline3;

  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivKid;

  @NonNull
  public final AppCompatTextView tvDeviceInfo;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  @NonNull
  public final AppCompatTextView tvProfileName;

  @Bindable
  protected Boolean mIsFocusOnDevice;

  /**
   * _localFieldCount sizes the library's table of watched observables; each view argument is
   * stored as is, in this order.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbLogout, Guideline guideline2, View guideline3, ConstraintLayout itemView,
      CircleImageView ivAvatar, AppCompatImageView ivDevice, AppCompatImageView ivKid,
      AppCompatTextView tvDeviceInfo, AppCompatTextView tvDeviceName,
      AppCompatTextView tvProfileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbLogout = cbLogout;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
    this.ivDevice = ivDevice;
    this.ivKid = ivKid;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvProfileName = tvProfileName;
  }

  /**
   * Null is allowed here, so the concrete binding must handle a missing value.
   */
  public abstract void setIsFocusOnDevice(@Nullable Boolean IsFocusOnDevice);

  /**
   * Returns null if the setter was never called.
   */
  @Nullable
  public Boolean getIsFocusOnDevice() {
    return mIsFocusOnDevice;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot false, root only supplies
   * layout params.
   */
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_device with the given parent and hands the result to the given component; the
   * cast comes from the type argument.
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are dropped until the view is attached.
   */
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_device layout.
   */
  @NonNull
  public static ItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast succeeds only when the library returns the binding made for item_device.
   */
  @NonNull
  @Deprecated
  public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDeviceBinding)bind(component, view, R.layout.item_device);
  }
}
