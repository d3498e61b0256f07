/*
 * Declares the binding type for the item_empty_text layout and exposes its container and its text
 * view as final fields. The layout has no bindable variables, so the class has no setter and
 * carries only the view references plus static inflate and bind entry points.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class ItemEmptyTextBinding extends ViewDataBinding {
    /**
     * Both references are set once by the constructor and cannot be reassigned afterwards.
     */
    @NonNull
    public final ConstraintLayout clNoData;
    @NonNull
    public final TextView tvNoData;
    protected ItemEmptyTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clNoData, TextView tvNoData) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clNoData = clNoData;
        this.tvNoData = tvNoData;
    }

    @NonNull
    public static ItemEmptyTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and forwards to the deprecated overload that performs the
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEmptyTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemEmptyTextBinding>inflateInternal(inflater, R.layout.item_empty_text, root, attachToRoot, component);
    }

    @NonNull
    public static ItemEmptyTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEmptyTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses a null parent with attachToRoot false, so the root comes back detached.
        return ViewDataBinding.<ItemEmptyTextBinding>inflateInternal(inflater, R.layout.item_empty_text, null, false, component);
    }

    @NonNull
    public static ItemEmptyTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEmptyTextBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding that the library creates for an existing view of this layout.
        return (ItemEmptyTextBinding)bind(component, view, R.layout.item_empty_text);
    }
}
