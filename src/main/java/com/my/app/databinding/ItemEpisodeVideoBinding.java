/*
 * Declares the binding type for the item_episode_video layout. It holds final references to the
 * layout's thumbnail, labels, dividers, progress bar and containers, and it has no bindable
 * variables, so it has no setters. A concrete subclass resolves the views and passes them to the
 * protected constructor, which stores each one as is, and callers then read the public fields
 * directly. The static inflate and bind overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated variants.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class ItemEpisodeVideoBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imgThumbnail;
    @NonNull
    public final ImageView imgVip;
    /**
     * Declared as plain View, so code that needs this element's specific type must cast it.
     */
    @NonNull
    public final View layoutTvodExpiredTime;
    @NonNull
    public final View layoutTvodPriceContainer;
    @NonNull
    public final View layoutTvodPriceContainerInfo;
    @NonNull
    public final LinearLayoutCompat llSuggestionContainer;
    @NonNull
    public final ConstraintLayout llVideoContainer;
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final ImageView tagVipEps;
    @NonNull
    public final TextView txtAgeRank;
    @NonNull
    public final TextView txtChapter;
    @NonNull
    public final TextView txtCountry;
    @NonNull
    public final TextView txtDescription;
    @NonNull
    public final TextView txtResolution;
    @NonNull
    public final TextView txtShowInfo;
    @NonNull
    public final TextView txtTime;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtType;
    @NonNull
    public final TextView txtYear;
    /**
     * The divider references are typed View, so only View methods such as setVisibility can be
     * used without a cast.
     */
    @NonNull
    public final View vAgeRankDivider;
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
     * Many parameters share a type (ten TextView and nine View), so two swapped arguments still
     * compile. The subclass must follow this exact order.
     */
    protected ItemEpisodeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView imgThumbnail, ImageView imgVip, View layoutTvodExpiredTime,
            View layoutTvodPriceContainer, View layoutTvodPriceContainerInfo,
            LinearLayoutCompat llSuggestionContainer, ConstraintLayout llVideoContainer,
            ProgressBar pbProgress, ImageView tagVipEps, TextView txtAgeRank, TextView txtChapter,
            TextView txtCountry, TextView txtDescription, TextView txtResolution,
            TextView txtShowInfo, TextView txtTime, TextView txtTitle, TextView txtType,
            TextView txtYear, View vAgeRankDivider, View vCountryDivider, View vEpsDivider,
            View vResolutionDivider, View vTypeDivider, View vYearDivider) {
        // The base constructor must run first. After it, the views are stored one to one without
        // checks, so the NonNull markers hold only if the subclass passes every view.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgThumbnail = imgThumbnail;
        this.imgVip = imgVip;
        this.layoutTvodExpiredTime = layoutTvodExpiredTime;
        this.layoutTvodPriceContainer = layoutTvodPriceContainer;
        this.layoutTvodPriceContainerInfo = layoutTvodPriceContainerInfo;
        this.llSuggestionContainer = llSuggestionContainer;
        this.llVideoContainer = llVideoContainer;
        this.pbProgress = pbProgress;
        this.tagVipEps = tagVipEps;
        this.txtAgeRank = txtAgeRank;
        this.txtChapter = txtChapter;
        this.txtCountry = txtCountry;
        this.txtDescription = txtDescription;
        this.txtResolution = txtResolution;
        this.txtShowInfo = txtShowInfo;
        this.txtTime = txtTime;
        this.txtTitle = txtTitle;
        this.txtType = txtType;
        this.txtYear = txtYear;
        this.vAgeRankDivider = vAgeRankDivider;
        this.vCountryDivider = vCountryDivider;
        this.vEpsDivider = vEpsDivider;
        this.vResolutionDivider = vResolutionDivider;
        this.vTypeDivider = vTypeDivider;
        this.vYearDivider = vYearDivider;
    }

    @NonNull
    public static ItemEpisodeVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and forwards to the deprecated variant that performs the
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEpisodeVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root with attachToRoot false lets the root supply layout parameters without
        // adding the item to it.
        return ViewDataBinding.<ItemEpisodeVideoBinding>inflateInternal(inflater, R.layout.item_episode_video, root, attachToRoot, component);
    }

    @NonNull
    public static ItemEpisodeVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEpisodeVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the item root is returned detached and without parent layout
        // parameters.
        return ViewDataBinding.<ItemEpisodeVideoBinding>inflateInternal(inflater, R.layout.item_episode_video, null, false, component);
    }

    @NonNull
    public static ItemEpisodeVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEpisodeVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // Creates the binding for a view already inflated from item_episode_video and casts it to
        // this type.
        return (ItemEpisodeVideoBinding)bind(component, view, R.layout.item_episode_video);
    }
}
