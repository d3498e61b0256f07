/*
 * Declares the three views of the search-bar layout as public fields and offers static factories
 * that either inflate custom_search_bar or attach to a view that already holds it. Each short
 * factory fills in the default binding component and forwards to a longer one, which hands the
 * layout id to ViewDataBinding.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.SearchEditText;

import com.airbnb.lottie.LottieAnimationView;
import com.my.app.R;

public abstract class CustomSearchBarBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout lbSearchBarItems;

    @NonNull
    public final SearchEditText searchTextEditorView;

    @NonNull
    public final LottieAnimationView speechOrbView;

    /**
     * Receives views that the implementing subclass has already found and only stores them.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected CustomSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout lbSearchBarItems, SearchEditText searchTextEditorView,
        LottieAnimationView speechOrbView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lbSearchBarItems = lbSearchBarItems;
        this.searchTextEditorView = searchTextEditorView;
        this.speechOrbView = speechOrbView;
    }

    /**
     * root is used to give the inflated view its layout parameters, and the view is added to root
     * only when attachToRoot is true.
     */
    @NonNull
    public static CustomSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CustomSearchBarBinding>inflateInternal(inflater, R.layout.custom_search_bar, root, attachToRoot, component);
    }

    @NonNull
    public static CustomSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root and attachToRoot false, the inflated view gets no parent layout
        // parameters and is not attached anywhere.
        return ViewDataBinding.<CustomSearchBarBinding>inflateInternal(inflater, R.layout.custom_search_bar, null, false, component);
    }

    /**
     * Wraps a view that already holds this layout instead of inflating a new one.
     */
    public static CustomSearchBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomSearchBarBinding bind(@NonNull View view, @Nullable Object component) {
        return (CustomSearchBarBinding)bind(component, view, R.layout.custom_search_bar);
    }
}
