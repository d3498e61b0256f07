/*
 * Keeps tvWarningPhone's visibility in step with a Boolean LiveData exposed by the bound
 * PhoneLoginViewModel, and resolves the layout's views into the fields declared by
 * FragmentPhoneLoginBinding. The constructor maps the view tree into a 28-slot array, hands the
 * slots to the superclass, then calls invalidateAll so the first pass runs. setViewmodel,
 * invalidateAll and LiveData change callbacks each set a bit in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits, re-registers the LiveData observer and
 * applies the visibility. Every read and write of mDirtyFlags happens inside synchronized(this).
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class FragmentPhoneLoginBindingImpl extends FragmentPhoneLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slot indexes 2 through 27 of the bindings array; slot 0, the root, and
        // slot 1, tvWarningPhone, are absent because mapBindings finds those two by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fieldOtpContainer, 2);
        sViewsWithIds.put(com.my.app.R.id.ll_input_container, 3);
        sViewsWithIds.put(R.id.txt_label, 4);
        sViewsWithIds.put(R.id.txt_email, 5);
        sViewsWithIds.put(R.id.v_keyboard, 6);
        sViewsWithIds.put(R.id.btn_back, 7);
        sViewsWithIds.put(R.id.btn_next, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.btn_resend, 10);
        sViewsWithIds.put(com.my.app.R.id.img_pointer, 11);
        sViewsWithIds.put(R.id.ll_extra_control_container, 12);
        sViewsWithIds.put(R.id.btn_forgot_pass, 13);
        sViewsWithIds.put(R.id.btn_show_password, 14);
        sViewsWithIds.put(R.id.ll_otp_container, 15);
        sViewsWithIds.put(R.id.txt_otp, 16);
        sViewsWithIds.put(R.id.ll_phone_container, 17);
        sViewsWithIds.put(R.id.ivType, 18);
        sViewsWithIds.put(R.id.tvCountryCode, 19);
        sViewsWithIds.put(R.id.txt_phone, 20);
        sViewsWithIds.put(R.id.txt_phone_place_holder, 21);
        sViewsWithIds.put(R.id.ll_password_container, 22);
        sViewsWithIds.put(R.id.txt_password, 23);
        sViewsWithIds.put(R.id.txt_capslock_label, 24);
        sViewsWithIds.put(R.id.txt_error_message, 25);
        sViewsWithIds.put(R.id.txt_error_otp_message, 26);
        sViewsWithIds.put(R.id.txt_error_otp_message2, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 28 is one more than the highest slot, 27, so every mapped view has a place in the array.
     */
    public FragmentPhoneLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentPhoneLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData registered
        // under id 0 in executeBindings; each cast reads the slot that the id table or the tag
        // scan filled for that view.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[14]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.my.app.customview.JustifiedTextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.my.app.customview.customKeyboard.CustomKeyboard) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These two views were located through their tags, and the tags are reset to null once the
        // lookup is done.
        this.mboundView0.setTag(null);
        this.tvWarningPhone.setTag(null);
        // Stores this binding on the root so a later bind on that view can return this instance
        // instead of mapping the tree again.
        setRootTag(root);
        // Forces the first pass to apply visibility even with no model set; the value then unboxes
        // to false and tvWarningPhone becomes GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: executeBindings tests the three low bits
                // together through 0x7, so dropping a pending 0x1 or 0x2 changes nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Entry point for setting a variable by id; 45 is the same id setViewmodel passes to
        // notifyPropertyChanged, and any other id returns false without storing anything.
        if (45 == variableId) {
            setViewmodel((com.my.app.fragment.login.loginByPhone.PhoneLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.my.app.fragment.login.loginByPhone.PhoneLoginViewModel Viewmodel) {
        // The field is written before the dirty bit and the rebind request, so the scheduled pass
        // reads the new model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding hear about the new model before the rebind runs.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local field 0 is the only observed field, given a count of 1 in the super call, so any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelShowOrHideUSLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelShowOrHideUSLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelShowOrHideUSLiveData, int fieldId) {
        // For fieldId 0 the LiveData's value changed; the method sets bit 0x1, and returning true
        // asks the base class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock lets changes arriving during this pass set fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.my.app.fragment.login.loginByPhone.PhoneLoginViewModel viewmodel = mViewmodel;
        java.lang.Boolean viewmodelShowOrHideUSLiveDataGetValue = null;
        int viewmodelShowOrHideUSLiveDataGetValueViewVISIBLEViewGONE = 0;

        // 0x7 combines 0x1 for a LiveData change, 0x2 for a new model and 0x4 for invalidate-all;
        // any one of them makes the LiveData be read again.
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelShowOrHideUSLiveData = null;

                if (viewmodel != null) {
                    // read viewmodel.showOrHideUSLiveData
                    viewmodelShowOrHideUSLiveData = viewmodel.getShowOrHideUSLiveData();
                }
                // Registering on every pass moves the observer from an old model's LiveData to the
                // new one, or removes it when the model or LiveData is null.
                updateLiveDataRegistration(0, viewmodelShowOrHideUSLiveData);

                // A missing model, a null LiveData or a null value each leave the Boolean null,
                // which safeUnbox turns into false.
                if (viewmodelShowOrHideUSLiveData != null) {
                    // read viewmodel.showOrHideUSLiveData.getValue()
                    viewmodelShowOrHideUSLiveDataGetValue = viewmodelShowOrHideUSLiveData.getValue();
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.showOrHideUSLiveData.getValue())
            boolean viewmodelShowOrHideUSLiveDataGetValueViewDataBindingSafeUnboxViewmodelShowOrHideUSLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelShowOrHideUSLiveDataGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewmodelShowOrHideUSLiveDataGetValueViewDataBindingSafeUnboxViewmodelShowOrHideUSLiveDataGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.showOrHideUSLiveData.getValue()) ? View.VISIBLE : View.GONE
                viewmodelShowOrHideUSLiveDataGetValueViewVISIBLEViewGONE = ((viewmodelShowOrHideUSLiveDataGetValueViewDataBindingSafeUnboxViewmodelShowOrHideUSLiveDataGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a true value yields VISIBLE; false, null or no model yields GONE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.tvWarningPhone.setVisibility(viewmodelShowOrHideUSLiveDataGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
