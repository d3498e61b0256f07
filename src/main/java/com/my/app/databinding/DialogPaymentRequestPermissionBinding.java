/*
 * Holds the views of the payment-permission dialog layout as final fields and creates bindings for
 * it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.dialog_payment_request_permission. Both bind overloads end in ViewDataBinding.bind with
 * the same layout id. The overloads without a component pass DataBindingUtil's default component.
 * The concrete subclass passes the mapped views to the protected constructor, which stores each
 * unchanged.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.customview.CustomListContentView;

/**
 * Binding for R.layout.dialog_payment_request_permission. It has no variables; the fields are the
 * views ConcurrentScreensDialog drives. PaymentRequestPermissionDialog finds its other views by id.
 */
public abstract class DialogPaymentRequestPermissionBinding extends ViewDataBinding {
  /**
   * A nested binding for the included back view rather than a plain view; the subclass drives its
   * rebinds along with this binding's.
   */
  @NonNull
  public final IncludeBackViewBinding backViewMain;

  @NonNull
  public final Button btnTopCancel;

  @NonNull
  public final Button btnTopSetup;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final CustomListContentView listMoreDesc;

  @NonNull
  public final LinearLayout llControlContainer;

  @NonNull
  public final LinearLayout llTopContainer;

  @NonNull
  public final TextView txtTopMessage;

  @NonNull
  public final TextView txtTopTitle;

  @NonNull
  public final AppCompatImageView viewLargeEndIcon;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes 0
   * because nothing is observed.
   */
  protected DialogPaymentRequestPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeBackViewBinding backViewMain, Button btnTopCancel,
      Button btnTopSetup, ConstraintLayout clBottomContainer, ImageView imgBackground,
      CustomListContentView listMoreDesc, LinearLayout llControlContainer,
      LinearLayout llTopContainer, TextView txtTopMessage, TextView txtTopTitle,
      AppCompatImageView viewLargeEndIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backViewMain = backViewMain;
    this.btnTopCancel = btnTopCancel;
    this.btnTopSetup = btnTopSetup;
    this.clBottomContainer = clBottomContainer;
    this.imgBackground = imgBackground;
    this.listMoreDesc = listMoreDesc;
    this.llControlContainer = llControlContainer;
    this.llTopContainer = llTopContainer;
    this.txtTopMessage = txtTopMessage;
    this.txtTopTitle = txtTopTitle;
    this.viewLargeEndIcon = viewLargeEndIcon;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true; root may be null, in which case
   * no parent layout params are applied.
   */
  @NonNull
  public static DialogPaymentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated form takes an explicit component; the layout id fixed here is what ties the
   * returned binding to this dialog layout.
   */
  @NonNull
  @Deprecated
  public static DialogPaymentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPaymentRequestPermissionBinding>inflateInternal(inflater, R.layout.dialog_payment_request_permission, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view itself.
   */
  @NonNull
  public static DialogPaymentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPaymentRequestPermissionBinding>inflateInternal(inflater, R.layout.dialog_payment_request_permission, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout; the layout id lets data binding pick the
   * generated subclass for it.
   */
  @NonNull
  public static DialogPaymentRequestPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentRequestPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding produced for this layout id being of this type.
    return (DialogPaymentRequestPermissionBinding)bind(component, view, R.layout.dialog_payment_request_permission);
  }
}
