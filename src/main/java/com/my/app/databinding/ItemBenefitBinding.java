/*
 * Binds the item_benefit layout, exposing its title text view and holding one BenefitModel,
 * mBenefit, for the subclass to render. inflate creates views from R.layout.item_benefit, with or
 * without a parent, and bind wraps a view already inflated from that layout. The overloads without
 * a component pass DataBindingUtil's default component along. setBenefit is abstract, so storing
 * the model and scheduling the view refresh belong to the implementation, while getBenefit returns
 * whatever was last stored, or null.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.model.payment.BenefitModel;

public abstract class ItemBenefitBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvBenefitTitle;

  /**
   * Null until setBenefit runs. ItemBenefitBindingImpl then writes a null description instead of
   * failing.
   */
  @Bindable
  protected BenefitModel mBenefit;

  protected ItemBenefitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvBenefitTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBenefitTitle = tvBenefitTitle;
  }

  public abstract void setBenefit(@Nullable BenefitModel benefit);

  @Nullable
  public BenefitModel getBenefit() {
    return mBenefit;
  }

  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the
    // returned view.
    return ViewDataBinding.<ItemBenefitBinding>inflateInternal(inflater, R.layout.item_benefit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBenefitBinding>inflateInternal(inflater, R.layout.item_benefit, null, false, component);
  }

  public static ItemBenefitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBenefitBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from item_benefit, because the layout id is what backs the
    // cast to this type.
    return (ItemBenefitBinding)bind(component, view, R.layout.item_benefit);
  }
}
