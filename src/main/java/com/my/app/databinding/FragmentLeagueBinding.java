/*
 * Declares three RecyclerView fields for the league layout and the static factories that create or
 * attach its binding. The fields are final and set by the protected constructor, which
 * FragmentLeagueBindingImpl calls with the views it finds. The overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated ones that take it.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

/**
 * Typed access to the league row, the schedule and the ranking lists of R.layout.fragment_league.
 */
public abstract class FragmentLeagueBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvLeague;

  @NonNull
  public final RecyclerView rvRanking;

  @NonNull
  public final RecyclerView rvSchedule;

  /**
   * The lists arrive in the order league, ranking, schedule, which the subclass follows;
   * _localFieldCount counts observed fields and is 0 from FragmentLeagueBindingImpl.
   */
  protected FragmentLeagueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvLeague, RecyclerView rvRanking, RecyclerView rvSchedule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvLeague = rvLeague;
    this.rvRanking = rvRanking;
    this.rvSchedule = rvSchedule;
  }

  @NonNull
  public static FragmentLeagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; root supplies layout parameters even when attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLeagueBinding>inflateInternal(inflater, R.layout.fragment_league, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLeagueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add the returned root to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLeagueBinding>inflateInternal(inflater, R.layout.fragment_league, null, false, component);
  }

  @NonNull
  public static FragmentLeagueBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from R.layout.fragment_league instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeagueBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLeagueBinding)bind(component, view, R.layout.fragment_league);
  }
}
