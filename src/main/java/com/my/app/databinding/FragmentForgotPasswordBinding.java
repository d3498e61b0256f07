/*
 * Holds typed, non-null references to views of the forgot-password layout. These cover phone,
 * password, confirm-password and OTP inputs, error and caps-lock labels, loading indicators and a
 * custom keyboard. It declares no bindable variables, so it only holds views: the constructor
 * stores each view once in a final field. Instances come from the static inflate and bind methods.
 * Their non-deprecated forms pass the library's default component to deprecated forms, which call
 * ViewDataBinding for this one layout resource.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.customview.JustifiedTextView;
import com.my.app.customview.customKeyboard.CustomKeyboard;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

/**
 * Has no abstract methods but is still abstract, so a concrete subclass creates the instances that
 * the static methods below return.
 */
public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
  /**
   * This is an included layout's binding, not a view; its inner views are reached through this
   * object.
   */
  @NonNull
  public final IncludeBackViewBinding backViewContainer;

  @NonNull
  public final View boxGrey;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnForgotPass;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final Button btnShowPassword;

  @NonNull
  public final CheckBox cbConfirm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View fieldOtpContainer;

  @NonNull
  public final ImageView imgLoginBg;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgPointer;

  @NonNull
  public final ImageView ivIconType;

  @NonNull
  public final LinearLayout llConfirmPasswordContainer;

  @NonNull
  public final LinearLayout llExtraControlContainer;

  /**
   * Typed as ConstraintLayout despite the ll prefix, so LinearLayout-specific methods are not
   * available on it.
   */
  @NonNull
  public final ConstraintLayout llInputContainer;

  @NonNull
  public final LinearLayout llOtpContainer;

  @NonNull
  public final LinearLayout llPasswordContainer;

  @NonNull
  public final LinearLayout llPhoneContainer;

  /**
   * A layout type from the progressactivity library, separate from pbLoading and progressBar
   * below.
   */
  @NonNull
  public final ProgressRelativeLayout loadingProgress;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LinearLayout pointerView;

  /**
   * Despite its name, this is a ConstraintLayout and not a ProgressBar; pbLoading is the actual
   * ProgressBar.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView txtCapslockLabel;

  @NonNull
  public final TextView txtCapslockLabel2;

  @NonNull
  public final TextView txtConfirmPassword;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtErrorMessage;

  @NonNull
  public final TextView txtErrorOtpMessage;

  @NonNull
  public final TextView txtErrorOtpMessage2;

  /**
   * A project custom view, held by its own type so its extra methods can be called without a cast.
   */
  @NonNull
  public final JustifiedTextView txtLabel;

  @NonNull
  public final TextView txtOtp;

  @NonNull
  public final TextView txtPassword;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtTitle;

  /**
   * The on-screen keyboard is also a project custom view, held by its concrete type.
   */
  @NonNull
  public final CustomKeyboard vKeyboard;

  /**
   * Takes the views in the same order as the fields and stores each one once; _localFieldCount
   * goes to the base class unchanged.
   */
  protected FragmentForgotPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeBackViewBinding backViewContainer, View boxGrey, Button btnBack,
      Button btnForgotPass, Button btnNext, Button btnResend, Button btnShowPassword,
      CheckBox cbConfirm, ConstraintLayout constraintLayout, View fieldOtpContainer,
      ImageView imgLoginBg, ImageView imgLogo, ImageView imgPointer, ImageView ivIconType,
      LinearLayout llConfirmPasswordContainer, LinearLayout llExtraControlContainer,
      ConstraintLayout llInputContainer, LinearLayout llOtpContainer,
      LinearLayout llPasswordContainer, LinearLayout llPhoneContainer,
      ProgressRelativeLayout loadingProgress, ProgressBar pbLoading, LinearLayout pointerView,
      ConstraintLayout progressBar, TextView tvCountryCode, TextView txtCapslockLabel,
      TextView txtCapslockLabel2, TextView txtConfirmPassword, TextView txtEmail,
      TextView txtErrorMessage, TextView txtErrorOtpMessage, TextView txtErrorOtpMessage2,
      JustifiedTextView txtLabel, TextView txtOtp, TextView txtPassword, TextView txtPhone,
      TextView txtTitle, CustomKeyboard vKeyboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backViewContainer = backViewContainer;
    this.boxGrey = boxGrey;
    this.btnBack = btnBack;
    this.btnForgotPass = btnForgotPass;
    this.btnNext = btnNext;
    this.btnResend = btnResend;
    this.btnShowPassword = btnShowPassword;
    this.cbConfirm = cbConfirm;
    this.constraintLayout = constraintLayout;
    this.fieldOtpContainer = fieldOtpContainer;
    this.imgLoginBg = imgLoginBg;
    this.imgLogo = imgLogo;
    this.imgPointer = imgPointer;
    this.ivIconType = ivIconType;
    this.llConfirmPasswordContainer = llConfirmPasswordContainer;
    this.llExtraControlContainer = llExtraControlContainer;
    this.llInputContainer = llInputContainer;
    this.llOtpContainer = llOtpContainer;
    this.llPasswordContainer = llPasswordContainer;
    this.llPhoneContainer = llPhoneContainer;
    this.loadingProgress = loadingProgress;
    this.pbLoading = pbLoading;
    this.pointerView = pointerView;
    this.progressBar = progressBar;
    this.tvCountryCode = tvCountryCode;
    this.txtCapslockLabel = txtCapslockLabel;
    this.txtCapslockLabel2 = txtCapslockLabel2;
    this.txtConfirmPassword = txtConfirmPassword;
    this.txtEmail = txtEmail;
    this.txtErrorMessage = txtErrorMessage;
    this.txtErrorOtpMessage = txtErrorOtpMessage;
    this.txtErrorOtpMessage2 = txtErrorOtpMessage2;
    this.txtLabel = txtLabel;
    this.txtOtp = txtOtp;
    this.txtPassword = txtPassword;
    this.txtPhone = txtPhone;
    this.txtTitle = txtTitle;
    this.vKeyboard = vKeyboard;
  }

  /**
   * When attachToRoot is true the new views are added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object, and the layout resource is fixed to
    // fragment_forgot_password.
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root view and give it layout
   * parameters.
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, null, false, component);
  }

  /**
   * Wraps an existing view from this layout in its binding without inflating again.
   */
  public static FragmentForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentForgotPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base bind's general result to this layout's binding type.
    return (FragmentForgotPasswordBinding)bind(component, view, R.layout.fragment_forgot_password);
  }
}
