/*
 * Wires the forgot-password layout's views into the typed fields of FragmentForgotPasswordBinding
 * and passes binding work on to the included back-view binding. The static tables give mapBindings
 * a 38-slot array: slot 0 is the root, slot 1 holds the binding created for the included layout,
 * and slots 2 to 37 are views looked up by id. The private constructor casts each slot to its
 * field type and hands the slots to the superclass. It then registers the included binding as a
 * child, so invalidation, pending checks, the lifecycle owner and execution all reach it. With no
 * variables, a rebind only clears the dirty flag and runs the child.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

/**
 * No variables. The root is constraintLayout (slot 0), which includes include_back_view as
 * backViewContainer into slot 1; every other view is found by id (slots 2 to 37).
 */
public class FragmentForgotPasswordBindingImpl extends FragmentForgotPasswordBinding {

    /**
     * Says which layouts the root includes; it is built once per class load and shared by every
     * instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 38 slots that the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        // Slot 0, the root, includes one layout. The three arrays line up by position, so the
        // include tagged include_back_view goes to slot 1 and is inflated from
        // R.layout.include_back_view.
        sIncludes.setIncludes(0,
            new String[] {"include_back_view"},
            new int[] {1},
            new int[] {R.layout.include_back_view});
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 2 upward; for example the view with id btn_back lands in
        // slot 3, and the constructor casts it to Button.
        sViewsWithIds.put(R.id.boxGrey, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.btn_forgot_pass, 4);
        sViewsWithIds.put(R.id.btn_next, 5);
        sViewsWithIds.put(R.id.btn_resend, 6);
        sViewsWithIds.put(R.id.btn_show_password, 7);
        sViewsWithIds.put(R.id.cb_confirm, 8);
        sViewsWithIds.put(R.id.fieldOtpContainer, 9);
        sViewsWithIds.put(R.id.img_login_bg, 10);
        sViewsWithIds.put(R.id.imgLogo, 11);
        sViewsWithIds.put(R.id.img_pointer, 12);
        sViewsWithIds.put(R.id.ivIconType, 13);
        sViewsWithIds.put(R.id.ll_confirm_password_container, 14);
        sViewsWithIds.put(R.id.ll_extra_control_container, 15);
        sViewsWithIds.put(R.id.ll_input_container, 16);
        sViewsWithIds.put(R.id.ll_otp_container, 17);
        sViewsWithIds.put(R.id.ll_password_container, 18);
        sViewsWithIds.put(R.id.ll_phone_container, 19);
        sViewsWithIds.put(R.id.loading_progress, 20);
        sViewsWithIds.put(R.id.pb_loading, 21);
        sViewsWithIds.put(R.id.pointerView, 22);
        sViewsWithIds.put(R.id.progressBar, 23);
        sViewsWithIds.put(R.id.tvCountryCode, 24);
        sViewsWithIds.put(R.id.txt_capslock_label, 25);
        sViewsWithIds.put(R.id.txt_capslock_label2, 26);
        sViewsWithIds.put(R.id.txt_confirm_password, 27);
        sViewsWithIds.put(R.id.txt_email, 28);
        sViewsWithIds.put(R.id.txt_error_message, 29);
        sViewsWithIds.put(R.id.txt_error_otp_message, 30);
        sViewsWithIds.put(R.id.txt_error_otp_message2, 31);
        sViewsWithIds.put(R.id.txt_label, 32);
        sViewsWithIds.put(R.id.txt_otp, 33);
        sViewsWithIds.put(R.id.txt_password, 34);
        sViewsWithIds.put(R.id.txt_phone, 35);
        sViewsWithIds.put(R.id.txt_title, 36);
        sViewsWithIds.put(R.id.v_keyboard, 37);
    }

    /**
     * Used when the layout is inflated or bound: mapBindings walks the view tree once and returns
     * the 38-slot array that the private constructor unpacks.
     */
    public FragmentForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parameter order of the FragmentForgotPasswordBinding
        // constructor, not the slot order: the root, bindings[0], goes in ninth, after the views
        // of slots 1 to 8. The 0 is the count of observed local fields, which is why onFieldChange
        // never reports a change.
        super(bindingComponent, root, 0
            , (com.my.app.databinding.IncludeBackViewBinding) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (com.vlonjatg.progressactivity.ProgressRelativeLayout) bindings[20]
            , (android.widget.ProgressBar) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (com.my.app.customview.JustifiedTextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (com.my.app.customview.customKeyboard.CustomKeyboard) bindings[37]
            );
        // Makes this binding the container of the included one, so that a rebind the child
        // requests is routed through this binding.
        setContainedBinding(this.backViewContainer);
        // Clears the tag on the root that mapBindings used to find it.
        this.constraintLayout.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on the same root
        // finds it.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: with no variables, 0x1 is the only flag and means
                // rebind everything.
                mDirtyFlags = 0x1L;
        }
        // Passes the invalidation on to the included binding, so both layouts rebind together.
        backViewContainer.invalidateAll();
        // Schedules executeBindings to run later instead of binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that invalidateAll and executeBindings hold when they
            // write mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here too.
        if (backViewContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so nothing is stored for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on so the included layout observes the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        backViewContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so no change
        // can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in this layout reads the flag, so it is only reset.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings in this same pass, instead of waiting for
        // its own scheduled rebind.
        executeBindingsOn(backViewContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
