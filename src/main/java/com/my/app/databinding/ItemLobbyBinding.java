/*
 * Ties the item_lobby layout to one object with typed references to its nine child views, so
 * callers reach each view without findViewById. Instances come either from inflate, which builds
 * the view tree and its binding together, or from bind, which wraps a tree that is already
 * inflated. The constructor assigns every view field once, and they never change afterwards. Each
 * overload that takes no component passes DataBindingUtil's default one on to the overload that
 * does.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for item_lobby with no variables. LobbyAdapter.LobbyViewHolder sets the avatar, name,
 * badges and focus styling itself; itemView is the root.
 */
public abstract class ItemLobbyBinding extends ViewDataBinding {
  /**
   * hoverView, ivKid, ovalView and tvEdit are declared as plain View, so anything beyond View
   * methods such as visibility or background needs a cast.
   */
  @NonNull
  public final View hoverView;

  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final View ivKid;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final View ovalView;

  @NonNull
  public final View tvEdit;

  @NonNull
  public final TextView tvName;

  protected ItemLobbyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View hoverView, ConstraintLayout itemView, ImageView ivAvatar, ImageView ivEdit, View ivKid,
      ImageView ivLock, View ovalView, View tvEdit, TextView tvName) {
    // The superclass keeps the root view and sizes its observer slots from _localFieldCount before
    // the view fields below are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.hoverView = hoverView;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
    this.ivEdit = ivEdit;
    this.ivKid = ivKid;
    this.ivLock = ivLock;
    this.ovalView = ovalView;
    this.tvEdit = tvEdit;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies the
    // layout params and the caller adds binding.getRoot() itself.
    return ViewDataBinding.<ItemLobbyBinding>inflateInternal(inflater, R.layout.item_lobby, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are dropped until the view is attached.
   */
  @NonNull
  public static ItemLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLobbyBinding>inflateInternal(inflater, R.layout.item_lobby, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_lobby layout.
   */
  @NonNull
  public static ItemLobbyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLobbyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because DataBindingUtil chooses the binding class from the layout id, so the
    // view passed in must come from item_lobby.
    return (ItemLobbyBinding)bind(component, view, R.layout.item_lobby);
  }
}
