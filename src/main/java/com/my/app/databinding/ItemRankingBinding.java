/*
 * Holds typed references to the five TextView fields of one item_ranking row, so a caller fills
 * the row by calling setText on each field. inflate creates the row's views and this binding in
 * one step, while bind attaches a binding to a row that already exists. Both routes return the
 * same kind of object, whose fields the constructor sets once.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;

import com.my.app.R;

/**
 * Typed access to the columns of one standings row of R.layout.item_ranking.
 */
public abstract class ItemRankingBinding extends ViewDataBinding {
  /**
   * Each of the five fields is a TextView, so any numeric value has to be turned into text before
   * it is shown.
   */
  @NonNull
  public final TextView tvGoalDifference;

  @NonNull
  public final TextView tvPlayed;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTeam;

  /**
   * All five view parameters share the type TextView, so the compiler cannot catch two of them
   * passed in swapped order; they must follow the field order.
   */
  protected ItemRankingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvGoalDifference, TextView tvPlayed, TextView tvPoints, TextView tvPosition, TextView tvTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGoalDifference = tvGoalDifference;
    this.tvPlayed = tvPlayed;
    this.tvPoints = tvPoints;
    this.tvPosition = tvPosition;
    this.tvTeam = tvTeam;
  }

  @NonNull
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null until setDefaultComponent is
    // called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_ranking and returns the binding tied to its root; root only supplies
    // layout params when attachToRoot is false.
    return ViewDataBinding.<ItemRankingBinding>inflateInternal(inflater, R.layout.item_ranking, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout params are dropped until the view is attached.
   */
  @NonNull
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row comes back detached from any parent, so the caller must add binding.getRoot() to a
    // container itself.
    return ViewDataBinding.<ItemRankingBinding>inflateInternal(inflater, R.layout.item_ranking, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_ranking layout.
   */
  @NonNull
  public static ItemRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from item_ranking, since the layout id
    // decides which binding class is returned.
    return (ItemRankingBinding)bind(component, view, R.layout.item_ranking);
  }
}
