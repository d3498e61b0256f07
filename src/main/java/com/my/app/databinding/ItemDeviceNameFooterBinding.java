/*
 * Declares the binding type for the item_device_name_footer layout, which holds one bindable
 * String message with a getter and an abstract setter. Its static inflate and bind overloads
 * create the binding from a LayoutInflater or from an existing view. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated variants,
 * which call into ViewDataBinding.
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

public abstract class ItemDeviceNameFooterBinding extends ViewDataBinding {
    /**
     * Meant to be set through the concrete setMessage, which also marks it dirty and requests a
     * rebind. Assigning the field directly sets no dirty bit, so the view would not refresh.
     */
    @Bindable
    protected String mMessage;
    protected ItemDeviceNameFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public String getMessage() {
        return mMessage;
    }

    public abstract void setMessage(String Message);

    @NonNull
    public static ItemDeviceNameFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceNameFooterBinding>inflateInternal(inflater, R.layout.item_device_name_footer, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDeviceNameFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent, so the returned root view is unattached and has no parent
        // layout parameters.
        return ViewDataBinding.<ItemDeviceNameFooterBinding>inflateInternal(inflater, R.layout.item_device_name_footer, null, false, component);
    }

    @NonNull
    public static ItemDeviceNameFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameFooterBinding bind(@NonNull View view, @Nullable Object component) {
        // Creates the binding for a view already inflated from this layout and casts the result.
        return (ItemDeviceNameFooterBinding)bind(component, view, R.layout.item_device_name_footer);
    }
}
