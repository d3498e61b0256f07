/*
 * Declares the binding for layout_tvod_expired_time_info, which exposes no views and holds two
 * variables, an int ribbon type and an item value of any type. The static inflate and bind methods
 * hand the work to the data binding library, which returns the generated subclass. Values then
 * arrive through the abstract setters or through setVariable, which picks a setter by variable id.
 * In LayoutTvodExpiredTimeInfoBindingImpl the setters just store the value and executeBindings has
 * nothing to apply, so setting a value changes no view.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for layout_tvod_expired_time_info, the TVOD expiry block included by layout_content_info_main_view. The
 * parent pushes the ribbon type and the updated item data into it.
 */
public abstract class LayoutTvodExpiredTimeInfoBinding extends ViewDataBinding {
    @Bindable
    protected int mRibbonType;

    /**
     * Typed as Object; the getter returns exactly what was set.
     */
    @Bindable
    protected Object mUpdatedRibbonItemData;

    /**
     * The generated subclass passes 0 as _localFieldCount because no observable field in this
     * layout is watched.
     */
    protected LayoutTvodExpiredTimeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public int getRibbonType() {
        return mRibbonType;
    }

    public abstract void setRibbonType(int RibbonType);

    @Nullable
    public Object getUpdatedRibbonItemData() {
        return mUpdatedRibbonItemData;
    }

    /**
     * A null is accepted and stored as is; the getter then returns null, the same as before any
     * call.
     */
    public abstract void setUpdatedRibbonItemData(@Nullable Object UpdatedRibbonItemData);

    @NonNull
    public static LayoutTvodExpiredTimeInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTvodExpiredTimeInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutTvodExpiredTimeInfoBinding>inflateInternal(inflater, R.layout.layout_tvod_expired_time_info, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutTvodExpiredTimeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTvodExpiredTimeInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root and false, the view comes back unattached, and the layout_ attributes
        // on its root tag are not turned into layout parameters.
        return ViewDataBinding.<LayoutTvodExpiredTimeInfoBinding>inflateInternal(inflater, R.layout.layout_tvod_expired_time_info, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_tvod_expired_time_info layout.
     */
    @NonNull
    public static LayoutTvodExpiredTimeInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTvodExpiredTimeInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutTvodExpiredTimeInfoBinding)bind(component, view, R.layout.layout_tvod_expired_time_info);
    }
}
