/*
 * Declares a binding for warning_msg_tag_view that names no views and no variables. The inflate
 * overloads create the layout, and the bind overloads attach to a tree already inflated from it.
 * Each one hands R.layout.warning_msg_tag_view to the data binding library, which builds the
 * generated subclass. The overloads without a component forward DataBindingUtil's default one.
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
 * Binding for warning_msg_tag_view. No code in the app reads a view of this layout.
 */
public abstract class WarningMsgTagViewBinding extends ViewDataBinding {
    /**
     * Passes every argument to ViewDataBinding unchanged, since this binding adds no fields of its
     * own.
     */
    protected WarningMsgTagViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static WarningMsgTagViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WarningMsgTagViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WarningMsgTagViewBinding>inflateInternal(inflater, R.layout.warning_msg_tag_view, root, attachToRoot, component);
    }

    @NonNull
    public static WarningMsgTagViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WarningMsgTagViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root and false, the view comes back unattached and without parent layout
        // parameters.
        return ViewDataBinding.<WarningMsgTagViewBinding>inflateInternal(inflater, R.layout.warning_msg_tag_view, null, false, component);
    }

    /**
     * The view must be the root of an inflated warning_msg_tag_view layout.
     */
    @NonNull
    public static WarningMsgTagViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WarningMsgTagViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's ViewDataBinding, which it builds only after checking that
        // the view's tag names this layout.
        return (WarningMsgTagViewBinding)bind(component, view, R.layout.warning_msg_tag_view);
    }
}
