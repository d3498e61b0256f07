/*
 * Declares typed, non-null references to the views of the TVOD notification dialog layout, along
 * with eleven bindable values that drive it, such as loading state, notification type, reminder
 * data, user name and payment result. The setters are abstract, so a concrete subclass decides how
 * each value is stored and when views refresh, while the getters here just read the protected
 * fields. Static inflate and bind methods are the entry points. Each non-deprecated form passes
 * the library's default component to a deprecated counterpart, which asks ViewDataBinding to
 * create or attach the binding for this one layout resource.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;
import com.my.app.fragment.notificationTVod.NotificationTVodType;
import com.my.app.model.cnwatch.Item;
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse;
import com.my.app.model.tVod.NotificationInfo;
import com.my.app.model.tVod.PersonalTVodInfo;
import com.my.app.model.tVod.PreOrderReminderInfo;
import com.my.app.model.tVod.ReminderNotificationInfo;

/**
 * Abstract so that a concrete binding supplies the setters and the rebinding logic; callers get
 * instances through the static inflate and bind methods below.
 */
public abstract class FragmentDialogNotificationTvodBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOnboardingCancel;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final Button btnPreOrder;

  @NonNull
  public final Button btnTryNow;

  @NonNull
  public final ConstraintLayout clOnboarding;

  @NonNull
  public final FrameLayout flRentingList;

  @NonNull
  public final FrameLayout flSecondList;

  /**
   * This is the binding of an included layout, not a plain view; its inner views are reached
   * through this object.
   */
  @NonNull
  public final IncludeBackViewBinding iBackView;

  @NonNull
  public final ImageView imgTvodImage;

  @NonNull
  public final ImageView imgTvodImageBlur;

  /**
   * This is also an included layout's binding, so its views are reached through it rather than
   * directly from this class.
   */
  @NonNull
  public final LayoutPaymentResultBinding layoutPaymentResult;

  @NonNull
  public final LinearLayout llReminderContainer;

  @NonNull
  public final LinearLayout llReminderController;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView txtFirstLabel;

  @NonNull
  public final TextView txtOnboardingTitle;

  @NonNull
  public final TextView txtSecondLabel;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTvodLimitDateLabel;

  @NonNull
  public final TextView txtTvodMaxDateLabel;

  @NonNull
  public final TextView txtTvodOrderBenefit;

  @Bindable
  protected Boolean mIsLoading;

  @Bindable
  protected NotificationInfo mTVodInfo;

  @Bindable
  protected NotificationTVodType mTVodNotificationType;

  @Bindable
  protected Boolean mIsSingleReminder;

  @Bindable
  protected Item mSingleReminderData;

  @Bindable
  protected ReminderNotificationInfo mReminderNotificationInfo;

  @Bindable
  protected PersonalTVodInfo mContentData;

  @Bindable
  protected PreOrderReminderInfo mPreOrderReminderInfo;

  @Bindable
  protected String mUserName;

  @Bindable
  protected Boolean mExistPaymentResult;

  @Bindable
  protected TVodRetrieveTransactionResponse mPaymentResult;

  /**
   * The view arguments arrive already cast to their types, and _localFieldCount tells the base
   * class how many observable fields the subclass tracks; each argument is kept in the final field
   * of the same name.
   */
  protected FragmentDialogNotificationTvodBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnOnboardingCancel, Button btnPositive,
      Button btnPreOrder, Button btnTryNow, ConstraintLayout clOnboarding, FrameLayout flRentingList,
      FrameLayout flSecondList, IncludeBackViewBinding iBackView, ImageView imgTvodImage,
      ImageView imgTvodImageBlur, LayoutPaymentResultBinding layoutPaymentResult,
      LinearLayout llReminderContainer, LinearLayout llReminderController, ProgressBar pbLoading,
      TextView txtFirstLabel, TextView txtOnboardingTitle, TextView txtSecondLabel,
      TextView txtTitle, TextView txtTvodLimitDateLabel, TextView txtTvodMaxDateLabel,
      TextView txtTvodOrderBenefit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOnboardingCancel = btnOnboardingCancel;
    this.btnPositive = btnPositive;
    this.btnPreOrder = btnPreOrder;
    this.btnTryNow = btnTryNow;
    this.clOnboarding = clOnboarding;
    this.flRentingList = flRentingList;
    this.flSecondList = flSecondList;
    this.iBackView = iBackView;
    this.imgTvodImage = imgTvodImage;
    this.imgTvodImageBlur = imgTvodImageBlur;
    this.layoutPaymentResult = layoutPaymentResult;
    this.llReminderContainer = llReminderContainer;
    this.llReminderController = llReminderController;
    this.pbLoading = pbLoading;
    this.txtFirstLabel = txtFirstLabel;
    this.txtOnboardingTitle = txtOnboardingTitle;
    this.txtSecondLabel = txtSecondLabel;
    this.txtTitle = txtTitle;
    this.txtTvodLimitDateLabel = txtTvodLimitDateLabel;
    this.txtTvodMaxDateLabel = txtTvodMaxDateLabel;
    this.txtTvodOrderBenefit = txtTvodOrderBenefit;
  }

  /**
   * The contract for each abstract setter is to store the value in its protected field, because
   * the getter reads only that field.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setTVodInfo(@Nullable NotificationInfo tVodInfo);

  @Nullable
  public NotificationInfo getTVodInfo() {
    return mTVodInfo;
  }

  public abstract void setTVodNotificationType(@Nullable NotificationTVodType tVodNotificationType);

  @Nullable
  public NotificationTVodType getTVodNotificationType() {
    return mTVodNotificationType;
  }

  public abstract void setIsSingleReminder(@Nullable Boolean isSingleReminder);

  @Nullable
  public Boolean getIsSingleReminder() {
    return mIsSingleReminder;
  }

  /**
   * Item is the model type from the cnwatch package imported above, not a generic element type.
   */
  public abstract void setSingleReminderData(@Nullable Item singleReminderData);

  @Nullable
  public Item getSingleReminderData() {
    return mSingleReminderData;
  }

  public abstract void setReminderNotificationInfo(
      @Nullable ReminderNotificationInfo reminderNotificationInfo);

  @Nullable
  public ReminderNotificationInfo getReminderNotificationInfo() {
    return mReminderNotificationInfo;
  }

  public abstract void setContentData(@Nullable PersonalTVodInfo contentData);

  @Nullable
  public PersonalTVodInfo getContentData() {
    return mContentData;
  }

  public abstract void setPreOrderReminderInfo(
      @Nullable PreOrderReminderInfo preOrderReminderInfo);

  @Nullable
  public PreOrderReminderInfo getPreOrderReminderInfo() {
    return mPreOrderReminderInfo;
  }

  public abstract void setUserName(@Nullable String userName);

  @Nullable
  public String getUserName() {
    return mUserName;
  }

  public abstract void setExistPaymentResult(@Nullable Boolean existPaymentResult);

  @Nullable
  public Boolean getExistPaymentResult() {
    return mExistPaymentResult;
  }

  public abstract void setPaymentResult(@Nullable TVodRetrieveTransactionResponse paymentResult);

  @Nullable
  public TVodRetrieveTransactionResponse getPaymentResult() {
    return mPaymentResult;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself; with true, the views are added to root.
   */
  @NonNull
  public static FragmentDialogNotificationTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogNotificationTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes the result to fragment_dialog_notification_tvod, so the component is the
    // only part that varies between callers.
    return ViewDataBinding.<FragmentDialogNotificationTvodBinding>inflateInternal(inflater, R.layout.fragment_dialog_notification_tvod, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned views get no layout parameters from a parent and are not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDialogNotificationTvodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogNotificationTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogNotificationTvodBinding>inflateInternal(inflater, R.layout.fragment_dialog_notification_tvod, null, false, component);
  }

  /**
   * Use this on a view already inflated from this layout to get its binding without inflating
   * again.
   */
  public static FragmentDialogNotificationTvodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDialogNotificationTvodBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the cast narrows it to this layout's
    // binding type.
    return (FragmentDialogNotificationTvodBinding)bind(component, view, R.layout.fragment_dialog_notification_tvod);
  }
}
