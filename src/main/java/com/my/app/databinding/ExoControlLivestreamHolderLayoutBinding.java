/*
 * Holds the exit button, the replay button and their container from the live-stream holder layout.
 * It creates bindings for that layout either by inflating its resource or by wrapping a view that
 * already exists. Overloads without a component delegate to the deprecated ones with
 * DataBindingUtil's default component. The subclass constructor sets the three view fields once.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class ExoControlLivestreamHolderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnReplay;

  @NonNull
  public final ConstraintLayout holder;

  /**
   * Stores the views in the order the subclass passes them. holder is the layout's root container.
   */
  protected ExoControlLivestreamHolderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnExit, Button btnReplay, ConstraintLayout holder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.btnReplay = btnReplay;
    this.holder = holder;
  }

  @NonNull
  public static ExoControlLivestreamHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExoControlLivestreamHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the new views to root only when attachToRoot is true.
    return ViewDataBinding.<ExoControlLivestreamHolderLayoutBinding>inflateInternal(inflater, R.layout.exo_control_livestream_holder_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ExoControlLivestreamHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExoControlLivestreamHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned views are detached and get no layout parameters from a
    // parent.
    return ViewDataBinding.<ExoControlLivestreamHolderLayoutBinding>inflateInternal(inflater, R.layout.exo_control_livestream_holder_layout, null, false, component);
  }

  public static ExoControlLivestreamHolderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExoControlLivestreamHolderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind returns the general binding type, so the result is cast to this class.
    return (ExoControlLivestreamHolderLayoutBinding)bind(component, view, R.layout.exo_control_livestream_holder_layout);
  }
}
