/*
 * Binds the TVOD notification dialog layout. Eleven settable variables drive view visibility, the
 * image scale type and a set of BindingNotificationTVodUtils adapters: the user name, the loading
 * and payment flags, the notification type, and the reminder, pre-order, rental and payment data.
 * Two included layouts, payment result and back view, are bound alongside. Each setter stores its
 * value, raises its own bit in a dirty mask and requests a rebind; executeBindings later takes and
 * clears the masks under the lock and recomputes only the expressions whose input bits are set.
 * Most visibility rules depend on which NotificationTVodType is set, built up through chains of
 * boolean ORs whose taken branches are recorded as extra bits in the same masks. The included
 * bindings get the lifecycle owner, invalidation and two forwarded variables from this class, and
 * they are executed after the outer views.
 */
package com.my.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.my.app.fragment.notificationTVod.BindingNotificationTVodUtils;

/**
 * Concrete binding for the dialog. The views are handed to the superclass constructor, while this
 * class keeps the dirty-bit bookkeeping and the logic that turns variables into view state.
 */
public class FragmentDialogNotificationTvodBindingImpl extends FragmentDialogNotificationTvodBinding  {

    /**
     * Describes the two layouts included under the root (slot 0). layout_payment_result fills slot
     * 19 and include_back_view slot 20, so mapBindings stores their bindings, not plain views, in
     * those slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by tag: the two frame-layout lists go to slots 21 and
     * 22. No expression below uses them, so executeBindings never touches them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity 23 equals the slot count the public constructor passes to mapBindings; both
        // describe the same array.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"layout_payment_result", "include_back_view"},
            new int[] {19, 20},
            new int[] {com.my.app.R.layout.layout_payment_result,
                com.my.app.R.layout.include_back_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.my.app.R.id.fl_second_list, 21);
        sViewsWithIds.put(com.my.app.R.id.fl_renting_list, 22);
    }
    /**
     * Root ConstraintLayout from slot 0, kept only so its tag can be cleared; no expression binds
     * to it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Collects every view and included binding under root into a 23-slot array, indexed as the
     * private constructor reads it, and hands that array on. bindingComponent may be null.
     */
    public FragmentDialogNotificationTvodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 passed to super is the number of observed local fields, matching the two included
     * bindings that onFieldChange knows as ids 0 and 1. Each slot is cast to the view type the
     * layout gives it, so moving or retyping a view in the layout means changing these indices
     * too.
     */
    private FragmentDialogNotificationTvodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (com.my.app.databinding.IncludeBackViewBinding) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.my.app.databinding.LayoutPaymentResultBinding) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // mapBindings has already used the layout tags to find each view, so they are cleared here
        // once mapping is done.
        this.btnCancel.setTag(null);
        this.btnOnboardingCancel.setTag(null);
        this.btnPositive.setTag(null);
        this.btnPreOrder.setTag(null);
        this.btnTryNow.setTag(null);
        this.clOnboarding.setTag(null);
        // Registering the include as contained links it to this binding, so rebind requests from
        // it are routed through this outer binding.
        setContainedBinding(this.iBackView);
        this.imgTvodImage.setTag(null);
        this.imgTvodImageBlur.setTag(null);
        setContainedBinding(this.layoutPaymentResult);
        this.llReminderContainer.setTag(null);
        this.llReminderController.setTag(null);
        // The root is taken from slot 0 after the superclass has stored the other views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbLoading.setTag(null);
        this.txtFirstLabel.setTag(null);
        this.txtOnboardingTitle.setTag(null);
        this.txtSecondLabel.setTag(null);
        this.txtTitle.setTag(null);
        this.txtTvodLimitDateLabel.setTag(null);
        this.txtTvodMaxDateLabel.setTag(null);
        this.txtTvodOrderBenefit.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view. invalidateAll
        // must come after it so the first pass evaluates every expression.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting only bit 0x2000 forces a full rebind, because every mask tested in executeBindings
     * includes that bit. The second word is zeroed because no setter ever raises a bit in it. Both
     * included bindings keep their own dirty state, so they are invalidated separately before one
     * rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
                mDirtyFlags_1 = 0x0L;
        }
        layoutPaymentResult.invalidateAll();
        iBackView.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when either dirty word of this binding is non-zero or either include
     * still has bindings to run. Only the own flags are read under the lock; the includes are
     * asked outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        if (layoutPaymentResult.hasPendingBindings()) {
            return true;
        }
        if (iBackView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id to the typed setter, each id being the same one that
     * setter passes to notifyPropertyChanged. An id this layout does not use changes nothing and
     * returns false. A value of the wrong type fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setUserName((String) variable);
        }
        else if (13 == variableId) {
            setIsLoading((Boolean) variable);
        }
        else if (31 == variableId) {
            setReminderNotificationInfo((com.my.app.model.tVod.ReminderNotificationInfo) variable);
        }
        else if (5 == variableId) {
            setExistPaymentResult((Boolean) variable);
        }
        else if (35 == variableId) {
            setSingleReminderData((com.my.app.model.cnwatch.Item) variable);
        }
        else if (16 == variableId) {
            setIsSingleReminder((Boolean) variable);
        }
        else if (38 == variableId) {
            setTVodNotificationType((com.my.app.fragment.notificationTVod.NotificationTVodType) variable);
        }
        else if (37 == variableId) {
            setTVodInfo((com.my.app.model.tVod.NotificationInfo) variable);
        }
        else if (2 == variableId) {
            setContentData((com.my.app.model.tVod.PersonalTVodInfo) variable);
        }
        else if (30 == variableId) {
            setPreOrderReminderInfo((com.my.app.model.tVod.PreOrderReminderInfo) variable);
        }
        else if (29 == variableId) {
            setPaymentResult((com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before bit 0x4 is raised, so a pass started by the rebind sees it. The
     * bit feeds only the title adapter (mask 0x2014). Every setter below follows the same store,
     * flag, notify and rebind order, each with its own bit.
     */
    @Override
    public void setUserName(@Nullable String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * Bit 0x8 feeds the progress bar (mask 0x2108) and the onboarding panel (0x21a8). A null value
     * unboxes to false, so it counts as not loading.
     */
    @Override
    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives the two reminder buttons, the controller row, both labels and, together with
     * the user name, the title.
     */
    @Override
    public void setReminderNotificationInfo(@Nullable com.my.app.model.tVod.ReminderNotificationInfo ReminderNotificationInfo) {
        this.mReminderNotificationInfo = ReminderNotificationInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is forwarded to the payment-result include and also gates the onboarding panel, the
     * reminder list and the back view. A null value unboxes to false, so it counts as no result.
     */
    @Override
    public void setExistPaymentResult(@Nullable Boolean ExistPaymentResult) {
        this.mExistPaymentResult = ExistPaymentResult;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x40 reaches only the image and onboarding-title adapters (mask 0x2f40).
     */
    @Override
    public void setSingleReminderData(@Nullable com.my.app.model.cnwatch.Item SingleReminderData) {
        this.mSingleReminderData = SingleReminderData;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    /**
     * Bit 0x80 splits the REMINDER type into two cases: a single reminder, which joins the
     * onboarding panel and the blur, and a multi reminder, which shows the reminder list.
     */
    @Override
    public void setIsSingleReminder(@Nullable Boolean IsSingleReminder) {
        this.mIsSingleReminder = IsSingleReminder;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is in nearly every computation mask, because most visibility rules compare this
     * type against NotificationTVodType constants.
     */
    @Override
    public void setTVodNotificationType(@Nullable com.my.app.fragment.notificationTVod.NotificationTVodType TVodNotificationType) {
        this.mTVodNotificationType = TVodNotificationType;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    /**
     * Bit 0x200: isMultiContent is read from this object only for the ONBOARDING type, and a null
     * value counts as single content.
     */
    @Override
    public void setTVodInfo(@Nullable com.my.app.model.tVod.NotificationInfo TVodInfo) {
        this.mTVodInfo = TVodInfo;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Bit 0x400 feeds the rental validity check, the try-now buttons, the image, the title and
     * both date labels.
     */
    @Override
    public void setContentData(@Nullable com.my.app.model.tVod.PersonalTVodInfo ContentData) {
        this.mContentData = ContentData;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x800 reaches only the image and onboarding-title adapters.
     */
    @Override
    public void setPreOrderReminderInfo(@Nullable com.my.app.model.tVod.PreOrderReminderInfo PreOrderReminderInfo) {
        this.mPreOrderReminderInfo = PreOrderReminderInfo;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    /**
     * Bit 0x1000 is used only to forward the value into the payment-result include (mask 0x3000).
     */
    @Override
    public void setPaymentResult(@Nullable com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse PaymentResult) {
        this.mPaymentResult = PaymentResult;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Passes the owner down so both includes observe with the same lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutPaymentResult.setLifecycleOwner(lifecycleOwner);
        iBackView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from an observed local field: id 0 is the back-view include and id 1 the
     * payment-result include. Any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIBackView((com.my.app.databinding.IncludeBackViewBinding) object, fieldId);
            case 1 :
                return onChangeLayoutPaymentResult((com.my.app.databinding.LayoutPaymentResultBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change. It raises bit 0x1, so hasPendingBindings reports true
     * until the next pass clears it, and returning true makes the base class schedule a rebind. No
     * expression mask below includes 0x1; the include is executed at the end of every pass anyway.
     */
    private boolean onChangeIBackView(com.my.app.databinding.IncludeBackViewBinding IBackView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same handling for the payment-result include, using bit 0x2.
     */
    private boolean onChangeLayoutPaymentResult(com.my.app.databinding.LayoutPaymentResultBinding LayoutPaymentResult, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes both dirty words and zeroes the fields inside one lock, so a setter that runs during
     * the pass raises bits for the next pass instead of losing them. Each derived value starts at
     * false, null or 0 and is computed only when a mask of its inputs is dirty. A view is written
     * only under that same mask, so views whose inputs did not change keep their earlier state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // Variables are read after the flags are cleared. A setter running in between stores a
        // newer value and raises its bit again, which only costs one extra pass.
        java.lang.String userName = mUserName;
        java.lang.Boolean isLoading = mIsLoading;
        com.my.app.model.tVod.ReminderNotificationInfo reminderNotificationInfo = mReminderNotificationInfo;
        java.lang.Boolean existPaymentResult = mExistPaymentResult;
        com.my.app.model.cnwatch.Item singleReminderData = mSingleReminderData;
        java.lang.Boolean isSingleReminder = mIsSingleReminder;
        com.my.app.fragment.notificationTVod.NotificationTVodType TVodNotificationType = mTVodNotificationType;
        com.my.app.model.tVod.NotificationInfo TVodInfo = mTVodInfo;
        com.my.app.model.tVod.PersonalTVodInfo contentData = mContentData;
        com.my.app.model.tVod.PreOrderReminderInfo preOrderReminderInfo = mPreOrderReminderInfo;
        com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse paymentResult = mPaymentResult;
        // Defaults for skipped branches. For the visibility ints, 0 is View.VISIBLE, and
        // iBackViewVisibility relies on that.
        boolean isRenting = false;
        boolean isReminder = false;
        boolean isHeadup = false;
        boolean isOnboarding = false;
        boolean isMultiContent = false;
        boolean isNotMultiContent = false;
        boolean notifyCondition = false;
        boolean onboardingOrNotify = false;
        android.widget.ImageView.ScaleType imgTvodImageScaleType = null;
        boolean exitCondition = false;
        boolean onboardingNotifyOrExit = false;
        boolean expiredCondition = false;
        boolean onboardingNotifyExitOrExpired = false;
        boolean showsOnboardingType = false;
        boolean showsBlurType = false;
        int txtTvodMaxDateLabelVisibility = 0;
        boolean singleReminder = false;
        boolean multiReminder = false;
        boolean onboardingOrSingleReminder = false;
        boolean notExistPaymentResult = false;
        int imgTvodImageBlurVisibility = 0;
        int llReminderContainerVisibility = 0;
        boolean loading = false;
        boolean showsOnboarding = false;
        boolean validRentedTVodContent = false;
        int pbLoadingVisibility = 0;
        int txtTvodLimitDateLabelVisibility = 0;
        int clOnboardingVisibility = 0;
        int iBackViewVisibility = 0;

        // 0x2fe8 combines invalidate-all with the isLoading, existPaymentResult,
        // singleReminderData, isSingleReminder, type, TVodInfo, contentData and pre-order bits.
        // Each comparison inside records which side it took as a high marker bit, so later steps
        // know whether the next operand of an OR must still be read.
        if ((dirtyFlags & 0x2fe8L) != 0) {


            // Three consumers need the RENTING test: the panel chain (gate 0x10000000000000), the
            // progress bar (0x2108) and the limit-date and back-view logic (0x2520). Each gets its
            // own true/false marker pair. The block is repeated further down so whichever consumer
            // reaches it first supplies the value.
            if ((dirtyFlags & 0x2528L) != 0) {

                    // read TVodNotificationType == NotificationTVodType.RENTING
                    isRenting = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.RENTING;
                // Bit 0x10000000000000 is raised only further down, when
                // onboarding-or-single-reminder turns out false. It is still clear at this point
                // of a fresh pass, so the repeat under mask 0x10010000000000 fills this pair.
                if((dirtyFlags & 0x10000000000000L) != 0) {
                    if(isRenting) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x2108L) != 0) {
                    if(isRenting) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if((dirtyFlags & 0x2520L) != 0) {
                    if(isRenting) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
            }
            // REMINDER is needed when the panel chain found no earlier type (marker
            // 0x40000000000), when the blur chain did (marker 0x400 in the second word), and by
            // the reminder-list check (0x21a0). The second word holds the markers that do not fit
            // in the first.
            if ((dirtyFlags & 0x21a0L) != 0) {

                    // read TVodNotificationType == NotificationTVodType.REMINDER
                    isReminder = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.REMINDER;
                if ((dirtyFlags & 0x40000000000L) != 0 || (dirtyFlags_1 & 0x400L) != 0) {
                    if(isReminder) {
                            dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000000L;
                    }
                }
                if ((dirtyFlags & 0x21a0L) != 0) {
                    if(isReminder) {
                            dirtyFlags_1 |= 0x80L;
                    }
                    else {
                            dirtyFlags_1 |= 0x40L;
                    }
                }
            }
            // HEADUP is read for the max-date label (0x2100). Its false marker 0x400000 later
            // makes RENTING be read for the same label.
            if((dirtyFlags & 0x2100L) != 0) {

                    // read TVodNotificationType == NotificationTVodType.HEADUP
                    isHeadup = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.HEADUP;
                if((dirtyFlags & 0x2100L) != 0) {
                    if(isHeadup) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            // ONBOARDING is the first operand of three chains: the panel (0x21a8), the image scale
            // type (0x2300) and the blur (0x2380). Its false marker in each chain is what lets
            // NOTIFY be tested next.
            if ((dirtyFlags & 0x23a8L) != 0) {

                    // read TVodNotificationType == NotificationTVodType.ONBOARDING
                    isOnboarding = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.ONBOARDING;
                if ((dirtyFlags & 0x21a8L) != 0) {
                    if(isOnboarding) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0x2300L) != 0) {
                    if(isOnboarding) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2380L) != 0) {
                    if(isOnboarding) {
                            dirtyFlags_1 |= 0x2L;
                    }
                    else {
                            dirtyFlags_1 |= 0x1L;
                    }
                }
            }
        }

        // isMultiContent is read only when ONBOARDING was true in the scale or blur chain; a null
        // TVodInfo leaves it false.
        if (((dirtyFlags & 0x8000000000000L) != 0) || ((dirtyFlags_1 & 0x2L) != 0)) {
                if(TVodInfo != null) {
                    // read TVodInfo.isMultiContent()
                    isMultiContent = TVodInfo.isMultiContent();
                }
            if((dirtyFlags_1 & 0x2L) != 0) {
                    // read !TVodInfo.isMultiContent()
                    isNotMultiContent = !isMultiContent;
            }
        }
        // read TVodNotificationType == NotificationTVodType.NOTIFY
        notifyCondition = (dirtyFlags & 0x4000000000L) != 0
                && TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.NOTIFY;
        // In the panel chain, NOTIFY was tested only when ONBOARDING was false (marker
        // 0x4000000000), so this evaluates ONBOARDING || NOTIFY with short-circuiting. The markers
        // record the result for the EXIT test.
        if((dirtyFlags & 0x21a8L) != 0) {
            onboardingOrNotify = isOnboarding || notifyCondition;
            if(onboardingOrNotify) {
                    dirtyFlags |= 0x8000000000000000L;
            }
            else {
                    dirtyFlags |= 0x4000000000000000L;
            }
        }
        // The scale type uses isMultiContent only for ONBOARDING. For example, ONBOARDING with a
        // multi-content TVodInfo gives FIT_XY, while ONBOARDING with single content, any other
        // type or a null TVodInfo gives CENTER_INSIDE.
        if((dirtyFlags & 0x2300L) != 0) {
            if(!isOnboarding) {
                isMultiContent = false;
            }
            if(isMultiContent) {
                    dirtyFlags |= 0x200000000000L;
            }
            else {
                    dirtyFlags |= 0x100000000000L;
            }
            // read TVodInfo.isMultiContent() ? ScaleType.FIT_XY : ScaleType.CENTER_INSIDE
            imgTvodImageScaleType = (isMultiContent) ? (android.widget.ImageView.ScaleType.FIT_XY) : (android.widget.ImageView.ScaleType.CENTER_INSIDE);
        }
        // The blur chain starts with ONBOARDING && !isMultiContent, and this value is forced false
        // outside the blur mask.
        if((dirtyFlags & 0x2380L) != 0) {
            if(!isOnboarding) {
                isNotMultiContent = false;
            }
            if(isNotMultiContent) {
                    dirtyFlags |= 0x2000000000000000L;
            }
            else {
                    dirtyFlags |= 0x1000000000000000L;
            }
        }
        else {
            isNotMultiContent = false;
        }
        // read TVodNotificationType == NotificationTVodType.EXIT
        exitCondition = (dirtyFlags & 0x4000000000000000L) != 0
                && TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.EXIT;
        // notifyCondition is reused for the blur chain. NOTIFY is re-read only when the chain's
        // first operand was false, because the panel-chain value was gated by a different marker.
        if((dirtyFlags & 0x1000000000000000L) != 0) {
                // read TVodNotificationType == NotificationTVodType.NOTIFY
                notifyCondition = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.NOTIFY;
        }
        // From here notifyCondition holds the blur-chain value, (ONBOARDING && single content) ||
        // NOTIFY. The panel chain no longer needs it, because onboardingOrNotify already carries
        // its result.
        if((dirtyFlags & 0x2380L) != 0) {
            if(isNotMultiContent) {
                    notifyCondition = true;
            }
            if(notifyCondition) {
                    dirtyFlags |= 0x2000000000000L;
            }
            else {
                    dirtyFlags |= 0x1000000000000L;
            }
        }
        else {
            notifyCondition = false;
        }
        // Panel chain, third step. EXIT was tested only when onboardingOrNotify was false (marker
        // 0x4000000000000000), so this OR adds EXIT. The false marker 0x400000000 then allows the
        // EXPIRED test.
        if((dirtyFlags & 0x21a8L) != 0) {
            onboardingNotifyOrExit = onboardingOrNotify || exitCondition;
            if(onboardingNotifyOrExit) {
                    dirtyFlags |= 0x800000000L;
            }
            else {
                    dirtyFlags |= 0x400000000L;
            }
        }
        // exitCondition is reused by the blur chain, and EXIT is re-read only when that chain was
        // still false (marker 0x1000000000000). The panel value is already folded into
        // onboardingNotifyOrExit.
        if((dirtyFlags & 0x1000000000000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.EXIT
                exitCondition = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.EXIT;
        }
        // read TVodNotificationType == NotificationTVodType.EXPIRED
        expiredCondition = (dirtyFlags & 0x400000000L) != 0
                && TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.EXPIRED;
        // Panel chain adds EXPIRED, tested only when the previous OR was false. The false marker
        // 0x10000 triggers the HEADUP read below.
        if((dirtyFlags & 0x21a8L) != 0) {
            onboardingNotifyExitOrExpired = onboardingNotifyOrExit || expiredCondition;
            if(onboardingNotifyExitOrExpired) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        // Blur chain adds EXIT; outside the blur mask, the variable is forced false.
        if((dirtyFlags & 0x2380L) != 0) {
            if(notifyCondition) {
                exitCondition = true;
            }
            if(exitCondition) {
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x100000L;
            }
        }
        else {
            exitCondition = false;
        }
        // EXPIRED is re-read for the blur chain only when EXIT and every earlier operand were
        // false.
        if((dirtyFlags & 0x100000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.EXPIRED
                expiredCondition = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.EXPIRED;
        }
        // HEADUP is read for the panel chain. The max-date markers are refreshed too, so they
        // match the value just read.
        if((dirtyFlags & 0x10000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.HEADUP
                isHeadup = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.HEADUP;
            if((dirtyFlags & 0x2100L) != 0) {
                if(isHeadup) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        // showsOnboardingType is true for ONBOARDING, NOTIFY, EXIT, EXPIRED or HEADUP. When it is
        // false, marker 0x40000000000 triggers the REMINDER read below.
        if((dirtyFlags & 0x21a8L) != 0) {
            showsOnboardingType = onboardingNotifyExitOrExpired || isHeadup;
            if(showsOnboardingType) {
                    dirtyFlags |= 0x80000000000L;
            }
            else {
                    dirtyFlags |= 0x40000000000L;
            }
        }
        // Blur chain adds EXPIRED; marker 0x1000000000 on false asks for HEADUP.
        if((dirtyFlags & 0x2380L) != 0) {
            if(exitCondition) {
                expiredCondition = true;
            }
            if(expiredCondition) {
                    dirtyFlags |= 0x2000000000L;
            }
            else {
                    dirtyFlags |= 0x1000000000L;
            }
        }
        else {
            expiredCondition = false;
        }
        // REMINDER is read for the panel chain once every earlier type came out false.
        if((dirtyFlags & 0x40000000000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.REMINDER
                isReminder = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.REMINDER;
            if ((dirtyFlags & 0x40000000000L) != 0 || (dirtyFlags_1 & 0x400L) != 0) {
                if(isReminder) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x21a0L) != 0) {
                if(isReminder) {
                        dirtyFlags_1 |= 0x80L;
                }
                else {
                        dirtyFlags_1 |= 0x40L;
                }
            }
        }
        // HEADUP is read for the blur chain when the EXPIRED step was still false.
        if((dirtyFlags & 0x1000000000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.HEADUP
                isHeadup = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.HEADUP;
            if((dirtyFlags & 0x2100L) != 0) {
                if(isHeadup) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        // showsBlurType covers ONBOARDING with single content, NOTIFY, EXIT, EXPIRED and HEADUP.
        // Its false marker, 0x400 in the second word, is what lets REMINDER be read for the blur.
        if((dirtyFlags & 0x2380L) != 0) {
            showsBlurType = expiredCondition || isHeadup;
            if(showsBlurType) {
                    dirtyFlags_1 |= 0x800L;
            }
            else {
                    dirtyFlags_1 |= 0x400L;
            }
        }
        // RENTING is read when the max-date check found HEADUP false, and all three RENTING marker
        // pairs are refreshed.
        if((dirtyFlags & 0x400000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.RENTING
                isRenting = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.RENTING;
            if((dirtyFlags & 0x10000000000000L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x2108L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x2520L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
        }
        // REMINDER is read for the blur chain after showsBlurType came out false.
        if((dirtyFlags_1 & 0x400L) != 0) {

                // read TVodNotificationType == NotificationTVodType.REMINDER
                isReminder = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.REMINDER;
            if ((dirtyFlags & 0x40000000000L) != 0 || (dirtyFlags_1 & 0x400L) != 0) {
                if(isReminder) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x21a0L) != 0) {
                if(isReminder) {
                        dirtyFlags_1 |= 0x80L;
                }
                else {
                        dirtyFlags_1 |= 0x40L;
                }
            }
        }
        // The max-date label is VISIBLE for HEADUP or RENTING and GONE otherwise. For example,
        // RENTING gives VISIBLE and NOTIFY gives GONE.
        if((dirtyFlags & 0x2100L) != 0) {
            boolean headupOrRenting = isHeadup || isRenting;
            if(headupOrRenting) {
                    dirtyFlags_1 |= 0x20L;
            }
            else {
                    dirtyFlags_1 |= 0x10L;
            }
            // read (HEADUP || RENTING) ? View.VISIBLE : View.GONE
            txtTvodMaxDateLabelVisibility = (headupOrRenting) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // isSingleReminder is unboxed, with null giving false, only when REMINDER was true for the
        // panel or blur chain or for the reminder-list check. The list check also needs its
        // negation.
        if (((dirtyFlags & 0x80000000000000L) != 0) || ((dirtyFlags_1 & 0x80L) != 0)) {
                // read safeUnbox(isSingleReminder)
                singleReminder = ViewDataBinding.safeUnbox(isSingleReminder);
            if((dirtyFlags_1 & 0x80L) != 0) {
                    // read !safeUnbox(isSingleReminder)
                    multiReminder = !singleReminder;
            }
        }
        // singleReminder means REMINDER && isSingleReminder. It is cleared when no chain that uses
        // it checked REMINDER, or when REMINDER was false.
        if (((dirtyFlags & 0x40000000000L) == 0 && (dirtyFlags_1 & 0x400L) == 0) || !isReminder) {
            singleReminder = false;
        }
        // multiReminder is REMINDER && !isSingleReminder, so REMINDER with a null flag counts as
        // multi. Marker 0x800000000000 on true asks for the payment-result flag that the reminder
        // list needs.
        if((dirtyFlags & 0x21a0L) != 0) {
            if(!isReminder) {
                multiReminder = false;
            }
            if(multiReminder) {
                    dirtyFlags |= 0x800000000000L;
            }
            else {
                    dirtyFlags |= 0x400000000000L;
            }
        }
        else {
            multiReminder = false;
        }
        // Panel chain adds single reminders. Its false marker 0x10000000000000 is the gate that
        // lets RENTING, and then isLoading, be read for the panel.
        if((dirtyFlags & 0x21a8L) != 0) {
            onboardingOrSingleReminder = showsOnboardingType || singleReminder;
            if(onboardingOrSingleReminder) {
                    dirtyFlags |= 0x20000000000000L;
            }
            else {
                    dirtyFlags |= 0x10000000000000L;
            }
        }
        // singleReminder is reused as the blur-chain result, showsBlurType || (REMINDER &&
        // single). The false marker 0x10000000000 makes RENTING be read for the blur.
        if((dirtyFlags & 0x2380L) != 0) {
            if(showsBlurType) {
                singleReminder = true;
            }
            if(singleReminder) {
                    dirtyFlags |= 0x20000000000L;
            }
            else {
                    dirtyFlags |= 0x10000000000L;
            }
        }
        else {
            singleReminder = false;
        }
        // RENTING is read when either the panel chain (0x10000000000000) or the blur chain
        // (0x10000000000) is still false, refreshing all three RENTING marker pairs.
        if((dirtyFlags & 0x10010000000000L) != 0) {

                // read TVodNotificationType == NotificationTVodType.RENTING
                isRenting = TVodNotificationType == com.my.app.fragment.notificationTVod.NotificationTVodType.RENTING;
            if((dirtyFlags & 0x10000000000000L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x2108L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x2520L) != 0) {
                if(isRenting) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
        }

        // read !(ExistPaymentResult)
        notExistPaymentResult = (dirtyFlags & 0x800000000000L) != 0 && !ViewDataBinding.safeUnbox(existPaymentResult);

        // The blur image is visible when the blur chain or RENTING holds. For example, REMINDER
        // with isSingleReminder true gives VISIBLE, REMINDER with it false gives GONE, and HEADUP
        // gives VISIBLE.
        if((dirtyFlags & 0x2380L) != 0) {
            boolean blurVisible = singleReminder || isRenting;
            if(blurVisible) {
                    dirtyFlags |= 0x200000000L;
            }
            else {
                    dirtyFlags |= 0x100000000L;
            }
            imgTvodImageBlurVisibility = (blurVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // the reminder list is only shown for a multi reminder without payment result
        llReminderContainerVisibility = ((dirtyFlags & 0x21a0L) != 0 && (multiReminder ? !notExistPaymentResult : true))
                ? (android.view.View.GONE) : (android.view.View.VISIBLE);

        // isLoading is unboxed only when RENTING was true for the panel chain (0x80000) or the
        // progress bar (0x8000000). For the panel, a rental counts while it is not loading.
        if((dirtyFlags & 0x8080000L) != 0) {
                // read safeUnbox(isLoading)
                loading = ViewDataBinding.safeUnbox(isLoading);
            if((dirtyFlags & 0x80000L) != 0) {
                    showsOnboarding = !loading;
            }
        }
        // A rental counts as valid only when contentData is non-null and reports it. This is read
        // only when RENTING was true for the limit-date and back-view check.
        if((dirtyFlags & 0x80000000L) != 0 && contentData != null) {
                // read ContentData.isValidRentedTVodContent()
                validRentedTVodContent = contentData.isValidRentedTVodContent();
        }
        // The rental-not-loading term applies only when the panel chain reached RENTING and found
        // it true.
        if((dirtyFlags & 0x10000000000000L) == 0 || !isRenting) {
            showsOnboarding = false;
        }
        // The progress bar shows only for RENTING with isLoading true. For example, RENTING with a
        // null isLoading gives GONE.
        if((dirtyFlags & 0x2108L) != 0) {
            if(!isRenting) {
                loading = false;
            }
            if(loading) {
                    dirtyFlags |= 0x200000000000000L;
            }
            else {
                    dirtyFlags |= 0x100000000000000L;
            }
            pbLoadingVisibility = (loading) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The limit-date label is GONE for RENTING with valid rented content and VISIBLE
        // otherwise. It is computed under 0x2520 but applied only under 0x2500, so a change to
        // existPaymentResult alone leaves the label as it was.
        if((dirtyFlags & 0x2520L) != 0) {
            if(!isRenting) {
                validRentedTVodContent = false;
            }
            if(validRentedTVodContent) {
                    dirtyFlags |= 0x800000000000000L;
            }
            else {
                    dirtyFlags |= 0x400000000000000L;
            }
            if((dirtyFlags & 0x2500L) != 0) {
                txtTvodLimitDateLabelVisibility = (validRentedTVodContent) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }
        else {
            validRentedTVodContent = false;
        }
        // Final panel condition: onboardingOrSingleReminder || (RENTING && !loading). Marker
        // 0x2000000 on true asks for the payment-result flag.
        if((dirtyFlags & 0x21a8L) != 0) {
            if(onboardingOrSingleReminder) {
                showsOnboarding = true;
            }
            if(showsOnboarding) {
                    dirtyFlags |= 0x2000000L;
            }
            else {
                    dirtyFlags |= 0x1000000L;
            }
        }
        else {
            showsOnboarding = false;
        }
        // !existPaymentResult is read when the panel is a candidate or a valid rental needs the
        // back view. A null flag yields true here.
        if((dirtyFlags & 0x800000002000000L) != 0) {
                // read !(ExistPaymentResult)
                notExistPaymentResult = !ViewDataBinding.safeUnbox(existPaymentResult);
        }
        // The panel is visible only when its type condition holds and there is no payment result.
        // For example, EXIT with existPaymentResult true gives GONE, and EXIT with it null gives
        // VISIBLE.
        if((dirtyFlags & 0x21a8L) != 0) {
            boolean onboardingVisible = showsOnboarding && notExistPaymentResult;
            if(onboardingVisible) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            clOnboardingVisibility = (onboardingVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The back view keeps the 0 default, View.VISIBLE, only for a valid rental with no payment
        // result; every other case under this mask sets GONE. For example, RENTING with valid
        // content and existPaymentResult false gives VISIBLE, and RENTING with invalid content
        // gives GONE.
        if((dirtyFlags & 0x2520L) != 0) {
            if(!validRentedTVodContent) {
                notExistPaymentResult = false;
            }
            if(notExistPaymentResult) {
                    dirtyFlags |= 0x20000000L;
            }
            else {
                    dirtyFlags |= 0x10000000L;
            }
            if(!notExistPaymentResult) {
                iBackViewVisibility = android.view.View.GONE;
            }
        }
        // Views are written from here on, each under the mask of the inputs its value used. The
        // reminder controller and label adapters depend only on reminderNotificationInfo.
        if ((dirtyFlags & 0x2010L) != 0) {
            BindingNotificationTVodUtils.setReminderNotificationController(this.btnCancel, reminderNotificationInfo);
            BindingNotificationTVodUtils.setReminderNotificationController(this.btnPositive, reminderNotificationInfo);
            BindingNotificationTVodUtils.setReminderNotificationController(this.llReminderController, reminderNotificationInfo);
            BindingNotificationTVodUtils.setReminderNotificationLabel(this.txtFirstLabel, reminderNotificationInfo);
            BindingNotificationTVodUtils.setReminderNotificationLabel(this.txtSecondLabel, reminderNotificationInfo);
        }
        // The three action buttons share one adapter and its three inputs, so a change to type,
        // info or content rebinds all three.
        if ((dirtyFlags & 0x2700L) != 0) {
            BindingNotificationTVodUtils.setTryNowButton(this.btnOnboardingCancel, TVodNotificationType, TVodInfo, contentData);
            BindingNotificationTVodUtils.setTryNowButton(this.btnPreOrder, TVodNotificationType, TVodInfo, contentData);
            BindingNotificationTVodUtils.setTryNowButton(this.btnTryNow, TVodNotificationType, TVodInfo, contentData);
        }
        if ((dirtyFlags & 0x21a8L) != 0) {
            this.clOnboarding.setVisibility(clOnboardingVisibility);
        }
        // Setting visibility on the include's root shows or hides the whole back-view layout at
        // once.
        if ((dirtyFlags & 0x2520L) != 0) {
            this.iBackView.getRoot().setVisibility(iBackViewVisibility);
        }

        if ((dirtyFlags & 0x2300L) != 0) {
            this.imgTvodImage.setScaleType(imgTvodImageScaleType);
        }
        // Image and onboarding title read five inputs each, so a change to any of
        // singleReminderData, type, TVodInfo, contentData or preOrderReminderInfo reloads both.
        if ((dirtyFlags & 0x2f40L) != 0) {
            BindingNotificationTVodUtils.setNotificationImage(this.imgTvodImage, TVodNotificationType, TVodInfo, contentData, singleReminderData, preOrderReminderInfo);
            BindingNotificationTVodUtils.loadTVodNotificationTitle(this.txtOnboardingTitle, TVodNotificationType, TVodInfo, singleReminderData, contentData, preOrderReminderInfo);
        }
        if ((dirtyFlags & 0x2380L) != 0) {
            this.imgTvodImageBlur.setVisibility(imgTvodImageBlurVisibility);
        }
        // The payment values are only handed to the included binding here; it applies them when
        // executeBindingsOn runs at the end of this pass.
        if ((dirtyFlags & 0x2020L) != 0) {
            this.layoutPaymentResult.setExistPaymentResult(existPaymentResult);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            this.layoutPaymentResult.setPaymentResult(paymentResult);
        }
        if ((dirtyFlags & 0x21a0L) != 0) {
            this.llReminderContainer.setVisibility(llReminderContainerVisibility);
        }
        if ((dirtyFlags & 0x2108L) != 0) {
            this.pbLoading.setVisibility(pbLoadingVisibility);
        }
        // The title is rebuilt when either the user name or the reminder info changes.
        if ((dirtyFlags & 0x2014L) != 0) {
            BindingNotificationTVodUtils.setReminderNotificationTitle(this.txtTitle, userName, reminderNotificationInfo);
        }
        // The limit-date label gets its visibility first, then the renting adapter. The
        // order-benefit text uses the same adapter with the same inputs.
        if ((dirtyFlags & 0x2500L) != 0) {
            this.txtTvodLimitDateLabel.setVisibility(txtTvodLimitDateLabelVisibility);
            BindingNotificationTVodUtils.setStatedRentingTVod(this.txtTvodLimitDateLabel, TVodNotificationType, contentData);
            BindingNotificationTVodUtils.setStatedRentingTVod(this.txtTvodOrderBenefit, TVodNotificationType, contentData);
        }
        if ((dirtyFlags & 0x2100L) != 0) {
            this.txtTvodMaxDateLabel.setVisibility(txtTvodMaxDateLabelVisibility);
        }
        // The max-date text depends only on contentData, so a type change alone updates the
        // label's visibility but not its text.
        if ((dirtyFlags & 0x2400L) != 0) {
            BindingNotificationTVodUtils.setRentedTVod(this.txtTvodMaxDateLabel, contentData);
        }
        // The includes run last so that values forwarded above are applied in this same pass.
        executeBindingsOn(layoutPaymentResult);
        executeBindingsOn(iBackView);
    }
    // dirty flag: low bits mark changed variables, higher bits mark expression branches to re-evaluate
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Overflow word for branch markers, pairing false/true results: ONBOARDING for the blur
     * (0x1/0x2), HEADUP-or-RENTING (0x10/0x20), REMINDER (0x40/0x80) and the blur type
     * (0x400/0x800). It starts as all ones, and invalidateAll in the constructor zeroes it.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
