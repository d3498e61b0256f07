/*
 * Holds typed references to the views of the item_ranking_header layout and provides static
 * factories that create a binding either by inflating that layout or by wrapping a view already
 * inflated from it. Each short overload fills in the default binding component and forwards to a
 * longer one. The longer ones pass the layout id to inflateInternal or to the superclass bind. All
 * fields are final and assigned once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Abstract, so instances come only from a subclass constructor, reached through the inflate and
 * bind factories below.
 */
public abstract class ItemRankingHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineMatch;

  @NonNull
  public final Guideline guidelineRate;

  @NonNull
  public final Guideline guidelineScore2;

  @NonNull
  public final Guideline guidelineTeamName;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvHS;

  @NonNull
  public final AppCompatTextView tvMatchTitle;

  @NonNull
  public final AppCompatTextView tvRate;

  @NonNull
  public final AppCompatTextView tvScoreTitle;

  @NonNull
  public final AppCompatTextView tvTeam;

  @NonNull
  public final LinearLayoutCompat tvTeamName;

  @NonNull
  public final LinearLayoutCompat viewDivider;

  /**
   * Arguments after _localFieldCount must arrive in the same order as the fields. Swapping two
   * Guideline arguments would compile but wire the wrong view to each field.
   */
  protected ItemRankingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineMatch, Guideline guidelineRate, Guideline guidelineScore2,
      Guideline guidelineTeamName, AppCompatImageView ivLogo, AppCompatTextView tvHS,
      AppCompatTextView tvMatchTitle, AppCompatTextView tvRate, AppCompatTextView tvScoreTitle,
      AppCompatTextView tvTeam, LinearLayoutCompat tvTeamName, LinearLayoutCompat viewDivider) {
    // The superclass must be initialised before anything else; the assignments that follow only
    // copy the view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineMatch = guidelineMatch;
    this.guidelineRate = guidelineRate;
    this.guidelineScore2 = guidelineScore2;
    this.guidelineTeamName = guidelineTeamName;
    this.ivLogo = ivLogo;
    this.tvHS = tvHS;
    this.tvMatchTitle = tvMatchTitle;
    this.tvRate = tvRate;
    this.tvScoreTitle = tvScoreTitle;
    this.tvTeam = tvTeam;
    this.tvTeamName = tvTeamName;
    this.viewDivider = viewDivider;
  }

  /**
   * Inflates item_ranking_header under root, adding it to root only when attachToRoot is true,
   * with the default binding component.
   */
  @NonNull
  public static ItemRankingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding type to return
    // for it.
    return ViewDataBinding.<ItemRankingHeaderBinding>inflateInternal(inflater, R.layout.item_ranking_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach means the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ItemRankingHeaderBinding>inflateInternal(inflater, R.layout.item_ranking_header, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_ranking_header, using the default component.
   */
  public static ItemRankingHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRankingHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding, so this cast narrows it; the cast
    // holds when the view came from item_ranking_header.
    return (ItemRankingHeaderBinding)bind(component, view, R.layout.item_ranking_header);
  }
}
