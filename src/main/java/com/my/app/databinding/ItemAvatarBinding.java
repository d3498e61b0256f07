/*
 * Binds the item_avatar layout and exposes its card view, round avatar image and oval view as
 * final fields, with no bindable variables. inflate creates the views from R.layout.item_avatar,
 * optionally under a parent, and bind wraps a view already inflated from that layout. Each
 * overload without a component argument forwards DataBindingUtil's default component to the
 * overload that takes one. The concrete subclass resolves the three views and passes them to the
 * constructor here.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.ImageCardView;

import com.my.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ImageCardView cardView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final View ovalView;

  /**
   * The local field count goes to ViewDataBinding unchanged, and the three views arrive already
   * resolved and are stored exactly as given.
   */
  protected ItemAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageCardView cardView, CircleImageView ivAvatar, View ovalView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivAvatar = ivAvatar;
    this.ovalView = ovalView;
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller attaches the
    // view itself.
    return ViewDataBinding.<ItemAvatarBinding>inflateInternal(inflater, R.layout.item_avatar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated card is neither attached nor given a container's layout
    // parameters.
    return ViewDataBinding.<ItemAvatarBinding>inflateInternal(inflater, R.layout.item_avatar, null, false, component);
  }

  public static ItemAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_avatar, the layout id checked here.
    return (ItemAvatarBinding)bind(component, view, R.layout.item_avatar);
  }
}
