/*
 * Provides a binding for payment_result_pending that exposes no views and no variables, leaving
 * the root view as its only handle. The inflate overloads create the layout, and the bind
 * overloads attach to an existing tree from it. All of them pass R.layout.payment_result_pending
 * to the data binding library, which builds the generated subclass, and those without a component
 * pass DataBindingUtil's default one along.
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
 * Binding for payment_result_pending. Included by layout_payment_result, which only shows or hides its root.
 */
public abstract class PaymentResultPendingBinding extends ViewDataBinding {
    /**
     * _localFieldCount goes straight to ViewDataBinding, which allocates one observer slot per
     * observable field.
     */
    protected PaymentResultPendingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PaymentResultPendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaymentResultPendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PaymentResultPendingBinding>inflateInternal(inflater, R.layout.payment_result_pending, root, attachToRoot, component);
    }

    @NonNull
    public static PaymentResultPendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaymentResultPendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root and false give a parentless view; the caller must add it to a group to show
        // it.
        return ViewDataBinding.<PaymentResultPendingBinding>inflateInternal(inflater, R.layout.payment_result_pending, null, false, component);
    }

    /**
     * The view must be the root of an inflated payment_result_pending layout.
     */
    @NonNull
    public static PaymentResultPendingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaymentResultPendingBinding bind(@NonNull View view, @Nullable Object component) {
        // The library checks that view was inflated from this layout, by its layout tag, before a
        // binding is built.
        return (PaymentResultPendingBinding)bind(component, view, R.layout.payment_result_pending);
    }
}
