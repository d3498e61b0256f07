/*
 * Gives typed access to the single image view of the item_slide_banner layout. The static inflate
 * and bind factories pass the item_slide_banner layout id to inflateInternal or to the superclass
 * bind. The short overloads only fill in the default binding component. The one field is final and
 * set once in the constructor.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class ItemSlideBannerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivThumb;

  /**
   * The image view is the only view argument after the superclass parameters.
   */
  protected ItemSlideBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumb = ivThumb;
  }

  @NonNull
  public static ItemSlideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the view is added to root
    // now.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSlideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects both the layout to inflate and the binding type returned for it.
    return ViewDataBinding.<ItemSlideBannerBinding>inflateInternal(inflater, R.layout.item_slide_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSlideBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSlideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach means the returned root view is not yet in any hierarchy.
    return ViewDataBinding.<ItemSlideBannerBinding>inflateInternal(inflater, R.layout.item_slide_banner, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_slide_banner instead of inflating a new one.
   */
  public static ItemSlideBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSlideBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_slide_banner.
    return (ItemSlideBannerBinding)bind(component, view, R.layout.item_slide_banner);
  }
}
