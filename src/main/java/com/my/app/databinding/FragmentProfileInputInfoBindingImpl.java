/*
 * Maps the profile input screen, which embeds a title page and two text inputs as child bindings,
 * and drives those children from this parent. mapBindings fills 22 slots: the root, the three
 * include slots and eighteen id-bearing views. The constructor adopts the three children. After
 * that, invalidateAll, setLifecycleOwner and executeBindings each pass on to every child in turn,
 * and hasPendingBindings reports true if this binding or any child has work.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.my.app.R;

/**
 * Dirty bits: 0x1 iBottomInput, 0x2 iTitlePage, 0x4 iTopInput (the included child bindings), 0x8
 * full invalidation. The layout has no variables; it only runs its children's bindings.
 */
public class FragmentProfileInputInfoBindingImpl extends FragmentProfileInputInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root includes layout_title_page (slot 1) and layout_input_text twice: the first
        // include is the top input (slot 2), the second the bottom input (slot 3).
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // The 22 given to IncludedLayouts matches the slot count passed to mapBindings. Index 0
        // says the three includes sit directly under the root view.
        sIncludes.setIncludes(0,
            new String[] {"layout_title_page", "layout_input_text", "layout_input_text"},
            new int[] {1, 2, 3},
            new int[] {com.my.app.R.layout.layout_title_page,
                com.my.app.R.layout.layout_input_text,
                com.my.app.R.layout.layout_input_text});
        // The ids start at slot 4 because slots 1 to 3 belong to the includes; include slots and
        // id slots must not overlap.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.glTop, 4);
        sViewsWithIds.put(R.id.glBottom, 5);
        sViewsWithIds.put(R.id.glLeft, 6);
        sViewsWithIds.put(R.id.glRight, 7);
        sViewsWithIds.put(R.id.v_container, 8);
        sViewsWithIds.put(R.id.txtTitleKeyboard, 9);
        sViewsWithIds.put(R.id.txtUserName, 10);
        sViewsWithIds.put(R.id.txt_label, 11);
        sViewsWithIds.put(R.id.txt_error_message, 12);
        sViewsWithIds.put(R.id.txtCapslock, 13);
        sViewsWithIds.put(R.id.v_keyboard, 14);
        sViewsWithIds.put(R.id.img_pointer, 15);
        sViewsWithIds.put(R.id.vCenterLine, 16);
        sViewsWithIds.put(R.id.btn_back, 17);
        sViewsWithIds.put(R.id.btn_next, 18);
        sViewsWithIds.put(R.id.btnForgotPin, 19);
        sViewsWithIds.put(R.id.btn_resend, 20);
        sViewsWithIds.put(R.id.iLoadingView, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProfileInputInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the highest slot used, 21, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The filled slot array holds binding objects, not views, in slots 1 to 3; both input children
     * use the same layout type and differ only by slot.
     */
    private FragmentProfileInputInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields are the child bindings: iBottomInput 0, iTitlePage 1, iTopInput 2.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.my.app.databinding.LayoutInputTextBinding) bindings[3]
            , (android.view.View) bindings[21]
            , (com.my.app.databinding.LayoutTitlePageBinding) bindings[1]
            , (com.my.app.databinding.LayoutInputTextBinding) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.my.app.customview.customKeyboard.CustomKeyboard) bindings[14]
            );
        // Adopting each child routes a rebind request from it through this binding, whose
        // executeBindings then runs that child.
        setContainedBinding(this.iBottomInput);
        setContainedBinding(this.iTitlePage);
        setContainedBinding(this.iTopInput);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone replaces any child bits, because the children are invalidated directly
                // below instead of through their bits.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated before requestRebind so the scheduled pass finds all of
        // them dirty.
        iTitlePage.invalidateAll();
        iTopInput.invalidateAll();
        iBottomInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first, then the children in title, top, bottom order, stopping at
        // the first one that has work.
        if (iTitlePage.hasPendingBindings()) {
            return true;
        }
        if (iTopInput.hasPendingBindings()) {
            return true;
        }
        if (iBottomInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner, so LiveData observed inside a child follows the same
        // lifecycle as this binding.
        iTitlePage.setLifecycleOwner(lifecycleOwner);
        iTopInput.setLifecycleOwner(lifecycleOwner);
        iBottomInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 of a child marks it dirty.
        if (fieldId != 0) {
            return false;
        }
        // Example: localFieldId 2 with fieldId 0 sets 0x4 (iTopInput) and returns true, while
        // localFieldId 3 falls through to false.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every pass runs all three children in title, top, bottom order, whichever bits were set.
        executeBindingsOn(iTitlePage);
        executeBindingsOn(iTopInput);
        executeBindingsOn(iBottomInput);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iBottomInput
        flag 1 (0x2L): iTitlePage
        flag 2 (0x4L): iTopInput
        flag 3 (0x8L): null
    flag mapping end*/
}
