/*
 * Concrete binding for item_ranking_header that finds every view with an id once, hands those
 * views to the abstract parent, and tracks whether a rebind is pending. The constructor scans the
 * root into a 13-slot array using the ids in sViewsWithIds, casts each slot into the parent
 * constructor, then marks itself dirty and requests a rebind. executeBindings writes nothing to
 * the views and only clears the dirty flag.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class ItemRankingHeaderBindingImpl extends ItemRankingHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root
        // ConstraintLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvRate, 1);
        sViewsWithIds.put(R.id.guidelineRate, 2);
        sViewsWithIds.put(R.id.tvTeamName, 3);
        sViewsWithIds.put(R.id.ivLogo, 4);
        sViewsWithIds.put(R.id.tvTeam, 5);
        sViewsWithIds.put(R.id.guidelineTeamName, 6);
        sViewsWithIds.put(R.id.guidelineMatch, 7);
        sViewsWithIds.put(R.id.tvMatchTitle, 8);
        sViewsWithIds.put(R.id.tvHS, 9);
        sViewsWithIds.put(R.id.tvScoreTitle, 10);
        sViewsWithIds.put(R.id.guidelineScore2, 11);
        sViewsWithIds.put(com.my.app.R.id.viewDivider, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemRankingHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is one root slot plus the 12 ids mapped above. A smaller count would leave
        // no room for slot 12, viewDivider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemRankingHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. For example,
        // guidelineMatch comes first but reads bindings[7], because R.id.guidelineMatch was mapped
        // to 7. Passing 0 as the local field count means no observable fields are watched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the inflated layout put on the root view; setRootTag below then stores
        // this binding on the root under its own key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and it means everything must be rebound. The lock keeps this
                // write from racing with executeBindings clearing the flags.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the superclass that no field change needs a rebind. With 0 local
        // fields, none are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 1 before
     * the constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
