/*
 * Binds the include_back_view layout. It exposes the back icon, the container and the tail text
 * view as final fields, and it holds one nullable Boolean, mIsBackToUp, that the concrete subclass
 * turns into text. Callers get an instance in one of two ways: inflate creates the views from
 * R.layout.include_back_view, and bind wraps a view already inflated from that layout. The
 * overloads without a component pass DataBindingUtil's default component to the overloads that
 * take one. setIsBackToUp is abstract, so storing the flag and scheduling the view refresh belong
 * to the implementation.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.customview.MyTextViewRegular;

public abstract class IncludeBackViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBackContainer;

  @NonNull
  public final MyTextViewRegular txtBackTail;

  /**
   * Stays null until setIsBackToUp is called, and the getter hands it back as the boxed Boolean,
   * so a caller reading it must handle null as well as true and false.
   */
  @Bindable
  protected Boolean mIsBackToUp;

  protected IncludeBackViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout llBackContainer, MyTextViewRegular txtBackTail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llBackContainer = llBackContainer;
    this.txtBackTail = txtBackTail;
  }

  @Nullable
  public Boolean getIsBackToUp() {
    return mIsBackToUp;
  }

  public abstract void setIsBackToUp(@Nullable Boolean isBackToUp);

  @NonNull
  public static IncludeBackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeBackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, as with LayoutInflater, and
    // attaching the inflated view is left to the caller.
    return ViewDataBinding.<IncludeBackViewBinding>inflateInternal(inflater, R.layout.include_back_view, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeBackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the views get no layout parameters from a container and are not attached
    // anywhere.
    return ViewDataBinding.<IncludeBackViewBinding>inflateInternal(inflater, R.layout.include_back_view, null, false, component);
  }

  public static IncludeBackViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeBackViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from include_back_view, because the layout id passed here is what the
    // cast to this type relies on.
    return (IncludeBackViewBinding)bind(component, view, R.layout.include_back_view);
  }
}
