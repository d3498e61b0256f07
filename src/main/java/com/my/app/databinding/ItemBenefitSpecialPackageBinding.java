/*
 * Declares the binding for the item_benefit_special_package layout. It exposes one image view,
 * ivImage, and holds a BenefitModel, mData, and a Boolean, mIsViewBottom, for an implementation to
 * apply. inflate creates views from R.layout.item_benefit_special_package, with or without a
 * parent, and bind wraps a view already inflated from that layout. Each overload without a
 * component forwards DataBindingUtil's default component. Both setters are abstract, so the
 * implementation decides how the values reach the views, and the getters return the last stored
 * values or null.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.model.payment.BenefitModel;

public abstract class ItemBenefitSpecialPackageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @Bindable
  protected BenefitModel mData;

  /**
   * This field is nullable, so code reading it through getIsViewBottom must handle null as well as
   * true and false.
   */
  @Bindable
  protected Boolean mIsViewBottom;

  protected ItemBenefitSpecialPackageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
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
  public static ItemBenefitSpecialPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitSpecialPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view.
    return ViewDataBinding.<ItemBenefitSpecialPackageBinding>inflateInternal(inflater, R.layout.item_benefit_special_package, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBenefitSpecialPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitSpecialPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBenefitSpecialPackageBinding>inflateInternal(inflater, R.layout.item_benefit_special_package, null, false, component);
  }

  public static ItemBenefitSpecialPackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBenefitSpecialPackageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from item_benefit_special_package, because the layout id is what
    // backs the cast to this type.
    return (ItemBenefitSpecialPackageBinding)bind(component, view, R.layout.item_benefit_special_package);
  }
}
