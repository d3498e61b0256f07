/*
 * Gives typed access to three views of the input-text layout (an icon, its LinearLayout container
 * and the text) and provides static factories. The factories either inflate
 * R.layout.layout_input_text or bind a view already inflated from it. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class LayoutInputTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgInputIcon;

  @NonNull
  public final LinearLayout llContainerInput;

  @NonNull
  public final TextView txtInput;

  /**
   * The views come from a subclass that has already found them in the inflated tree; each field is
   * final and holds its view for the life of the binding.
   */
  protected LayoutInputTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgInputIcon, LinearLayout llContainerInput, TextView txtInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgInputIcon = imgInputIcon;
    this.llContainerInput = llContainerInput;
    this.txtInput = txtInput;
  }

  @NonNull
  public static LayoutInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot false, a non-null root still provides layout parameters
    // without adopting the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputTextBinding>inflateInternal(inflater, R.layout.layout_input_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutInputTextBinding>inflateInternal(inflater, R.layout.layout_input_text, null, false, component);
  }

  @NonNull
  public static LayoutInputTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutInputTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view has to be the root of the input-text layout.
    return (LayoutInputTextBinding)bind(component, view, R.layout.layout_input_text);
  }
}
