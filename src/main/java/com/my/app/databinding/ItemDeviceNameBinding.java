/*
 * Declares the binding type for the item_device_name layout. It holds one bindable DeviceName
 * model and provides static entry points that either inflate the layout or attach to a view that
 * is already inflated. The overloads without a component add DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated overloads, which call into ViewDataBinding.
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
import com.my.app.model.DeviceName;

public abstract class ItemDeviceNameBinding extends ViewDataBinding {
    /**
     * Written only through the concrete setModel and read back through getModel.
     */
    @Bindable
    protected DeviceName mModel;
    protected ItemDeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public DeviceName getModel() {
        return mModel;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind so that the name
     * text updates.
     */
    public abstract void setModel(DeviceName Model);

    @NonNull
    public static ItemDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, a non-null root only supplies layout parameters, following
        // LayoutInflater's rules.
        return ViewDataBinding.<ItemDeviceNameBinding>inflateInternal(inflater, R.layout.item_device_name, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceNameBinding>inflateInternal(inflater, R.layout.item_device_name, null, false, component);
    }

    @NonNull
    public static ItemDeviceNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceNameBinding bind(@NonNull View view, @Nullable Object component) {
        // Creates the binding for an existing view of this layout through the library and casts
        // the result to this type.
        return (ItemDeviceNameBinding)bind(component, view, R.layout.item_device_name);
    }
}
