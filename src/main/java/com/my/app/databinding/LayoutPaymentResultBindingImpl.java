/*
 * Implements the payment result binding: it maps the root, four tagged views and three included
 * result layouts into slots, then shows or hides parts of the screen from two bound values.
 * setExistPaymentResult and setPaymentResult each set a dirty bit, notify listeners and request a
 * rebind. executeBindings snapshots and clears mDirtyFlags under the lock, derives View visibility
 * values, applies them, and then runs the included bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also pass through to the three included bindings, so those stay in step with
 * this one.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.my.app.R;
import com.my.app.enums.ServerPaymentStatus;
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse;

public class LayoutPaymentResultBindingImpl extends LayoutPaymentResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: slot 0 is the root, slots 1 to 3 receive the bindings of
        // payment_result_type1, payment_result_fail and payment_result_pending included under the
        // root, and slots 4 to 7 take the tagged views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"payment_result_type1", "payment_result_fail", "payment_result_pending"},
            new int[] {1, 2, 3},
            new int[] {com.my.app.R.layout.payment_result_type1,
                com.my.app.R.layout.payment_result_fail,
                com.my.app.R.layout.payment_result_pending});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.header_progress, 4);
        sViewsWithIds.put(R.id.ic_logo, 5);
        sViewsWithIds.put(com.my.app.R.id.clKeyboard, 6);
        sViewsWithIds.put(R.id.rlKeyboard, 7);
    }

    public LayoutPaymentResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 must match the slot count in sIncludes; the returned array holds bindings rather
        // than views in the include slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 declares three observable local fields, matching the three cases in onFieldChange.
        // Slot 0, the root, becomes clPaymentBillingResult, so setting its visibility in
        // executeBindings shows or hides the whole layout.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[5]
            , (com.my.app.databinding.PaymentResultFailBinding) bindings[2]
            , (com.my.app.databinding.PaymentResultPendingBinding) bindings[3]
            , (com.my.app.databinding.PaymentResultType1Binding) bindings[1]
            , (RelativeLayout) bindings[7]
            );
        this.clPaymentBillingResult.setTag(null);
        setContainedBinding(this.layoutPaymentFail);
        setContainedBinding(this.layoutPaymentPending);
        setContainedBinding(this.layoutPaymentSuccess);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidate bit and is included in both the 0x28 and 0x30 masks,
                // so the next pass recomputes every visibility.
                mDirtyFlags = 0x20L;
        }
        // Included bindings keep their own dirty state, so they are invalidated separately;
        // otherwise their bindings would not re-run on a full invalidate.
        layoutPaymentSuccess.invalidateAll();
        layoutPaymentFail.invalidateAll();
        layoutPaymentPending.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any included binding is dirty, stopping at the
        // first one that is.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutPaymentSuccess.hasPendingBindings()) {
            return true;
        }
        if (layoutPaymentFail.hasPendingBindings()) {
            return true;
        }
        if (layoutPaymentPending.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 29 match the ones the setters pass to notifyPropertyChanged. The casts throw
        // ClassCastException for a value of the wrong type, while null passes through.
        if (5 == variableId) {
            setExistPaymentResult((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setPaymentResult((com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExistPaymentResult(@Nullable Boolean ExistPaymentResult) {
        this.mExistPaymentResult = ExistPaymentResult;
        synchronized(this) {
            // Bit 0x8 belongs to existPaymentResult and is tested through the 0x28 mask.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setPaymentResult(@Nullable TVodRetrieveTransactionResponse PaymentResult) {
        this.mPaymentResult = PaymentResult;
        synchronized(this) {
            // Bit 0x10 belongs to paymentResult and is tested through the 0x30 mask.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Hands the same owner to every included binding, so all four bindings share one lifecycle
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        layoutPaymentSuccess.setLifecycleOwner(lifecycleOwner);
        layoutPaymentFail.setLifecycleOwner(lifecycleOwner);
        layoutPaymentPending.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0, 1 and 2 are the success, pending and fail bindings respectively; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPaymentSuccess((com.my.app.databinding.PaymentResultType1Binding) object, fieldId);
            case 1 :
                return onChangeLayoutPaymentPending((com.my.app.databinding.PaymentResultPendingBinding) object, fieldId);
            case 2 :
                return onChangeLayoutPaymentFail((com.my.app.databinding.PaymentResultFailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutPaymentSuccess(com.my.app.databinding.PaymentResultType1Binding LayoutPaymentSuccess, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; every other field id is ignored and
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutPaymentPending(com.my.app.databinding.PaymentResultPendingBinding LayoutPaymentPending, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutPaymentFail(com.my.app.databinding.PaymentResultFailBinding LayoutPaymentFail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.Integer status = null;
        // Read and clear under the lock, so a setter that runs during this pass leaves its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean existPaymentResult = mExistPaymentResult;
        com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse paymentResult = mPaymentResult;
        boolean paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatus = false;
        boolean paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatus = false;
        int existPaymentResultViewVISIBLEViewGONE = 0;
        int paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatusViewVISIBLEViewGONE = 0;
        boolean paymentResultGetStatusIsPaymentFailServerPaymentStatusStatus = false;
        int paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatusViewVISIBLEViewGONE = 0;
        int paymentResultGetStatusIsPaymentFailServerPaymentStatusStatusViewVISIBLEViewGONE = 0;
        boolean existPaymentResultBoxingSafeUnbox = false;

        // Runs when existPaymentResult changed (0x8) or everything was invalidated (0x20).
        // safeUnbox turns a null Boolean into false, so TRUE yields 0 (VISIBLE) while FALSE or
        // null yields 8 (GONE).
        if ((dirtyFlags & 0x28L) != 0) {

                // read safeUnbox(existPaymentResult)
                existPaymentResultBoxingSafeUnbox = ViewDataBinding.safeUnbox(existPaymentResult);
            if((dirtyFlags & 0x28L) != 0) {
                if(existPaymentResultBoxingSafeUnbox) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read existPaymentResult ? View.VISIBLE : View.GONE
                existPaymentResultViewVISIBLEViewGONE = ((existPaymentResultBoxingSafeUnbox) ? (0) : (8));
        }
        // Runs when paymentResult changed (0x10) or on a full invalidate (0x20).
        if ((dirtyFlags & 0x30L) != 0) {

                // With no response, status stays null and is still passed to all three
                // ServerPaymentStatus checks.
                if (paymentResult != null) {
                    // read paymentResult.status
                    status = paymentResult.getStatus();
                }

                // read (paymentResult.status).isPaymentSuccess(paymentResult.status)
                paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatus = ServerPaymentStatus.INSTANCE.isPaymentSuccess(status);
                // read (paymentResult.status).isPaymentPending(paymentResult.status)
                paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatus = ServerPaymentStatus.INSTANCE.isPaymentPending(status);
                // read (paymentResult.status).isPaymentFail(paymentResult.status)
                paymentResultGetStatusIsPaymentFailServerPaymentStatusStatus = ServerPaymentStatus.INSTANCE.isPaymentFail(status);
            if((dirtyFlags & 0x30L) != 0) {
                if(paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatus) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatus) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(paymentResultGetStatusIsPaymentFailServerPaymentStatusStatus) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read (paymentResult.status).isPaymentSuccess(paymentResult.status) ? View.VISIBLE : View.GONE
                paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatusViewVISIBLEViewGONE = ((paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatus) ? (0) : (8));
                // read (paymentResult.status).isPaymentPending(paymentResult.status) ? View.VISIBLE : View.GONE
                paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatusViewVISIBLEViewGONE = ((paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatus) ? (0) : (8));
                // read (paymentResult.status).isPaymentFail(paymentResult.status) ? View.VISIBLE : View.GONE
                paymentResultGetStatusIsPaymentFailServerPaymentStatusStatusViewVISIBLEViewGONE = ((paymentResultGetStatusIsPaymentFailServerPaymentStatusStatus) ? (0) : (8));
        }
        // Applied only under the same mask that computed the value, so a pass triggered only by
        // paymentResult leaves the container's visibility untouched.
        if ((dirtyFlags & 0x28L) != 0) {
            this.clPaymentBillingResult.setVisibility(existPaymentResultViewVISIBLEViewGONE);
        }
        // Each included root is shown or hidden from its own check, independently of the other
        // two; for a status where only isPaymentPending is true, only the pending layout becomes
        // VISIBLE.
        if ((dirtyFlags & 0x30L) != 0) {
            this.layoutPaymentFail.getRoot().setVisibility(paymentResultGetStatusIsPaymentFailServerPaymentStatusStatusViewVISIBLEViewGONE);
            this.layoutPaymentPending.getRoot().setVisibility(paymentResultGetStatusIsPaymentPendingServerPaymentStatusStatusViewVISIBLEViewGONE);
            this.layoutPaymentSuccess.getRoot().setVisibility(paymentResultGetStatusIsPaymentSuccessServerPaymentStatusStatusViewVISIBLEViewGONE);
        }
        // Runs on every pass regardless of this binding's dirty bits, after the included roots'
        // visibility has been set.
        executeBindingsOn(layoutPaymentSuccess);
        executeBindingsOn(layoutPaymentFail);
        executeBindingsOn(layoutPaymentPending);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
