/*
 * Keeps the tail text of the back row in step with the isBackToUp flag. setIsBackToUp stores the
 * value, sets dirty bit 0x1, announces property 7 and asks for a rebind, while invalidateAll sets
 * bit 0x2 instead. executeBindings takes and clears the dirty bits under the object lock. When
 * either bit was set, it passes the flag, possibly null, to BindingUtils.setBackText. The back
 * icon is located through the id table but receives no binding.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.app.R;

public class IncludeBackViewBindingImpl extends IncludeBackViewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts the view with id iv_back into slot 2 of the bindings array. The
        // container and the tail text are found by their tags in slots 0 and 1, which is why the
        // array has three entries.
        sViewsWithIds.put(R.id.iv_back, 2);
    }

    public IncludeBackViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeBackViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.my.app.customview.MyTextViewRegular) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views, and setRootTag then ties
        // the root view to this binding.
        this.llBackContainer.setTag(null);
        this.txtBackTail.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind writes the tail text even if setIsBackToUp
        // has never been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bit. Bit 0x2 on its own still passes the 0x3 mask in
                // executeBindings, so the text is rewritten from the current flag.
                mDirtyFlags = 0x2L;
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
        // Only id 7 is accepted. Any other id leaves the binding untouched and returns false, so
        // the caller knows the variable does not belong here.
        if (7 == variableId) {
            setIsBackToUp((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsBackToUp(@Nullable Boolean IsBackToUp) {
        this.mIsBackToUp = IsBackToUp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isBackToUp = mIsBackToUp;

        // Mask 0x3 covers both a flag change and a full invalidation. For example, after
        // setIsBackToUp(true) the snapshot is 0x1, and 0x1 & 0x3 is nonzero, so setBackText runs.
        if ((dirtyFlags & 0x3L) != 0) {
            com.my.app.utils.BindingUtils.setBackText(this.txtBackTail, isBackToUp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBackToUp
        flag 1 (0x2L): null
    flag mapping end*/
}
