/*
 * Declares the binding for the item_benefit_package layout. It holds a BenefitModel, mData, and a
 * Boolean, mIsViewBottom, and exposes no views because the subclass keeps its views private.
 * inflate creates views from R.layout.item_benefit_package, with or without a parent, and bind
 * wraps an existing view from that layout. The overloads without a component pass
 * DataBindingUtil's default component. Both setters are abstract, so the implementation decides
 * how each value reaches the views, while the getters return what was last stored.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.model.payment.BenefitModel;

public abstract class ItemBenefitPackageBinding extends ViewDataBinding {
  @Bindable
  protected BenefitModel mData;

  /**
   * ItemBenefitPackageBindingImpl reads a null here as false, which leaves the bottom view
   * visible.
   */
  @Bindable
  protected Boolean mIsViewBottom;

  /**
   * No view fields are passed up here, because every bound view stays private in the
   * implementation.
   */
  protected ItemBenefitPackageBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable BenefitModel data);

  @Nullable
  public BenefitModel getData() {
    return mData;
  }

  public abstract void setIsViewBottom(@Nullable Boolean isViewBottom);

  @Nullable
  public Boolean getIsViewBottom() {
    return mIsViewBottom;
  }

  @NonNull
  public static ItemBenefitPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBenefitPackageBinding>inflateInternal(inflater, R.layout.item_benefit_package, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBenefitPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBenefitPackageBinding>inflateInternal(inflater, R.layout.item_benefit_package, null, false, component);
  }

  public static ItemBenefitPackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBenefitPackageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBenefitPackageBinding)bind(component, view, R.layout.item_benefit_package);
  }
}
