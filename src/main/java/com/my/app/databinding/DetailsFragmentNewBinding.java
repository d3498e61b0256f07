/*
 * Declares the details screen's views as public final fields and provides static factories that
 * inflate or bind the details_fragment_new layout. The protected constructor only copies the views
 * it is handed into the fields. The implementing subclass finds each view in its bindings array,
 * casts it and passes it in. Short factories fill in the default binding component and call the
 * longer ones, which pass the layout id to ViewDataBinding. The included back-view binding is not
 * exposed here; only the subclass holds it.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.app.R;
import com.my.app.customview.CustomRatingBar;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

public abstract class DetailsFragmentNewBinding extends ViewDataBinding {

    @NonNull
    public final View bgTransparent;

    @NonNull
    public final ConstraintLayout clInfo;

    @NonNull
    public final FrameLayout flInnerDetail;

    @NonNull
    public final View g1;

    @NonNull
    public final View g2;

    @NonNull
    public final ImageView imTitleCard;

    @NonNull
    public final ImageView imgDetailBanner;

    @NonNull
    public final View imgLeftGradient;

    @NonNull
    public final View imgLeftTransparent;

    @NonNull
    public final View imgTransparent;

    @NonNull
    public final ImageView imgVip;

    @NonNull
    public final ImageView ivBG;

    /**
     * Held as a plain View. The subclass takes it from slot 3, matched by the layout_tvod_price
     * id.
     */
    @NonNull
    public final View layoutTvodPrice;

    @NonNull
    public final ConstraintLayout llDetailBannerContainer;

    /**
     * This is the layout's root: the subclass passes slot 0 here and clears this view's tag after
     * lookup.
     */
    @NonNull
    public final ProgressRelativeLayout progressLoading;

    @NonNull
    public final CustomRatingBar rbRating;

    /**
     * Filled from slot 2, which has no entry in the subclass's id table. Its tag is cleared after
     * lookup.
     */
    @NonNull
    public final LinearLayoutCompat rlMoreInfo;

    @NonNull
    public final TextView txtAgeRank;

    @NonNull
    public final TextView txtChapter;

    @NonNull
    public final TextView txtCountry;

    @NonNull
    public final TextView txtRating;

    @NonNull
    public final TextView txtResolution;

    @NonNull
    public final TextView txtType;

    @NonNull
    public final TextView txtViews;

    @NonNull
    public final TextView txtYear;

    @NonNull
    public final View vAgeRankDivider;

    @NonNull
    public final View vBlur;

    @NonNull
    public final View vCountryDivider;

    @NonNull
    public final View vEpsDivider;

    @NonNull
    public final View vResolutionDivider;

    @NonNull
    public final View vTypeDivider;

    @NonNull
    public final View vYearDivider;

    /**
     * Filled from slot 8 through the video_view_intro id.
     */
    @NonNull
    public final PlayerView videoViewIntro;

    /**
     * Parameters are sorted by name, not by slot, so the subclass must pass each slot in this same
     * order. For example, slot 34 goes first as bgTransparent and slot 8 goes last as
     * videoViewIntro. Adding a view means adding a field, a parameter and an assignment in
     * matching positions.
     */
    protected DetailsFragmentNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View bgTransparent, ConstraintLayout clInfo, FrameLayout flInnerDetail, View g1, View g2,
        ImageView imTitleCard, ImageView imgDetailBanner, View imgLeftGradient,
        View imgLeftTransparent, View imgTransparent, ImageView imgVip, ImageView ivBG,
        View layoutTvodPrice, ConstraintLayout llDetailBannerContainer,
        ProgressRelativeLayout progressLoading, CustomRatingBar rbRating,
        LinearLayoutCompat rlMoreInfo, TextView txtAgeRank, TextView txtChapter, TextView txtCountry,
        TextView txtRating, TextView txtResolution, TextView txtType, TextView txtViews,
        TextView txtYear, View vAgeRankDivider, View vBlur, View vCountryDivider, View vEpsDivider,
        View vResolutionDivider, View vTypeDivider, View vYearDivider, PlayerView videoViewIntro) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgTransparent = bgTransparent;
        this.clInfo = clInfo;
        this.flInnerDetail = flInnerDetail;
        this.g1 = g1;
        this.g2 = g2;
        this.imTitleCard = imTitleCard;
        this.imgDetailBanner = imgDetailBanner;
        this.imgLeftGradient = imgLeftGradient;
        this.imgLeftTransparent = imgLeftTransparent;
        this.imgTransparent = imgTransparent;
        this.imgVip = imgVip;
        this.ivBG = ivBG;
        this.layoutTvodPrice = layoutTvodPrice;
        this.llDetailBannerContainer = llDetailBannerContainer;
        this.progressLoading = progressLoading;
        this.rbRating = rbRating;
        this.rlMoreInfo = rlMoreInfo;
        this.txtAgeRank = txtAgeRank;
        this.txtChapter = txtChapter;
        this.txtCountry = txtCountry;
        this.txtRating = txtRating;
        this.txtResolution = txtResolution;
        this.txtType = txtType;
        this.txtViews = txtViews;
        this.txtYear = txtYear;
        this.vAgeRankDivider = vAgeRankDivider;
        this.vBlur = vBlur;
        this.vCountryDivider = vCountryDivider;
        this.vEpsDivider = vEpsDivider;
        this.vResolutionDivider = vResolutionDivider;
        this.vTypeDivider = vTypeDivider;
        this.vYearDivider = vYearDivider;
        this.videoViewIntro = videoViewIntro;
    }

    /**
     * root supplies layout parameters, and the inflated view is added to it only when attachToRoot
     * is true.
     */
    @NonNull
    public static DetailsFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailsFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Takes the component as a plain Object and passes it through untyped along with this
        // layout's id.
        return ViewDataBinding.<DetailsFragmentNewBinding>inflateInternal(inflater, R.layout.details_fragment_new, root, attachToRoot, component);
    }

    @NonNull
    public static DetailsFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailsFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root and attachToRoot false, the inflated view is neither attached nor given
        // parent layout parameters.
        return ViewDataBinding.<DetailsFragmentNewBinding>inflateInternal(inflater, R.layout.details_fragment_new, null, false, component);
    }

    /**
     * Wraps a view that already holds this layout instead of inflating a new one.
     */
    public static DetailsFragmentNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailsFragmentNewBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id so the lookup builds a details binding, and casts the result to
        // this type.
        return (DetailsFragmentNewBinding)bind(component, view, R.layout.details_fragment_new);
    }
}
