/*
 * Binds the activity_main layout: each final field is a view from that layout, and the fields for
 * included layouts are nested bindings such as the back view, the meta view and five menu buttons.
 * The @Bindable fields hold the layout's variables, such as ribbon data, a category list,
 * visibility flags and LiveData menu items. Their setters are abstract, so a concrete subclass
 * decides how each value reaches the views, and the getters only return the last stored field.
 * Callers get an instance through the static inflate methods, which create the views, or through
 * bind, which attaches to a view tree that already exists.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.my.app.R;
import com.my.app.customview.MyTextViewBold;
import com.my.app.customview.MyTextViewRegular;
import com.my.app.model.detailvod.Tag;
import com.my.app.model.menu.MenuResponseItem;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.List;

import kotlin.Pair;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * A nested binding for an included layout; reach its views through this object rather than
   * through findViewById on the root.
   */
  @NonNull
  public final IncludeBackViewBinding backViewMain;

  @NonNull
  public final ConstraintLayout clHome;

  @NonNull
  public final ConstraintLayout containerRvMenu;

  @NonNull
  public final FrameLayout flCategory;

  @NonNull
  public final FrameLayout flDetail;

  @NonNull
  public final FrameLayout flLiveStreamPlayer;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FrameLayout flMainOther;

  @NonNull
  public final FrameLayout flMainSearch;

  @NonNull
  public final FrameLayout flPlayerVOD;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View iMainLoading;

  @NonNull
  public final ImageView imgHboLogo;

  @NonNull
  public final LottieAnimationView ivFirst;

  @NonNull
  public final ImageView ivLolo;

  @NonNull
  public final LinearLayout llHboLogoContainer;

  @NonNull
  public final RelativeLayout llMenu;

  /**
   * Despite its name, this is a nested binding for an included layout, not a LinearLayout.
   */
  @NonNull
  public final LayoutContentInfoMainViewBinding llMetaView;

  @NonNull
  public final LinearLayout llTitleCategory;

  @NonNull
  public final RelativeLayout llfist;

  /**
   * Each of the five menu buttons is a separate ButtonItemMenuBinding of the same layout. Each is
   * filled through its own setMenuItem, while this binding holds a matching LiveData item for
   * each.
   */
  @NonNull
  public final ButtonItemMenuBinding menuExitButton;

  @NonNull
  public final ButtonItemMenuBinding menuPaymentButton;

  @NonNull
  public final ButtonItemMenuBinding menuPromotionButton;

  @NonNull
  public final ButtonItemMenuBinding menuSettingButton;

  @NonNull
  public final ButtonItemMenuBinding menuVoucherButton;

  @NonNull
  public final ProgressRelativeLayout progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rlMain;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final MyTextViewBold tvTitleCategory;

  /**
   * The field named view is a TextView.
   */
  @NonNull
  public final TextView view;

  @Bindable
  protected Pair<Object, Integer> mRibbonInfo;

  @Bindable
  protected Object mRibbonItemData;

  @Bindable
  protected Object mUpdatedRibbonItemData;

  /**
   * A primitive int, so it reads 0 until set and can never be null, unlike the boxed Boolean
   * variables.
   */
  @Bindable
  protected int mRibbonType;

  @Bindable
  protected List<Tag> mListCategory;

  /**
   * A boxed Boolean, so null is a third state separate from false and must be handled wherever it
   * is unboxed.
   */
  @Bindable
  protected Boolean mIsBackToUp;

  /**
   * This variable holds a view instance passed in from outside, not text.
   */
  @Bindable
  protected MyTextViewRegular mTxtDesciption;

  @Bindable
  protected Boolean mIsClosePlayVOD;

  @Bindable
  protected Boolean mIsTVodViewShow;

  /**
   * These LiveData variables only push updates into the views while the binding has a lifecycle
   * owner set.
   */
  @Bindable
  protected LiveData<Boolean> mVisibilitySettingOrExitMenuItem;

  @Bindable
  protected LiveData<MenuResponseItem> mMenuPaymentItem;

  @Bindable
  protected LiveData<MenuResponseItem> mMenuVoucherItem;

  @Bindable
  protected LiveData<MenuResponseItem> mMenuPromotionItem;

  @Bindable
  protected LiveData<MenuResponseItem> mMenuSettingItem;

  @Bindable
  protected LiveData<MenuResponseItem> mMenuExitItem;

  /**
   * _localFieldCount tells the base class how many observable variables to track. All view
   * arguments are marked non-null, so every id must exist in the layout.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeBackViewBinding backViewMain, ConstraintLayout clHome,
      ConstraintLayout containerRvMenu, FrameLayout flCategory, FrameLayout flDetail,
      FrameLayout flLiveStreamPlayer, FrameLayout flMain, FrameLayout flMainOther,
      FrameLayout flMainSearch, FrameLayout flPlayerVOD, View iMainLoading, ImageView imgHboLogo,
      LottieAnimationView ivFirst, ImageView ivLolo, LinearLayout llHboLogoContainer,
      RelativeLayout llMenu, LayoutContentInfoMainViewBinding llMetaView,
      LinearLayout llTitleCategory, RelativeLayout llfist, ButtonItemMenuBinding menuExitButton,
      ButtonItemMenuBinding menuPaymentButton, ButtonItemMenuBinding menuPromotionButton,
      ButtonItemMenuBinding menuSettingButton, ButtonItemMenuBinding menuVoucherButton,
      ProgressRelativeLayout progress, ProgressBar progressBar, ConstraintLayout rlMain,
      RecyclerView rvMenu, MyTextViewBold tvTitleCategory, TextView view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backViewMain = backViewMain;
    this.clHome = clHome;
    this.containerRvMenu = containerRvMenu;
    this.flCategory = flCategory;
    this.flDetail = flDetail;
    this.flLiveStreamPlayer = flLiveStreamPlayer;
    this.flMain = flMain;
    this.flMainOther = flMainOther;
    this.flMainSearch = flMainSearch;
    this.flPlayerVOD = flPlayerVOD;
    this.iMainLoading = iMainLoading;
    this.imgHboLogo = imgHboLogo;
    this.ivFirst = ivFirst;
    this.ivLolo = ivLolo;
    this.llHboLogoContainer = llHboLogoContainer;
    this.llMenu = llMenu;
    this.llMetaView = llMetaView;
    this.llTitleCategory = llTitleCategory;
    this.llfist = llfist;
    this.menuExitButton = menuExitButton;
    this.menuPaymentButton = menuPaymentButton;
    this.menuPromotionButton = menuPromotionButton;
    this.menuSettingButton = menuSettingButton;
    this.menuVoucherButton = menuVoucherButton;
    this.progress = progress;
    this.progressBar = progressBar;
    this.rlMain = rlMain;
    this.rvMenu = rvMenu;
    this.tvTitleCategory = tvTitleCategory;
    this.view = view;
  }

  public abstract void setIsBackToUp(@Nullable Boolean isBackToUp);

  @Nullable
  public Pair<Object, Integer> getRibbonInfo() {
    return mRibbonInfo;
  }

  public abstract void setRibbonInfo(@Nullable Pair<Object, Integer> ribbonInfo);

  @Nullable
  public Object getRibbonItemData() {
    return mRibbonItemData;
  }

  public abstract void setRibbonItemData(@Nullable Object ribbonItemData);

  @Nullable
  public Object getUpdatedRibbonItemData() {
    return mUpdatedRibbonItemData;
  }

  public abstract void setUpdatedRibbonItemData(@Nullable Object updatedRibbonItemData);

  /**
   * Returns 0 until setRibbonType is called.
   */
  public int getRibbonType() {
    return mRibbonType;
  }

  public abstract void setRibbonType(int ribbonType);

  @Nullable
  public List<Tag> getListCategory() {
    return mListCategory;
  }

  public abstract void setListCategory(@Nullable List<Tag> listCategory);

  @Nullable
  public Boolean getIsBackToUp() {
    return mIsBackToUp;
  }

  @Nullable
  public MyTextViewRegular getTxtDesciption() {
    return mTxtDesciption;
  }

  public abstract void setTxtDesciption(@Nullable MyTextViewRegular txtDesciption);

  @Nullable
  public Boolean getIsClosePlayVOD() {
    return mIsClosePlayVOD;
  }

  public abstract void setIsClosePlayVOD(@Nullable Boolean isClosePlayVOD);

  @Nullable
  public Boolean getIsTVodViewShow() {
    return mIsTVodViewShow;
  }

  public abstract void setIsTVodViewShow(@Nullable Boolean isTVodViewShow);

  @Nullable
  public LiveData<Boolean> getVisibilitySettingOrExitMenuItem() {
    return mVisibilitySettingOrExitMenuItem;
  }

  public abstract void setVisibilitySettingOrExitMenuItem(
      @Nullable LiveData<Boolean> visibilitySettingOrExitMenuItem);

  @Nullable
  public LiveData<MenuResponseItem> getMenuPaymentItem() {
    return mMenuPaymentItem;
  }

  public abstract void setMenuPaymentItem(@Nullable LiveData<MenuResponseItem> menuPaymentItem);

  @Nullable
  public LiveData<MenuResponseItem> getMenuVoucherItem() {
    return mMenuVoucherItem;
  }

  public abstract void setMenuVoucherItem(@Nullable LiveData<MenuResponseItem> menuVoucherItem);

  @Nullable
  public LiveData<MenuResponseItem> getMenuPromotionItem() {
    return mMenuPromotionItem;
  }

  public abstract void setMenuPromotionItem(
      @Nullable LiveData<MenuResponseItem> menuPromotionItem);

  @Nullable
  public LiveData<MenuResponseItem> getMenuSettingItem() {
    return mMenuSettingItem;
  }

  public abstract void setMenuSettingItem(@Nullable LiveData<MenuResponseItem> menuSettingItem);

  @Nullable
  public LiveData<MenuResponseItem> getMenuExitItem() {
    return mMenuExitItem;
  }

  public abstract void setMenuExitItem(@Nullable LiveData<MenuResponseItem> menuExitItem);

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads that take a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root supplies layout params but the
    // inflated view is not added to it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so layout_ attributes on the layout's root element cannot be turned
    // into layout params until the view is added somewhere.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    // For a view tree that has already been inflated from activity_main, such as one set as the
    // content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast presumes the view came from activity_main; the layout id passed selects which
    // binding class is built.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
