/*
 * Maps a 24-view episode row plus its ConstraintLayout root into fields of the base class and
 * binds no data. The static table gives each view id a slot, the public constructor has
 * mapBindings fill a 25-slot array by that table, and the private constructor casts each slot to
 * its view type and passes them to the base class. After that, invalidation and rebinding only set
 * and clear one dirty bit under the instance lock.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * No variables: EpisodeVideoAdapter fills every view itself. The root is llVideoContainer.
 */
public class ItemEpisodeVideoBindingImpl extends ItemEpisodeVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here are the indexes the private constructor reads back; renumbering one
        // means changing its cast as well.
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the ids take slots 1 to 24.
        // Snake-case ids, as EpisodeVideoAdapter reads them through kotlinx synthetics.
        sViewsWithIds.put(R.id.img_thumbnail, 1);
        sViewsWithIds.put(R.id.pb_progress, 2);
        sViewsWithIds.put(R.id.img_vip, 3);
        sViewsWithIds.put(R.id.tag_vip_eps, 4);
        sViewsWithIds.put(R.id.layout_tvod_price_container, 5);
        sViewsWithIds.put(R.id.layout_tvod_price_container_info, 6);
        sViewsWithIds.put(R.id.layout_tvod_expired_time, 7);
        sViewsWithIds.put(R.id.txt_title, 8);
        sViewsWithIds.put(R.id.txt_show_info, 9);
        sViewsWithIds.put(R.id.txt_description, 10);
        sViewsWithIds.put(R.id.txt_time, 11);
        sViewsWithIds.put(R.id.ll_suggestion_container, 12);
        sViewsWithIds.put(R.id.txt_year, 13);
        sViewsWithIds.put(R.id.v_year_divider, 14);
        sViewsWithIds.put(R.id.txt_age_rank, 15);
        sViewsWithIds.put(R.id.v_age_rank_divider, 16);
        sViewsWithIds.put(R.id.txt_country, 17);
        sViewsWithIds.put(R.id.v_country_divider, 18);
        sViewsWithIds.put(R.id.txt_chapter, 19);
        sViewsWithIds.put(R.id.v_eps_divider, 20);
        sViewsWithIds.put(R.id.txt_type, 21);
        sViewsWithIds.put(R.id.v_type_divider, 22);
        sViewsWithIds.put(R.id.txt_resolution, 23);
        sViewsWithIds.put(R.id.v_resolution_divider, 24);
    }

    public ItemEpisodeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the root slot plus the 24 ids in the table; a smaller size would leave no room for
        // the highest slot, 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not slot order, so each index must
        // match the table; for example txt_title is put at slot 8, and bindings[8] is the 17th
        // view argument, cast to TextView. A cast to the wrong type fails here at construction.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[14]
            );
        // Clears the tag that mapBindings used to find the root; the root field here is the same
        // view as bindings[0].
        this.llVideoContainer.setTag(null);
        // Stores this binding on the root so a later bind on that view returns this instance.
        setRootTag(root);
        // Runs last, after every field is set, and leaves bit 0 set until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing a value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view reads data here, so clearing the bit is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
