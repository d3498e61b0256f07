/*
 * Declares the typed view handles and bindable state for the layout_meta_data_content layout, plus
 * the static entry points that create or attach a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in the
 * base-class bind lookup. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Subclasses supply the setters for the three bindable
 * values, and the getters here read back the protected fields those setters write.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Every view field is final and filled once by the constructor, so a subclass must hand over all
 * fourteen views at construction and cannot swap any of them later.
 */
public abstract class LayoutMetaDataContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final View layoutTvodPriceContainer;

  @NonNull
  public final TextView txtAgeRank;

  @NonNull
  public final TextView txtChapter;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtResolution;

  @NonNull
  public final TextView txtType;

  @NonNull
  public final TextView txtYear;

  @NonNull
  public final View vAgeRankDivider;

  @NonNull
  public final View vCountryDivider;

  @NonNull
  public final View vEpsDivider;

  @NonNull
  public final View vResolutionDivider;

  @NonNull
  public final View vTypeDivider;

  @NonNull
  public final View vYearDivider;

  /**
   * Held as a plain Object, so any item type can be passed; the getter returns it unchanged and
   * leaves any cast to the caller.
   */
  @Bindable
  protected Object mRibbonItemData;

  @Bindable
  protected Object mUpdatedRibbonItemData;

  /**
   * A primitive int, so it reads 0 until a setter stores another value.
   */
  @Bindable
  protected int mRibbonType;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which uses it to size its tracking of
   * observable fields; the remaining arguments are stored one-to-one into the matching public
   * fields.
   */
  protected LayoutMetaDataContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgVip, View layoutTvodPriceContainer, TextView txtAgeRank, TextView txtChapter,
      TextView txtCountry, TextView txtResolution, TextView txtType, TextView txtYear,
      View vAgeRankDivider, View vCountryDivider, View vEpsDivider, View vResolutionDivider,
      View vTypeDivider, View vYearDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgVip = imgVip;
    this.layoutTvodPriceContainer = layoutTvodPriceContainer;
    this.txtAgeRank = txtAgeRank;
    this.txtChapter = txtChapter;
    this.txtCountry = txtCountry;
    this.txtResolution = txtResolution;
    this.txtType = txtType;
    this.txtYear = txtYear;
    this.vAgeRankDivider = vAgeRankDivider;
    this.vCountryDivider = vCountryDivider;
    this.vEpsDivider = vEpsDivider;
    this.vResolutionDivider = vResolutionDivider;
    this.vTypeDivider = vTypeDivider;
    this.vYearDivider = vYearDivider;
  }

  public abstract void setRibbonItemData(@Nullable Object RibbonItemData);

  @Nullable
  public Object getRibbonItemData() {
    return mRibbonItemData;
  }

  public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

  @Nullable
  public Object getUpdatedRibbonItemData() {
    return mUpdatedRibbonItemData;
  }

  public abstract void setRibbonType(int RibbonType);

  public int getRibbonType() {
    return mRibbonType;
  }

  /**
   * attachToRoot follows the LayoutInflater contract: when true the inflated view is added to
   * root, and when false root only supplies layout parameters.
   */
  @NonNull
  public static LayoutMetaDataContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMetaDataContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMetaDataContentBinding>inflateInternal(inflater, R.layout.layout_meta_data_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is unattached and carries no parent layout
   * parameters.
   */
  @NonNull
  public static LayoutMetaDataContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMetaDataContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMetaDataContentBinding>inflateInternal(inflater, R.layout.layout_meta_data_content, null, false, component);
  }

  /**
   * Expects a view that was inflated from layout_meta_data_content and returns the binding for it.
   */
  @NonNull
  public static LayoutMetaDataContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMetaDataContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMetaDataContentBinding)bind(component, view, R.layout.layout_meta_data_content);
  }
}
