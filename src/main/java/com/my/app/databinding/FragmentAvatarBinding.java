/*
 * Declares the binding type for the fragment_avatar layout. Public final fields expose its views,
 * and mIsBackToUp holds the one bindable variable, which a subclass applies in setIsBackToUp. The
 * static inflate and bind methods create or attach an instance for R.layout.fragment_avatar, and
 * the overloads without a component pass DataBindingUtil's default one.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class FragmentAvatarBinding extends ViewDataBinding {
  @NonNull
  public final TextView addUserTitle;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayoutCompat emptyStateContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guidelineBottomShadow;

  @NonNull
  public final Guideline guidelineRightShadow;

  @NonNull
  public final FrameLayout listRowContainer;

  @NonNull
  public final LinearLayoutCompat loadingContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final View view1;

  /**
   * Null until setIsBackToUp runs; getIsBackToUp returns it as stored.
   */
  @Bindable
  protected Boolean mIsBackToUp;

  /**
   * The views arrive already resolved, so this constructor only stores them; _localFieldCount is
   * the number of observed fields the subclass tracks.
   */
  protected FragmentAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addUserTitle, Button btnRetry, LinearLayoutCompat emptyStateContainer,
      Guideline guideline, Guideline guideline2, Guideline guidelineBottomShadow,
      Guideline guidelineRightShadow, FrameLayout listRowContainer,
      LinearLayoutCompat loadingContainer, ProgressBar pbLoading, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addUserTitle = addUserTitle;
    this.btnRetry = btnRetry;
    this.emptyStateContainer = emptyStateContainer;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guidelineBottomShadow = guidelineBottomShadow;
    this.guidelineRightShadow = guidelineRightShadow;
    this.listRowContainer = listRowContainer;
    this.loadingContainer = loadingContainer;
    this.pbLoading = pbLoading;
    this.view1 = view1;
  }

  /**
   * FragmentAvatarBindingImpl stores the value, marks it dirty and requests a rebind rather than
   * updating views at once.
   */
  public abstract void setIsBackToUp(@Nullable Boolean IsBackToUp);

  @Nullable
  public Boolean getIsBackToUp() {
    return mIsBackToUp;
  }

  @NonNull
  public static FragmentAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it.
    return ViewDataBinding.<FragmentAvatarBinding>inflateInternal(inflater, R.layout.fragment_avatar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentAvatarBinding>inflateInternal(inflater, R.layout.fragment_avatar, null, false, component);
  }

  @NonNull
  public static FragmentAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view; the cast assumes that view came from fragment_avatar.
    return (FragmentAvatarBinding)bind(component, view, R.layout.fragment_avatar);
  }
}
