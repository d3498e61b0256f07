/*
 * Gives typed access to the two views of the TVOD trigger layout, a button and a suggestion text,
 * and provides static factories that either inflate that layout or bind to an existing view. The
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated overloads, which call ViewDataBinding with R.layout.layout_custom_tvod_trigger.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class LayoutCustomTvodTriggerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTriggerController;

  @NonNull
  public final TextView txtTriggerSuggestion;

  /**
   * Subclasses pass views already found in the inflated tree; the fields are final and keep these
   * views for the life of the binding.
   */
  protected LayoutCustomTvodTriggerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnTriggerController, TextView txtTriggerSuggestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTriggerController = btnTriggerController;
    this.txtTriggerSuggestion = txtTriggerSuggestion;
  }

  @NonNull
  public static LayoutCustomTvodTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is false, a non-null root still provides the layout
    // parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutCustomTvodTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomTvodTriggerBinding>inflateInternal(inflater, R.layout.layout_custom_tvod_trigger, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomTvodTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller has to add the returned root view
    // to a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutCustomTvodTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomTvodTriggerBinding>inflateInternal(inflater, R.layout.layout_custom_tvod_trigger, null, false, component);
  }

  @NonNull
  public static LayoutCustomTvodTriggerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutCustomTvodTriggerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of this layout.
    return (LayoutCustomTvodTriggerBinding)bind(component, view, R.layout.layout_custom_tvod_trigger);
  }
}
