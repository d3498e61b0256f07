/*
 * Gives an adapter or caller typed access to three text views of
 * R.layout.item_child_schedule_sport: the away team, the home team and the score. The fields are
 * final and are filled once from views that the subclass looks up by id. inflate creates a new row
 * tree and bind wraps one already inflated. The short overloads supply DataBindingUtil's default
 * component to the deprecated ones.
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
 * Typed access to the teams and the score (or kick-off time) of one match of R.layout.item_child_schedule_sport.
 */
public abstract class ItemChildScheduleSportBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAwayTeam;

  @NonNull
  public final TextView tvHomeTeam;

  @NonNull
  public final TextView tvScore;

  /**
   * The order here is away, home, score, and the subclass passes slots 1, 2 and 3 in that order,
   * so changing one side alone would swap the texts.
   */
  protected ItemChildScheduleSportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAwayTeam, TextView tvHomeTeam, TextView tvScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAwayTeam = tvAwayTeam;
    this.tvHomeTeam = tvHomeTeam;
    this.tvScore = tvScore;
  }

  @NonNull
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the row is added to root; a list row normally passes false and
    // lets the list attach it.
    return ViewDataBinding.<ItemChildScheduleSportBinding>inflateInternal(inflater, R.layout.item_child_schedule_sport, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the row has no layout parameters from a container until one adds it.
    return ViewDataBinding.<ItemChildScheduleSportBinding>inflateInternal(inflater, R.layout.item_child_schedule_sport, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_child_schedule_sport layout.
   */
  @NonNull
  public static ItemChildScheduleSportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChildScheduleSportBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound using this layout id, and the result is cast to this type.
    return (ItemChildScheduleSportBinding)bind(component, view, R.layout.item_child_schedule_sport);
  }
}
