/*
 * Gives typed access to four views of the promotion layout: two buttons, an image and a container
 * view, each held in a final field set once by the constructor. Callers get an instance from
 * inflate, which builds a new view tree from R.layout.fragment_promotion, or from bind, which
 * wraps a tree that was already inflated. Each short overload fills in DataBindingUtil's default
 * component and delegates to the deprecated overload that takes it explicitly. The concrete
 * subclass finds the views and passes them up.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Views of fragment_promotion that PromotionFragment reads: the two buttons, the promotion
 * image and the loading overlay.
 */
public abstract class FragmentPromotionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnIgnore;

  @NonNull
  public final ImageView imgPromotionBg;

  @NonNull
  public final View progressBarContainer;

  /**
   * The views arrive in the order the subclass passes them; _localFieldCount is the number of
   * observable fields the binding tracks, zero for this layout.
   */
  protected FragmentPromotionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAccept, Button btnIgnore, ImageView imgPromotionBg, View progressBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnIgnore = btnIgnore;
    this.imgPromotionBg = imgPromotionBg;
    this.progressBarContainer = progressBarContainer;
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates the layout and adds it to root only when attachToRoot is true; with
    // false, root only supplies layout parameters and may be null.
    return ViewDataBinding.<FragmentPromotionBinding>inflateInternal(inflater, R.layout.fragment_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false are passed, so the returned root is not in any container and the
    // caller must add it.
    return ViewDataBinding.<FragmentPromotionBinding>inflateInternal(inflater, R.layout.fragment_promotion, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_promotion layout.
   */
  @NonNull
  public static FragmentPromotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along with the view, and the result is cast to this type.
    return (FragmentPromotionBinding)bind(component, view, R.layout.fragment_promotion);
  }
}
