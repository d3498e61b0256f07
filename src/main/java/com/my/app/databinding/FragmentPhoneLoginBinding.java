/*
 * Holds typed references to the views of the phone login layout and the PhoneLoginViewModel
 * variable bound to it. Callers get an instance through the static inflate or bind methods, each
 * of which ends in a ViewDataBinding call tied to R.layout.fragment_phone_login. The concrete
 * subclass supplies setViewmodel and the rebinding logic. View fields are assigned once in the
 * constructor and stay fixed, while mViewmodel is the only mutable state, read back by
 * getViewmodel.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.customview.JustifiedTextView;
import com.my.app.customview.customKeyboard.CustomKeyboard;
import com.my.app.fragment.login.loginByPhone.PhoneLoginViewModel;

public abstract class FragmentPhoneLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnForgotPass;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final Button btnShowPassword;

  @NonNull
  public final View fieldOtpContainer;

  @NonNull
  public final ImageView imgPointer;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final ConstraintLayout llExtraControlContainer;

  @NonNull
  public final ConstraintLayout llInputContainer;

  @NonNull
  public final LinearLayout llOtpContainer;

  @NonNull
  public final LinearLayout llPasswordContainer;

  @NonNull
  public final LinearLayout llPhoneContainer;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvWarningPhone;

  @NonNull
  public final TextView txtCapslockLabel;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtErrorMessage;

  @NonNull
  public final TextView txtErrorOtpMessage;

  @NonNull
  public final TextView txtErrorOtpMessage2;

  @NonNull
  public final JustifiedTextView txtLabel;

  @NonNull
  public final TextView txtOtp;

  @NonNull
  public final TextView txtPassword;

  /**
   * txtPhone is the one EditText among the text fields; the others are TextView or a subclass of
   * it, so only this field exposes editable input through its declared type.
   */
  @NonNull
  public final EditText txtPhone;

  @NonNull
  public final TextView txtPhonePlaceHolder;

  @NonNull
  public final CustomKeyboard vKeyboard;

  @Bindable
  protected PhoneLoginViewModel mViewmodel;

  /**
   * Parameters are positional and many share a type, such as six Buttons and over a dozen
   * TextViews, so the subclass's super call must pass them in this exact order; a swap would still
   * compile but bind the wrong view to a field.
   */
  protected FragmentPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnForgotPass, Button btnLogin, Button btnNext, Button btnResend,
      Button btnShowPassword, View fieldOtpContainer, ImageView imgPointer, ImageView ivType,
      ConstraintLayout llExtraControlContainer, ConstraintLayout llInputContainer,
      LinearLayout llOtpContainer, LinearLayout llPasswordContainer, LinearLayout llPhoneContainer,
      TextView tvCountryCode, TextView tvWarningPhone, TextView txtCapslockLabel,
      TextView txtEmail, TextView txtErrorMessage, TextView txtErrorOtpMessage,
      TextView txtErrorOtpMessage2, JustifiedTextView txtLabel, TextView txtOtp,
      TextView txtPassword, EditText txtPhone, TextView txtPhonePlaceHolder,
      CustomKeyboard vKeyboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnForgotPass = btnForgotPass;
    this.btnLogin = btnLogin;
    this.btnNext = btnNext;
    this.btnResend = btnResend;
    this.btnShowPassword = btnShowPassword;
    this.fieldOtpContainer = fieldOtpContainer;
    this.imgPointer = imgPointer;
    this.ivType = ivType;
    this.llExtraControlContainer = llExtraControlContainer;
    this.llInputContainer = llInputContainer;
    this.llOtpContainer = llOtpContainer;
    this.llPasswordContainer = llPasswordContainer;
    this.llPhoneContainer = llPhoneContainer;
    this.tvCountryCode = tvCountryCode;
    this.tvWarningPhone = tvWarningPhone;
    this.txtCapslockLabel = txtCapslockLabel;
    this.txtEmail = txtEmail;
    this.txtErrorMessage = txtErrorMessage;
    this.txtErrorOtpMessage = txtErrorOtpMessage;
    this.txtErrorOtpMessage2 = txtErrorOtpMessage2;
    this.txtLabel = txtLabel;
    this.txtOtp = txtOtp;
    this.txtPassword = txtPassword;
    this.txtPhone = txtPhone;
    this.txtPhonePlaceHolder = txtPhonePlaceHolder;
    this.vKeyboard = vKeyboard;
  }

  /**
   * The subclass stores the model, marks the binding dirty and schedules a rebind, so views are
   * updated by a later executeBindings pass rather than inside this call.
   */
  public abstract void setViewmodel(@Nullable PhoneLoginViewModel viewmodel);

  @Nullable
  public PhoneLoginViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root; the caller must add getRoot() to a
    // view hierarchy itself.
    return ViewDataBinding.<FragmentPhoneLoginBinding>inflateInternal(inflater, R.layout.fragment_phone_login, null, false, component);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneLoginBinding>inflateInternal(inflater, R.layout.fragment_phone_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from fragment_phone_login, the layout id passed to
    // the base bind.
    return (FragmentPhoneLoginBinding)bind(component, view, R.layout.fragment_phone_login);
  }
}
