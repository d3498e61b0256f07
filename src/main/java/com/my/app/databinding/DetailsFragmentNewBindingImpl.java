/*
 * Implements the details-screen binding: it finds the 35 slots of details_fragment_new, one of
 * which holds a nested include_back_view binding, and ties that child into its own rebind cycle.
 * The layout binds no variables, so its own dirty flag only records the pass after construction.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also act on the
 * child binding. As a result, the child is refreshed, checked and given the same lifecycle owner
 * along with this one.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class DetailsFragmentNewBindingImpl extends DetailsFragmentNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 35 here matches the slot count given to mapBindings. The include entry says the view
        // in slot 1 holds one include_back_view layout, whose binding goes into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(1, 
            new String[] {"include_back_view"},
            new int[] {4},
            new int[] {R.layout.include_back_view});
        // Each id maps a view to its slot. For example, txt_year maps to 21, which the constructor
        // passes on as txtYear. Slots 0, 1, 2 and 4 have no entry: 0 to 2 are the root and two
        // tagged containers, and 4 holds the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.layout_tvod_price, 3);
        sViewsWithIds.put(R.id.g2, 5);
        sViewsWithIds.put(R.id.g1, 6);
        sViewsWithIds.put(com.my.app.R.id.ivBG, 7);
        sViewsWithIds.put(com.my.app.R.id.video_view_intro, 8);
        sViewsWithIds.put(com.my.app.R.id.ll_detail_banner_container, 9);
        sViewsWithIds.put(com.my.app.R.id.img_detail_banner, 10);
        sViewsWithIds.put(R.id.img_left_transparent, 11);
        sViewsWithIds.put(R.id.img_transparent, 12);
        sViewsWithIds.put(R.id.img_left_gradient, 13);
        sViewsWithIds.put(com.my.app.R.id.v_blur, 14);
        sViewsWithIds.put(com.my.app.R.id.im_title_card, 15);
        sViewsWithIds.put(com.my.app.R.id.clInfo, 16);
        sViewsWithIds.put(com.my.app.R.id.txt_views, 17);
        sViewsWithIds.put(com.my.app.R.id.txt_rating, 18);
        sViewsWithIds.put(com.my.app.R.id.rb_rating, 19);
        sViewsWithIds.put(com.my.app.R.id.img_vip, 20);
        sViewsWithIds.put(com.my.app.R.id.txt_year, 21);
        sViewsWithIds.put(com.my.app.R.id.v_year_divider, 22);
        sViewsWithIds.put(com.my.app.R.id.txt_age_rank, 23);
        sViewsWithIds.put(com.my.app.R.id.v_age_rank_divider, 24);
        sViewsWithIds.put(com.my.app.R.id.txt_country, 25);
        sViewsWithIds.put(com.my.app.R.id.v_country_divider, 26);
        sViewsWithIds.put(com.my.app.R.id.txt_chapter, 27);
        sViewsWithIds.put(com.my.app.R.id.v_eps_divider, 28);
        sViewsWithIds.put(com.my.app.R.id.txt_type, 29);
        sViewsWithIds.put(com.my.app.R.id.v_type_divider, 30);
        sViewsWithIds.put(com.my.app.R.id.v_resolution_divider, 31);
        sViewsWithIds.put(com.my.app.R.id.txt_resolution, 32);
        sViewsWithIds.put(com.my.app.R.id.fl_inner_detail, 33);
        sViewsWithIds.put(R.id.bg_transparent, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * The child binding for the included back view, kept private. The rebind and lifecycle methods
     * below also call it.
     */
    @NonNull
    private final com.my.app.databinding.IncludeBackViewBinding mboundView11;

    public DetailsFragmentNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type in that slot, or a ClassCastException is thrown here.
     */
    private DetailsFragmentNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[33]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.vlonjatg.progressactivity.ProgressRelativeLayout) bindings[0]
            , (com.my.app.customview.CustomRatingBar) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[22]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[8]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.my.app.databinding.IncludeBackViewBinding) bindings[4];
        // Makes this binding the child's container, so a rebind the child requests goes through
        // this binding.
        setContainedBinding(this.mboundView11);
        this.progressLoading.setTag(null);
        this.rlMoreInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated before this binding asks for a rebind, so the coming pass
        // refreshes both.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with its own flag clear, this binding reports pending work while the child still
        // has some.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables here, so the value is ignored and true is returned for every
            // id.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included layout's binding uses the same lifecycle owner as this
        // one.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The own flag is cleared with nothing to bind, and then the child's pending bindings run
        // in this same pass.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
