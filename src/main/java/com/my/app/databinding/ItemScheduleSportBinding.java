/*
 * Gives typed access to the two id-bearing views of the item_schedule_sport layout, a RecyclerView
 * and a TextView. The inflate and bind factories pass the item_schedule_sport layout id to
 * inflateInternal or to the superclass bind. Their short overloads only add the default binding
 * component before forwarding. Both fields are final and set once in the constructor.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;

public abstract class ItemScheduleSportBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvChildSchedule;

  @NonNull
  public final TextView tvMatchDate;

  /**
   * Views must be passed in field order: the RecyclerView first, then the date TextView.
   */
  protected ItemScheduleSportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvChildSchedule, TextView tvMatchDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvChildSchedule = rvChildSchedule;
    this.tvMatchDate = tvMatchDate;
  }

  @NonNull
  public static ItemScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers that never set a custom component use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root at once. With false, root only
    // supplies layout parameters when it is non-null.
    return ViewDataBinding.<ItemScheduleSportBinding>inflateInternal(inflater, R.layout.item_schedule_sport, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach means the caller owns adding the returned root view to a
    // hierarchy.
    return ViewDataBinding.<ItemScheduleSportBinding>inflateInternal(inflater, R.layout.item_schedule_sport, null, false, component);
  }

  /**
   * Wraps an existing view from item_schedule_sport instead of inflating a new one.
   */
  public static ItemScheduleSportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleSportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view whose layout is item_schedule_sport.
    return (ItemScheduleSportBinding)bind(component, view, R.layout.item_schedule_sport);
  }
}
