/*
 * Declares the binding for the live-info layout. It gives typed access to eight views and holds
 * three bindable inputs: ribbon item data, updated ribbon item data and ribbon type. Setters are
 * abstract, so the concrete subclass decides which value triggers a rebind; the getters just
 * return the stored fields. Static factories inflate R.layout.layout_live_info_content or bind an
 * existing view, and the overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class LayoutLiveInfoContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat hozView;

  @NonNull
  public final ImageView imgStatusIcon;

  @NonNull
  public final ImageView imgVipLive;

  @NonNull
  public final View layoutTlivePriceContainer;

  @NonNull
  public final TextView txtLiveDescription;

  @NonNull
  public final TextView txtLivestreamInfo;

  @NonNull
  public final TextView txtLivetvInfo;

  @NonNull
  public final TextView txtLivetvTitle;

  /**
   * Protected so the subclass setters can write it; typed as Object, so any value or null is
   * accepted and kept as given.
   */
  @Bindable
  protected Object mRibbonItemData;

  /**
   * Stays 0 until setRibbonType is first called.
   */
  @Bindable
  protected int mRibbonType;

  @Bindable
  protected Object mUpdatedRibbonItemData;

  protected LayoutLiveInfoContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat hozView, ImageView imgStatusIcon,
      ImageView imgVipLive, View layoutTlivePriceContainer, TextView txtLiveDescription,
      TextView txtLivestreamInfo, TextView txtLivetvInfo, TextView txtLivetvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hozView = hozView;
    this.imgStatusIcon = imgStatusIcon;
    this.imgVipLive = imgVipLive;
    this.layoutTlivePriceContainer = layoutTlivePriceContainer;
    this.txtLiveDescription = txtLiveDescription;
    this.txtLivestreamInfo = txtLivestreamInfo;
    this.txtLivetvInfo = txtLivetvInfo;
    this.txtLivetvTitle = txtLivetvTitle;
  }

  /**
   * Implementations store the value and decide whether the change schedules executeBindings.
   */
  public abstract void setRibbonItemData(@Nullable Object RibbonItemData);

  @Nullable
  public Object getRibbonItemData() {
    return mRibbonItemData;
  }

  /**
   * Implementations choose whether this value takes part in binding at all.
   */
  public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

  @Nullable
  public Object getUpdatedRibbonItemData() {
    return mUpdatedRibbonItemData;
  }

  public abstract void setRibbonType(int RibbonType);

  /**
   * Returns 0 before any call to setRibbonType.
   */
  public int getRibbonType() {
    return mRibbonType;
  }

  @NonNull
  public static LayoutLiveInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutLiveInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot false, root only provides layout parameters.
    return ViewDataBinding.<LayoutLiveInfoContentBinding>inflateInternal(inflater, R.layout.layout_live_info_content, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLiveInfoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutLiveInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller has to add the returned root to a
    // tree.
    return ViewDataBinding.<LayoutLiveInfoContentBinding>inflateInternal(inflater, R.layout.layout_live_info_content, null, false, component);
  }

  @NonNull
  public static LayoutLiveInfoContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutLiveInfoContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of the live-info layout.
    return (LayoutLiveInfoContentBinding)bind(component, view, R.layout.layout_live_info_content);
  }
}
