/*
 * Creates or attaches the binding object for layout_resolution, which has no view fields or
 * variables, so only the root is reachable through getRoot(). inflate builds the views and returns
 * the binding; bind wraps a tree that is already inflated. Each overload ends in inflateInternal
 * or the superclass bind with R.layout.layout_resolution, and the ones without a component use
 * DataBindingUtil's default.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for layout_resolution. No code in the app reads a view of this layout.
 */
public abstract class LayoutResolutionBinding extends ViewDataBinding {
    protected LayoutResolutionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The superclass stores the root and sizes its observer slots from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the tree is added to root; when false, root only lends its
        // layout params.
        return ViewDataBinding.<LayoutResolutionBinding>inflateInternal(inflater, R.layout.layout_resolution, root, attachToRoot, component);
    }

    /**
     * With no parent, the root's XML layout params are not applied until the caller attaches
     * binding.getRoot() to a container.
     */
    @NonNull
    public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutResolutionBinding>inflateInternal(inflater, R.layout.layout_resolution, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_resolution layout.
     */
    @NonNull
    public static LayoutResolutionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutResolutionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from layout_resolution, since the layout id selects
        // the binding class.
        return (LayoutResolutionBinding)bind(component, view, R.layout.layout_resolution);
    }
}
