/*
 * Declares the typed view handles and bindable state for the layout_payment_result layout,
 * including three bindings for included sub-layouts, along with static factories that inflate the
 * layout or attach to an existing view. Concrete subclasses implement the two setters, and the
 * getters here read the protected fields those setters write. Every factory route ends in
 * ViewDataBinding.inflateInternal or the base-class bind with R.layout.layout_payment_result. When
 * no component is given, the factories use DataBindingUtil.getDefaultComponent().
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse;

public abstract class LayoutPaymentResultBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clKeyboard;

  @NonNull
  public final ConstraintLayout clPaymentBillingResult;

  @NonNull
  public final ConstraintLayout headerProgress;

  @NonNull
  public final ImageView icLogo;

  /**
   * Unlike the surrounding fields, these three hold bindings of included layouts rather than
   * views; call getRoot() on them to reach the actual view.
   */
  @NonNull
  public final PaymentResultFailBinding layoutPaymentFail;

  @NonNull
  public final PaymentResultPendingBinding layoutPaymentPending;

  @NonNull
  public final PaymentResultType1Binding layoutPaymentSuccess;

  @NonNull
  public final RelativeLayout rlKeyboard;

  /**
   * A boxed Boolean, so it can be null as well as true or false; the getter returns whatever was
   * last set.
   */
  @Bindable
  protected Boolean mExistPaymentResult;

  /**
   * The transaction response whose status the concrete binding checks to choose which included
   * result layout is visible; null is allowed.
   */
  @Bindable
  protected TVodRetrieveTransactionResponse mPaymentResult;

  /**
   * All eight handles are final and assigned once here, each straight from its matching parameter.
   */
  protected LayoutPaymentResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clKeyboard, ConstraintLayout clPaymentBillingResult,
      ConstraintLayout headerProgress, ImageView icLogo, PaymentResultFailBinding layoutPaymentFail,
      PaymentResultPendingBinding layoutPaymentPending,
      PaymentResultType1Binding layoutPaymentSuccess, RelativeLayout rlKeyboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clKeyboard = clKeyboard;
    this.clPaymentBillingResult = clPaymentBillingResult;
    this.headerProgress = headerProgress;
    this.icLogo = icLogo;
    this.layoutPaymentFail = layoutPaymentFail;
    this.layoutPaymentPending = layoutPaymentPending;
    this.layoutPaymentSuccess = layoutPaymentSuccess;
    this.rlKeyboard = rlKeyboard;
  }

  @Nullable
  public Boolean getExistPaymentResult() {
    return mExistPaymentResult;
  }

  public abstract void setExistPaymentResult(@Nullable Boolean ExistPaymentResult);

  @Nullable
  public TVodRetrieveTransactionResponse getPaymentResult() {
    return mPaymentResult;
  }

  public abstract void setPaymentResult(
      @Nullable TVodRetrieveTransactionResponse PaymentResult);

  @NonNull
  public static LayoutPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument selects the binding component given to the new binding; the overload
   * above passes the default one.
   */
  @NonNull
  @Deprecated
  public static LayoutPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPaymentResultBinding>inflateInternal(inflater, R.layout.layout_payment_result, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is unattached and has no parent layout parameters.
   */
  @NonNull
  public static LayoutPaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPaymentResultBinding>inflateInternal(inflater, R.layout.layout_payment_result, null, false, component);
  }

  /**
   * Expects a view that was inflated from layout_payment_result and returns the binding for it.
   */
  @NonNull
  public static LayoutPaymentResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPaymentResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPaymentResultBinding)bind(component, view, R.layout.layout_payment_result);
  }
}
