/*
 * Gives callers typed, final references to every view and included block of the billboard layout,
 * fixed once by the constructor. It also gives read access to three bindable values whose setters
 * a subclass supplies. An instance comes from inflate, which inflates
 * R.layout.layout_content_info_main_view, or from bind on a root that is already inflated. The
 * overloads without a component fill in DataBindingUtil's default and delegate to the deprecated
 * ones, which hand off to ViewDataBinding. The getters return only what the subclass has stored in
 * the protected fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import com.my.app.R;

/**
 * Holds the views of layout_content_info_main_view (the home billboard: player, thumbnail,
 * title cards, description, category) and the bindings of its six included info blocks. The
 * three bindable values are passed down to those blocks by the implementation.
 */
public abstract class LayoutContentInfoMainViewBinding extends ViewDataBinding {
    /**
     * Bindings of the included info blocks, all inside clContentInfoContainer.
     */
    @NonNull
    public final LayoutAwardContentBinding awardDataContainer;

    @NonNull
    public final ConstraintLayout clContentInfoContainer;

    @NonNull
    public final AppCompatImageView imgInfoMainView;

    @NonNull
    public final AppCompatImageView imgTitleCardInfo;

    @NonNull
    public final AppCompatImageView imgTitleCardSubmenu;

    @NonNull
    public final LayoutLiveInfoContentBinding liveDataContainer;

    /**
     * Declared as a TextView, so callers set category text on it directly and cannot add child
     * views to it.
     */
    @NonNull
    public final TextView llCategoryContainer;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final LayoutMetaDataContentBinding metaDataContainer;

    /**
     * Nothing in this class attaches a player; callers must give PlayerView one before it can show
     * video.
     */
    @NonNull
    public final PlayerView playerViewContentInfo;

    @NonNull
    public final LayoutRecentWatchContentBinding recentWatchDataContainer;

    @NonNull
    public final LayoutTopContentBinding topDataContainer;

    @NonNull
    public final LayoutTvodExpiredTimeInfoBinding tvodExpiredTimeContainer;

    @NonNull
    public final TextView txtContentInfoDescription;

    @NonNull
    public final ImageView vBlurContent;

    @NonNull
    public final View vHorizontalGradient;

    @NonNull
    public final View vVerticalGradient;

    /**
     * Typed as Object; the getter returns exactly what was set.
     */
    @Bindable
    protected Object mRibbonItemData;

    /**
     * A plain int, so it reads 0 until a value is set.
     */
    @Bindable
    protected int mRibbonType;

    @Bindable
    protected Object mUpdatedRibbonItemData;

    /**
     * Callers must pass the views in exactly this order; swapping two of the same type, such as
     * the three AppCompatImageViews or the two plain Views, would still compile but would bind the
     * wrong view to each field.
     */
    protected LayoutContentInfoMainViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutAwardContentBinding awardDataContainer, ConstraintLayout clContentInfoContainer, AppCompatImageView imgInfoMainView, AppCompatImageView imgTitleCardInfo, AppCompatImageView imgTitleCardSubmenu, LayoutLiveInfoContentBinding liveDataContainer, TextView llCategoryContainer, ProgressBar loadingView, LayoutMetaDataContentBinding metaDataContainer, PlayerView playerViewContentInfo, LayoutRecentWatchContentBinding recentWatchDataContainer, LayoutTopContentBinding topDataContainer, LayoutTvodExpiredTimeInfoBinding tvodExpiredTimeContainer, TextView txtContentInfoDescription, ImageView vBlurContent, View vHorizontalGradient, View vVerticalGradient) {
        // _localFieldCount sizes the base class's table of observed fields for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.awardDataContainer = awardDataContainer;
        this.clContentInfoContainer = clContentInfoContainer;
        this.imgInfoMainView = imgInfoMainView;
        this.imgTitleCardInfo = imgTitleCardInfo;
        this.imgTitleCardSubmenu = imgTitleCardSubmenu;
        this.liveDataContainer = liveDataContainer;
        this.llCategoryContainer = llCategoryContainer;
        this.loadingView = loadingView;
        this.metaDataContainer = metaDataContainer;
        this.playerViewContentInfo = playerViewContentInfo;
        this.recentWatchDataContainer = recentWatchDataContainer;
        this.topDataContainer = topDataContainer;
        this.tvodExpiredTimeContainer = tvodExpiredTimeContainer;
        this.txtContentInfoDescription = txtContentInfoDescription;
        this.vBlurContent = vBlurContent;
        this.vHorizontalGradient = vHorizontalGradient;
        // All these fields are final, so these assignments are the only place the references are
        // set, and they stay fixed for the binding's life.
        this.vVerticalGradient = vVerticalGradient;
    }

    @Nullable
    public Object getRibbonItemData() {
        return mRibbonItemData;
    }

    /**
     * Abstract, so each subclass decides how a new value is stored and what it triggers;
     * getRibbonItemData sees the value only once it is written to mRibbonItemData.
     */
    public abstract void setRibbonItemData(@Nullable Object RibbonItemData);

    public int getRibbonType() {
        return mRibbonType;
    }

    public abstract void setRibbonType(int RibbonType);

    @Nullable
    public Object getUpdatedRibbonItemData() {
        return mUpdatedRibbonItemData;
    }

    public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

    /**
     * Uses the default component from DataBindingUtil. With attachToRoot false, root only supplies
     * layout params and the view is not added.
     */
    @NonNull
    public static LayoutContentInfoMainViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is read on each call, so a later
        // DataBindingUtil.setDefaultComponent applies to later inflations.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutContentInfoMainViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and casts the resulting
        // binding to this type.
        return ViewDataBinding.<LayoutContentInfoMainViewBinding>inflateInternal(inflater, R.layout.layout_content_info_main_view, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is detached and the layout's root layout attributes are
     * not applied.
     */
    @NonNull
    public static LayoutContentInfoMainViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutContentInfoMainViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false returns the root unattached, and the caller must
        // add it to a parent.
        return ViewDataBinding.<LayoutContentInfoMainViewBinding>inflateInternal(inflater, R.layout.layout_content_info_main_view, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_content_info_main_view layout.
     */
    @NonNull
    public static LayoutContentInfoMainViewBinding bind(@NonNull View view) {
        // Binds an existing view tree rather than inflating a new one, mapping the views already
        // present under view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutContentInfoMainViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id passed here picks this binding type.
        return (LayoutContentInfoMainViewBinding)bind(component, view, R.layout.layout_content_info_main_view);
    }
}
