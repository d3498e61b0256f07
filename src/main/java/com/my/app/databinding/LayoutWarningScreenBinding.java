/*
 * Gives typed handles to the two buttons and two text views of layout_warning_screen; the
 * constructor fills them once and they stay fixed for the binding's life. A caller obtains the
 * binding by inflating the layout through one of the inflate overloads or by wrapping an already
 * inflated tree with bind. Both hand the layout id to the data binding library, which finds the
 * views and builds the generated subclass. The overloads that take no component pass
 * DataBindingUtil's default one to the deprecated overload that does.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for layout_warning_screen, inflated by CustomWarningScreenView, which fills the
 * title and message and clicks the two hidden buttons from code.
 */
public abstract class LayoutWarningScreenBinding extends ViewDataBinding {
    @NonNull
    public final Button btnTopCancel;

    @NonNull
    public final Button btnTopSetup;

    @NonNull
    public final TextView txtTopMessage;

    @NonNull
    public final TextView txtTopTitle;

    /**
     * Parameters of the same type are told apart only by position: swapping btnTopCancel and
     * btnTopSetup, or the two TextViews, would still compile but point each field at the other
     * view.
     */
    protected LayoutWarningScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnTopCancel, Button btnTopSetup, TextView txtTopMessage, TextView txtTopTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTopCancel = btnTopCancel;
        this.btnTopSetup = btnTopSetup;
        this.txtTopMessage = txtTopMessage;
        this.txtTopTitle = txtTopTitle;
    }

    @NonNull
    public static LayoutWarningScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutWarningScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutWarningScreenBinding>inflateInternal(inflater, R.layout.layout_warning_screen, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutWarningScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutWarningScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Gives the view no parent, so the caller must add it to a group before it can show.
        return ViewDataBinding.<LayoutWarningScreenBinding>inflateInternal(inflater, R.layout.layout_warning_screen, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_warning_screen layout.
     */
    @NonNull
    public static LayoutWarningScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutWarningScreenBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutWarningScreenBinding)bind(component, view, R.layout.layout_warning_screen);
    }
}
