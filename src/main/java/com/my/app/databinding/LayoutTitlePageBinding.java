/*
 * Gives typed access to the views of layout_title_page. The inflate overloads build a fresh view
 * tree from that layout, and the bind overloads wrap a tree already inflated from it. Every path
 * ends in the data binding library, which creates the concrete subclass and returns it holding the
 * title TextView. The overloads without a component fetch DataBindingUtil's default component,
 * which may be null, and forward to their deprecated twins, so the layout id appears in three
 * calls that must stay in step.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * Binding for layout_title_page, included by fragment_profile_input_info; the fragment sets
 * the title text.
 */
public abstract class LayoutTitlePageBinding extends ViewDataBinding {
    @NonNull
    public final TextView txtTitleContent;

    /**
     * The library finds the TextView in the inflated tree and passes it in; _localFieldCount goes
     * unchanged to ViewDataBinding, which sizes its watchers for observable fields from it.
     */
    protected LayoutTitlePageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtTitleContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitleContent = txtTitleContent;
    }

    @NonNull
    public static LayoutTitlePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTitlePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutTitlePageBinding>inflateInternal(inflater, R.layout.layout_title_page, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutTitlePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTitlePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutTitlePageBinding>inflateInternal(inflater, R.layout.layout_title_page, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_title_page layout.
     */
    @NonNull
    public static LayoutTitlePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTitlePageBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutTitlePageBinding)bind(component, view, R.layout.layout_title_page);
    }
}
