/*
 * Declares the typed view fields of fragment_profile_manager and the bindable uiviewmodel slot,
 * plus static inflate and bind entry points. The implementation's constructor passes the views
 * found by mapBindings into the protected constructor, which stores them once in final fields.
 * setUiviewmodel is left abstract so the implementation can mark its dirty bit and schedule a
 * rebind, while getUiviewmodel just returns the stored reference. Each overload without a
 * component supplies DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload
 * that does the work.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.viewmodel.profile.ProfileUIViewModel;

/**
 * Views of fragment_profile_manager that ProfileManagerFragment reads, and the uiviewmodel it
 * sets (with the fragment as lifecycle owner).
 */
public abstract class FragmentProfileManagerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avatarFrameLayout;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final Button btnDeleteProfile;

  /**
   * Typed as plain View, so any view class in the layout fits here; the same holds for
   * drawerContainer.
   */
  @NonNull
  public final View controlLayout;

  @NonNull
  public final View drawerContainer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayoutCompat loadingContainer;

  @NonNull
  public final RecyclerView rvAge;

  @NonNull
  public final RecyclerView rvGender;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvName;

  /**
   * Set by setUiviewmodel in the implementation; stays null until that is called.
   */
  @Bindable
  protected ProfileUIViewModel mUiviewmodel;

  /**
   * Argument order must match the implementation's slot casts; for example, tvName is the last
   * argument and comes from slot 1, while avatarFrameLayout comes first from slot 11.
   */
  protected FragmentProfileManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout avatarFrameLayout, Button btnComplete, Button btnDeleteProfile,
      View controlLayout, View drawerContainer, ImageView ivAvatar,
      LinearLayoutCompat loadingContainer, RecyclerView rvAge, RecyclerView rvGender,
      RecyclerView rvInfo, TextView tvHeaderTitle, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarFrameLayout = avatarFrameLayout;
    this.btnComplete = btnComplete;
    this.btnDeleteProfile = btnDeleteProfile;
    this.controlLayout = controlLayout;
    this.drawerContainer = drawerContainer;
    this.ivAvatar = ivAvatar;
    this.loadingContainer = loadingContainer;
    this.rvAge = rvAge;
    this.rvGender = rvGender;
    this.rvInfo = rvInfo;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvName = tvName;
  }

  /**
   * The implementation stores the value, sets dirty bit 0x2 and schedules a rebind. Passing null
   * leaves tvName with null text on the next pass.
   */
  public abstract void setUiviewmodel(@Nullable ProfileUIViewModel uiviewmodel);

  @Nullable
  public ProfileUIViewModel getUiviewmodel() {
    return mUiviewmodel;
  }

  @NonNull
  public static FragmentProfileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the inflated view is not
    // attached.
    return ViewDataBinding.<FragmentProfileManagerBinding>inflateInternal(inflater, R.layout.fragment_profile_manager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the view detached, with no parent layout parameters.
    return ViewDataBinding.<FragmentProfileManagerBinding>inflateInternal(inflater, R.layout.fragment_profile_manager, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_profile_manager layout.
   */
  @NonNull
  public static FragmentProfileManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning this layout's binding for view.
    return (FragmentProfileManagerBinding)bind(component, view, R.layout.fragment_profile_manager);
  }
}
