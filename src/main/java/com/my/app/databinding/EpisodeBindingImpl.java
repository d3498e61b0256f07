/*
 * Binds the episode screen layout: the constructor walks the inflated view tree once into an
 * 11-slot array, stores the views, and nests the binding of the included back-view layout. The one
 * variable, isBackToUp, is saved by its setter, which sets dirty bit 0 and schedules a rebind.
 * executeBindings later passes the value into the nested binding and then runs that binding's own
 * pending work. mDirtyFlags is shared between the setters and executeBindings and is always read
 * or written under the instance lock.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class EpisodeBindingImpl extends EpisodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes the back-view layout, and that layout's binding is placed in
        // slot 4 of the 11-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"include_back_view"},
            new int[] {4},
            new int[] {R.layout.include_back_view});
        // Maps view ids to array slots. Slot 1 has no entry here, and it is one of the views whose
        // tag the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.ll_empty_container, 2);
        sViewsWithIds.put(com.my.app.R.id.border_collection_fragment, 3);
        sViewsWithIds.put(com.my.app.R.id.progress, 5);
        sViewsWithIds.put(com.my.app.R.id.flepisode, 6);
        sViewsWithIds.put(com.my.app.R.id.ll_title_container, 7);
        sViewsWithIds.put(com.my.app.R.id.tvtitle, 8);
        sViewsWithIds.put(com.my.app.R.id.tabLayout, 9);
        sViewsWithIds.put(com.my.app.R.id.iv_back, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.my.app.databinding.IncludeBackViewBinding mboundView01;

    public EpisodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor so the superclass receives views that
        // have already been located. The count 11 is the highest slot, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.vlonjatg.progressactivity.ProgressRelativeLayout) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (com.my.app.customview.MyTextViewBold) bindings[8]
            );
        // Clears the tags on slot 1 and the root container, which were needed only to find those
        // views during mapping.
        this.clMainCollection.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.my.app.databinding.IncludeBackViewBinding) bindings[4];
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // Marks everything dirty, so the first pass sends isBackToUp to the include even if the
        // setter is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the invalidate-all flag. Assigning it replaces any earlier bits,
                // which is harmless because bit 1 alone makes executeBindings refresh the include.
                mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change still pending in the included binding counts as pending here too.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the one this binding accepts for isBackToUp, and any other id returns false. A
        // value that is not a Boolean throws ClassCastException, while null is accepted.
        if (7 == variableId) {
            setIsBackToUp((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsBackToUp(@Nullable java.lang.Boolean IsBackToUp) {
        this.mIsBackToUp = IsBackToUp;
        synchronized(this) {
            // Example: if the flags are 0, they become 0x1, so the next executeBindings passes the
            // new value on.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setter that runs during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean IsBackToUp = mIsBackToUp;
        // Mask 0x3 covers the isBackToUp bit and the invalidate-all bit, so after setIsBackToUp
        // (0x1) or invalidateAll (0x2) the include gets the current value, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView01.setIsBackToUp(IsBackToUp);
        }
        // Runs the include's own bindings after it has received the new value.
        executeBindingsOn(mboundView01);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched (the local field count is 0), so this never asks for a
        // rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBackToUp
        flag 1 (0x2L): null
    flag mapping end*/
}
