/*
 * Declares the typed view fields of the kid-report layout and the static factories that create or
 * attach its binding. The fields are final and set once in the constructor, which only a subclass
 * can call; FragmentKidReportBindingImpl fills them from the views that mapBindings finds. The
 * inflate overloads inflate R.layout.fragment_kid_report, and bind attaches to a view tree already
 * inflated from it. The overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated ones.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

/**
 * Binding for R.layout.fragment_kid_report (KidReportFragment). It has no variables; the fragment
 * drives every view itself.
 */
public abstract class FragmentKidReportBinding extends ViewDataBinding {
  /**
   * Both border views are plain View fields, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View borderWatchContent;

  @NonNull
  public final View borderWatchTime;

  @NonNull
  public final Button btnWatchedContent;

  @NonNull
  public final Button btnWatchedTime;

  @NonNull
  public final View emptyKidReport;

  @NonNull
  public final View loadingReportView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View noKidProfileContainer;

  @NonNull
  public final View profileKidInfoContainer;

  /**
   * Each of the three lists is a RecyclerView, so an adapter and a layout manager can be set on it
   * directly.
   */
  @NonNull
  public final RecyclerView rvKidList;

  @NonNull
  public final RecyclerView rvTotalWatchedTime;

  @NonNull
  public final RecyclerView rvWatchedContent;

  @NonNull
  public final View totalReportContainer;

  @NonNull
  public final View totalWatchedTimeContainer;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final View tvSelectProfile;

  /**
   * The two shadow views are typed LinearLayoutCompat rather than plain View.
   */
  @NonNull
  public final LinearLayoutCompat viewShadowBottom;

  @NonNull
  public final LinearLayoutCompat viewShadowTop;

  /**
   * _localFieldCount is the number of observable fields the binding tracks;
   * FragmentKidReportBindingImpl passes 0. The views arrive in this parameter order, which the
   * subclass follows when it unpacks its slots.
   */
  protected FragmentKidReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderWatchContent, View borderWatchTime, Button btnWatchedContent,
      Button btnWatchedTime, View emptyKidReport, View loadingReportView, View loadingView,
      View noKidProfileContainer, View profileKidInfoContainer, RecyclerView rvKidList,
      RecyclerView rvTotalWatchedTime, RecyclerView rvWatchedContent, View totalReportContainer,
      View totalWatchedTimeContainer, TextView tvData, View tvSelectProfile,
      LinearLayoutCompat viewShadowBottom, LinearLayoutCompat viewShadowTop) {
    // The superclass is set up first; it keeps the root and the component before the fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderWatchContent = borderWatchContent;
    this.borderWatchTime = borderWatchTime;
    this.btnWatchedContent = btnWatchedContent;
    this.btnWatchedTime = btnWatchedTime;
    this.emptyKidReport = emptyKidReport;
    this.loadingReportView = loadingReportView;
    this.loadingView = loadingView;
    this.noKidProfileContainer = noKidProfileContainer;
    this.profileKidInfoContainer = profileKidInfoContainer;
    this.rvKidList = rvKidList;
    this.rvTotalWatchedTime = rvTotalWatchedTime;
    this.rvWatchedContent = rvWatchedContent;
    this.totalReportContainer = totalReportContainer;
    this.totalWatchedTimeContainer = totalWatchedTimeContainer;
    this.tvData = tvData;
    this.tvSelectProfile = tvSelectProfile;
    this.viewShadowBottom = viewShadowBottom;
    this.viewShadowTop = viewShadowTop;
  }

  /**
   * Inflates a new view tree; with attachToRoot false, root only supplies layout parameters, as
   * LayoutInflater does.
   */
  @NonNull
  public static FragmentKidReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKidReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it, typed as this class.
    return ViewDataBinding.<FragmentKidReportBinding>inflateInternal(inflater, R.layout.fragment_kid_report, root, attachToRoot, component);
  }

  /**
   * Same as the three-argument form with no parent, so the returned root is not attached anywhere.
   */
  @NonNull
  public static FragmentKidReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKidReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentKidReportBinding>inflateInternal(inflater, R.layout.fragment_kid_report, null, false, component);
  }

  /**
   * For a view tree already inflated from R.layout.fragment_kid_report; nothing is inflated here.
   */
  @NonNull
  public static FragmentKidReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKidReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout's id and casts the result.
    return (FragmentKidReportBinding)bind(component, view, R.layout.fragment_kid_report);
  }
}
