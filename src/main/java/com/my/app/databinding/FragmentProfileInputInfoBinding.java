/*
 * Declares typed references to the views of the profile input-info layout, including three nested
 * bindings for included layouts, plus static methods that return a binding. The inflate overloads
 * go to inflateInternal with R.layout.fragment_profile_input_info, and the bind overloads wrap a
 * view already inflated from that layout. The constructor, called by a concrete subclass, sets
 * every field exactly once.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.customview.customKeyboard.CustomKeyboard;

/**
 * Abstract: callers get instances only from the static inflate and bind methods.
 */
public abstract class FragmentProfileInputInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnForgotPin;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnResend;

  /**
   * glBottom, glLeft, glRight and glTop are the layout's four Guideline views, each set once by
   * the constructor.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glTop;

  /**
   * Typed as a binding, not a view, so it exposes the included layout's own views. iTopInput has
   * the same type, so only the constructor's argument order tells the two apart.
   */
  @NonNull
  public final LayoutInputTextBinding iBottomInput;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View iLoadingView;

  /**
   * Nested binding for an included layout of a different type from the two input bindings.
   */
  @NonNull
  public final LayoutTitlePageBinding iTitlePage;

  @NonNull
  public final LayoutInputTextBinding iTopInput;

  @NonNull
  public final ImageView imgPointer;

  @NonNull
  public final TextView txtCapslock;

  @NonNull
  public final TextView txtErrorMessage;

  @NonNull
  public final TextView txtLabel;

  @NonNull
  public final TextView txtTitleKeyboard;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final View vCenterLine;

  @NonNull
  public final ConstraintLayout vContainer;

  /**
   * The only CustomKeyboard among the fields.
   */
  @NonNull
  public final CustomKeyboard vKeyboard;

  protected FragmentProfileInputInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBack, Button btnForgotPin, Button btnNext, Button btnResend,
      Guideline glBottom, Guideline glLeft, Guideline glRight, Guideline glTop,
      LayoutInputTextBinding iBottomInput, View iLoadingView, LayoutTitlePageBinding iTitlePage,
      LayoutInputTextBinding iTopInput, ImageView imgPointer, TextView txtCapslock,
      TextView txtErrorMessage, TextView txtLabel, TextView txtTitleKeyboard, TextView txtUserName,
      View vCenterLine, ConstraintLayout vContainer, CustomKeyboard vKeyboard) {
    // The count of observed fields goes to the superclass before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnForgotPin = btnForgotPin;
    this.btnNext = btnNext;
    this.btnResend = btnResend;
    this.glBottom = glBottom;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.glTop = glTop;
    this.iBottomInput = iBottomInput;
    this.iLoadingView = iLoadingView;
    this.iTitlePage = iTitlePage;
    this.iTopInput = iTopInput;
    this.imgPointer = imgPointer;
    this.txtCapslock = txtCapslock;
    this.txtErrorMessage = txtErrorMessage;
    this.txtLabel = txtLabel;
    this.txtTitleKeyboard = txtTitleKeyboard;
    this.txtUserName = txtUserName;
    this.vCenterLine = vCenterLine;
    this.vContainer = vContainer;
    this.vKeyboard = vKeyboard;
  }

  @NonNull
  public static FragmentProfileInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. If attachToRoot is true the inflated view is added to
    // root; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentProfileInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_profile_input_info and returns its binding, typed to this class.
    return ViewDataBinding.<FragmentProfileInputInfoBinding>inflateInternal(inflater, R.layout.fragment_profile_input_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileInputInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentProfileInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the three-argument overload, with root null and attachToRoot false.
    return ViewDataBinding.<FragmentProfileInputInfoBinding>inflateInternal(inflater, R.layout.fragment_profile_input_info, null, false, component);
  }

  @NonNull
  public static FragmentProfileInputInfoBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_profile_input_info inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentProfileInputInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast holds because the lookup is keyed by this layout's id.
    return (FragmentProfileInputInfoBinding)bind(component, view, R.layout.fragment_profile_input_info);
  }
}
