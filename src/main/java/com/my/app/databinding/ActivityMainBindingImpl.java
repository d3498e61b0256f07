/*
 * Binds the main activity layout to its variables by tracking which inputs changed in a bit mask
 * and applying only the affected view updates on the next rebind. Setters store a value, set its
 * bit in mDirtyFlags and request a rebind. LiveData inputs are also registered, so their changes
 * arrive through onFieldChange, which sets the same bits. executeBindings takes and clears the
 * mask, derives menu visibilities and list padding from the visibility LiveData and the menu item
 * values, and pushes the results into views and into eight included bindings. Invalidation,
 * pending checks, the lifecycle owner and execution are each forwarded to all eight, and the
 * static tables must match the slot numbering the constructor reads by index.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.my.app.R;
import com.my.app.model.menu.MenuResponseItem;

import kotlin.Pair;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * Describes, per host view slot, which layouts are included inside it and which binding slots
     * their bindings occupy; it is read by mapBindings in the public constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 31 is the total number of binding slots, the same count passed to mapBindings, so every
        // slot index used in this class must stay below it.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // The view in slot 1 includes two layouts whose bindings land in slots 9 and 10; the three
        // arrays are parallel, so entry i of each describes the same include.
        sIncludes.setIncludes(1, 
            new String[] {"layout_content_info_main_view", "include_back_view"},
            new int[] {9, 10},
            new int[] {R.layout.layout_content_info_main_view, R.layout.include_back_view});
        // Slot 2's view includes the player layout, whose binding takes slot 8 and is later kept
        // in mboundView2.
        sIncludes.setIncludes(2, 
            new String[] {"fragment_player_vod"},
            new int[] {8},
            new int[] {R.layout.fragment_player_vod});
        // Slot 5 holds five includes of the same menu button layout, one binding each in slots 11
        // to 15, so the constructor can tell them apart only by slot number.
        sIncludes.setIncludes(5, 
            new String[] {"button_item_menu", "button_item_menu", "button_item_menu", "button_item_menu", "button_item_menu"},
            new int[] {11, 12, 13, 14, 15},
            new int[] {R.layout.button_item_menu, R.layout.button_item_menu, R.layout.button_item_menu, R.layout.button_item_menu, R.layout.button_item_menu});
        // Maps view resource ids to the binding slots where mapBindings stores those views; slots
        // 7 and 16 to 30 are filled only through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.i_main_loading, 7);
        sViewsWithIds.put(com.my.app.R.id.progress, 16);
        sViewsWithIds.put(com.my.app.R.id.fl_main_other, 17);
        sViewsWithIds.put(com.my.app.R.id.fl_detail, 18);
        sViewsWithIds.put(com.my.app.R.id.ll_title_category, 19);
        sViewsWithIds.put(com.my.app.R.id.tv_title_category, 20);
        sViewsWithIds.put(com.my.app.R.id.fl_main_search, 21);
        sViewsWithIds.put(com.my.app.R.id.llMenu, 22);
        sViewsWithIds.put(R.id.iv_lolo, 23);
        sViewsWithIds.put(com.my.app.R.id.ll_hbo_logo_container, 24);
        sViewsWithIds.put(R.id.img_hbo_logo, 25);
        sViewsWithIds.put(R.id.view, 26);
        sViewsWithIds.put(com.my.app.R.id.fl_live_stream_player, 27);
        sViewsWithIds.put(com.my.app.R.id.llfist, 28);
        sViewsWithIds.put(R.id.iv_first, 29);
        sViewsWithIds.put(com.my.app.R.id.progressBar, 30);
    }
    /**
     * Binding of the included player layout from slot 8; the superclass constructor is not given
     * it, so it is held here and still receives every invalidate, lifecycle, pending and execute
     * call forwarded below.
     */
    private final FragmentPlayerVodBinding mboundView2;

    /**
     * Bit mask of pending changes, guarded by synchronized(this); each setter or observed change
     * owns one bit, and 0x400000 means rebind everything. Starting at -1 marks every bit until the
     * constructor's invalidateAll replaces it with 0x400000.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view hierarchy and fills a 31-slot array using the two static
     * tables, then hands it to the private constructor.
     */
    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The 13 passed to the superclass is the number of locally observed fields, matching local ids
     * 0 to 12 in onFieldChange. The casts are positional arguments, so their order must match the
     * superclass constructor's parameters, and each slot must hold the cast type or a
     * ClassCastException is thrown.
     */
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
            , (com.my.app.databinding.IncludeBackViewBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (com.airbnb.lottie.LottieAnimationView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.my.app.databinding.LayoutContentInfoMainViewBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[28]
            , (com.my.app.databinding.ButtonItemMenuBinding) bindings[15]
            , (com.my.app.databinding.ButtonItemMenuBinding) bindings[11]
            , (com.my.app.databinding.ButtonItemMenuBinding) bindings[13]
            , (com.my.app.databinding.ButtonItemMenuBinding) bindings[14]
            , (com.my.app.databinding.ButtonItemMenuBinding) bindings[12]
            , (com.vlonjatg.progressactivity.ProgressRelativeLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.my.app.customview.MyTextViewBold) bindings[20]
            , (android.widget.TextView) bindings[26]
            );
        // Registers each included binding as a child of this one, so their change notifications
        // can reach this binding.
        setContainedBinding(this.backViewMain);
        // Clears the tags that inflation left on these views, after mapBindings has already used
        // them to locate the views.
        this.clHome.setTag(null);
        this.containerRvMenu.setTag(null);
        this.flCategory.setTag(null);
        this.flMain.setTag(null);
        this.flPlayerVOD.setTag(null);
        setContainedBinding(this.llMetaView);
        // The player binding gets the same child registration as the includes passed to the
        // superclass.
        this.mboundView2 = (com.my.app.databinding.FragmentPlayerVodBinding) bindings[8];
        setContainedBinding(this.mboundView2);
        setContainedBinding(this.menuExitButton);
        setContainedBinding(this.menuPaymentButton);
        setContainedBinding(this.menuPromotionButton);
        setContainedBinding(this.menuSettingButton);
        setContainedBinding(this.menuVoucherButton);
        this.rlMain.setTag(null);
        this.rvMenu.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first full pass, so the views get values even
        // if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs the mask, because bit 0x400000 alone is enough: every mask
        // tested in executeBindings includes it.
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // Each included binding is invalidated too, so a full rebind also refreshes the values
        // inside the included layouts.
        mboundView2.invalidateAll();
        llMetaView.invalidateAll();
        backViewMain.invalidateAll();
        menuPaymentButton.invalidateAll();
        menuVoucherButton.invalidateAll();
        menuPromotionButton.invalidateAll();
        menuSettingButton.invalidateAll();
        menuExitButton.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true if this binding's own mask is non-zero or any of the eight included bindings
     * has work pending; the lock covers only the read of this binding's own mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (llMetaView.hasPendingBindings()) {
            return true;
        }
        if (backViewMain.hasPendingBindings()) {
            return true;
        }
        if (menuPaymentButton.hasPendingBindings()) {
            return true;
        }
        if (menuVoucherButton.hasPendingBindings()) {
            return true;
        }
        if (menuPromotionButton.hasPendingBindings()) {
            return true;
        }
        if (menuSettingButton.hasPendingBindings()) {
            return true;
        }
        if (menuExitButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by generated variable id and returns false for any id this layout does not
     * declare. The casts are unchecked, so a value of the wrong type throws ClassCastException
     * here or later, when it is used.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setMenuPaymentItem((LiveData<MenuResponseItem>) variable);
        }
        else if (25 == variableId) {
            setMenuSettingItem((LiveData<MenuResponseItem>) variable);
        }
        else if (43 == variableId) {
            setUpdatedRibbonItemData((Object) variable);
        }
        else if (8 == variableId) {
            setIsClosePlayVOD((Boolean) variable);
        }
        else if (34 == variableId) {
            // Casting Object to int unboxes an Integer, so passing null for this id throws
            // NullPointerException.
            setRibbonType((int) variable);
        }
        else if (33 == variableId) {
            setRibbonItemData((Object) variable);
        }
        else if (46 == variableId) {
            setVisibilitySettingOrExitMenuItem((LiveData<Boolean>) variable);
        }
        else if (41 == variableId) {
            setTxtDesciption((com.my.app.customview.MyTextViewRegular) variable);
        }
        else if (32 == variableId) {
            setRibbonInfo((Pair<java.lang.Object, java.lang.Integer>) variable);
        }
        else if (24 == variableId) {
            setMenuPromotionItem((LiveData<MenuResponseItem>) variable);
        }
        else if (19 == variableId) {
            setListCategory((java.util.List<com.my.app.model.detailvod.Tag>) variable);
        }
        else if (21 == variableId) {
            setMenuExitItem((LiveData<MenuResponseItem>) variable);
        }
        else if (7 == variableId) {
            setIsBackToUp((Boolean) variable);
        }
        else if (26 == variableId) {
            setMenuVoucherItem((LiveData<MenuResponseItem>) variable);
        }
        else if (17 == variableId) {
            setIsTVodViewShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the observer from the previous LiveData to the new one under local id 0, so later
     * value changes come back through onFieldChange case 0; the LiveData is only observed once a
     * lifecycle owner is set.
     */
    @Override
    public void setMenuPaymentItem(LiveData<MenuResponseItem> MenuPaymentItem) {
        updateLiveDataRegistration(0, (LiveData<?>) MenuPaymentItem);
        this.mMenuPaymentItem = MenuPaymentItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's own property by id, then schedules executeBindings,
        // where bit 0x1 makes the payment button's item and visibility be recomputed.
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setMenuSettingItem(LiveData<MenuResponseItem> MenuSettingItem) {
        updateLiveDataRegistration(1, (LiveData<?>) MenuSettingItem);
        this.mMenuSettingItem = MenuSettingItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Follows the same mark, notify and rebind pattern without LiveData registration; bit 0x2000
     * forwards the value to llMetaView.
     */
    @Override
    public void setUpdatedRibbonItemData(Object UpdatedRibbonItemData) {
        this.mUpdatedRibbonItemData = UpdatedRibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setIsClosePlayVOD(Boolean IsClosePlayVOD) {
        this.mIsClosePlayVOD = IsClosePlayVOD;
    }
    /**
     * Bit 0x8000 makes executeBindings forward the type to llMetaView.
     */
    @Override
    public void setRibbonType(int RibbonType) {
        this.mRibbonType = RibbonType;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * Bit 0x10000 makes executeBindings forward this data to llMetaView.
     */
    @Override
    public void setRibbonItemData(Object RibbonItemData) {
        this.mRibbonItemData = RibbonItemData;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    /**
     * Uses local id 3 and bit 0x8, the bit behind the whole menu visibility block: setting and
     * exit visibility, the list padding and, through showOtherMenuItems, the payment, promotion
     * and voucher buttons.
     */
    @Override
    public void setVisibilitySettingOrExitMenuItem(LiveData<Boolean> VisibilitySettingOrExitMenuItem) {
        updateLiveDataRegistration(3, (LiveData<?>) VisibilitySettingOrExitMenuItem);
        this.mVisibilitySettingOrExitMenuItem = VisibilitySettingOrExitMenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setTxtDesciption(com.my.app.customview.MyTextViewRegular TxtDesciption) {
        this.mTxtDesciption = TxtDesciption;
    }
    /**
     * Bit 0x40000 makes executeBindings pass this pair to the resize helper for both flCategory
     * and flMain.
     */
    @Override
    public void setRibbonInfo(Pair<Object, Integer> RibbonInfo) {
        this.mRibbonInfo = RibbonInfo;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setMenuPromotionItem(LiveData<MenuResponseItem> MenuPromotionItem) {
        updateLiveDataRegistration(5, (LiveData<?>) MenuPromotionItem);
        this.mMenuPromotionItem = MenuPromotionItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setListCategory(java.util.List<com.my.app.model.detailvod.Tag> ListCategory) {
        this.mListCategory = ListCategory;
    }
    /**
     * Local id 8 and bit 0x100 drive only the exit button's item; unlike payment, promotion and
     * voucher, the exit item's value feeds no visibility.
     */
    @Override
    public void setMenuExitItem(LiveData<MenuResponseItem> MenuExitItem) {
        updateLiveDataRegistration(8, (LiveData<?>) MenuExitItem);
        this.mMenuExitItem = MenuExitItem;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Bit 0x100000 forwards the flag to the included back view binding.
     */
    @Override
    public void setIsBackToUp(Boolean IsBackToUp) {
        this.mIsBackToUp = IsBackToUp;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setMenuVoucherItem(LiveData<MenuResponseItem> MenuVoucherItem) {
        updateLiveDataRegistration(10, (LiveData<?>) MenuVoucherItem);
        this.mMenuVoucherItem = MenuVoucherItem;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setIsTVodViewShow(Boolean IsTVodViewShow) {
        this.mIsTVodViewShow = IsTVodViewShow;
    }

    /**
     * Forwarded to every included binding, so LiveData used inside them is observed with the same
     * owner as this binding's own LiveData.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        llMetaView.setLifecycleOwner(lifecycleOwner);
        backViewMain.setLifecycleOwner(lifecycleOwner);
        menuPaymentButton.setLifecycleOwner(lifecycleOwner);
        menuVoucherButton.setLifecycleOwner(lifecycleOwner);
        menuPromotionButton.setLifecycleOwner(lifecycleOwner);
        menuSettingButton.setLifecycleOwner(lifecycleOwner);
        menuExitButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed object reports a change. localFieldId is 0, 1, 3, 5, 8 or 10 for the
     * LiveData registered by the setters, and another id for one of the included bindings; the
     * return value says whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuPaymentItem((LiveData<MenuResponseItem>) object, fieldId);
            case 1 :
                return onChangeMenuSettingItem((LiveData<MenuResponseItem>) object, fieldId);
            case 2 :
                return onChangeLlMetaView((com.my.app.databinding.LayoutContentInfoMainViewBinding) object, fieldId);
            case 3 :
                return onChangeVisibilitySettingOrExitMenuItem((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeMenuPaymentButton((com.my.app.databinding.ButtonItemMenuBinding) object, fieldId);
            case 5 :
                return onChangeMenuPromotionItem((LiveData<MenuResponseItem>) object, fieldId);
            case 6 :
                return onChangeMenuExitButton((com.my.app.databinding.ButtonItemMenuBinding) object, fieldId);
            case 7 :
                return onChangeBackViewMain((com.my.app.databinding.IncludeBackViewBinding) object, fieldId);
            case 8 :
                return onChangeMenuExitItem((LiveData<MenuResponseItem>) object, fieldId);
            case 9 :
                return onChangeMenuSettingButton((com.my.app.databinding.ButtonItemMenuBinding) object, fieldId);
            case 10 :
                return onChangeMenuVoucherItem((LiveData<MenuResponseItem>) object, fieldId);
            case 11 :
                return onChangeMenuPromotionButton((com.my.app.databinding.ButtonItemMenuBinding) object, fieldId);
            case 12 :
                return onChangeMenuVoucherButton((com.my.app.databinding.ButtonItemMenuBinding) object, fieldId);
        }
        // An unknown local id causes no rebind.
        return false;
    }
    private boolean onChangeMenuPaymentItem(LiveData<MenuResponseItem> MenuPaymentItem, int fieldId) {
        // Only field id 0 marks the bit; any other field id on this LiveData returns false, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuSettingItem(LiveData<MenuResponseItem> MenuSettingItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change reported by an included binding sets a bit of its own, here 0x10, which keeps
     * hasPendingBindings true until the next executeBindings clears the mask.
     */
    private boolean onChangeMenuPaymentButton(com.my.app.databinding.ButtonItemMenuBinding MenuPaymentButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilitySettingOrExitMenuItem(LiveData<Boolean> VisibilitySettingOrExitMenuItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuPromotionItem(LiveData<MenuResponseItem> MenuPromotionItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuExitButton(com.my.app.databinding.ButtonItemMenuBinding MenuExitButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackViewMain(com.my.app.databinding.IncludeBackViewBinding BackViewMain, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuExitItem(LiveData<MenuResponseItem> MenuExitItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuSettingButton(com.my.app.databinding.ButtonItemMenuBinding MenuSettingButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuVoucherItem(LiveData<MenuResponseItem> MenuVoucherItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlMetaView(com.my.app.databinding.LayoutContentInfoMainViewBinding LlMetaView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuPromotionButton(com.my.app.databinding.ButtonItemMenuBinding MenuPromotionButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuVoucherButton(com.my.app.databinding.ButtonItemMenuBinding MenuVoucherButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and then clears the mask under the lock, so changes that arrive while views are
        // being updated set fresh bits and lead to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so each value stays the same for the rest of this pass
        // even if a setter runs meanwhile.
        androidx.lifecycle.LiveData<MenuResponseItem> menuPaymentItem = mMenuPaymentItem;
        androidx.lifecycle.LiveData<MenuResponseItem> menuSettingItem = mMenuSettingItem;
        java.lang.Object updatedRibbonItemData = mUpdatedRibbonItemData;
        int ribbonType = mRibbonType;
        java.lang.Object ribbonItemData = mRibbonItemData;
        androidx.lifecycle.LiveData<Boolean> visibilitySettingOrExitMenuItem = mVisibilitySettingOrExitMenuItem;
        Pair<java.lang.Object, java.lang.Integer> ribbonInfo = mRibbonInfo;
        androidx.lifecycle.LiveData<MenuResponseItem> menuPromotionItem = mMenuPromotionItem;
        androidx.lifecycle.LiveData<MenuResponseItem> menuExitItem = mMenuExitItem;
        java.lang.Boolean isBackToUp = mIsBackToUp;
        androidx.lifecycle.LiveData<MenuResponseItem> menuVoucherItem = mMenuVoucherItem;

        MenuResponseItem menuPaymentItemValue;
        boolean hasMenuPaymentItem;
        // 0x400009 covers the payment item bit, the visibility bit or a full rebind;
        // hasMenuPaymentItem is true only when the LiveData exists and currently holds a non-null
        // item.
        if ((dirtyFlags & 0x400009L) != 0) {
            if (menuPaymentItem != null) {
                menuPaymentItemValue = menuPaymentItem.getValue();
            } else {
                menuPaymentItemValue = null;
            }
            hasMenuPaymentItem = menuPaymentItemValue != null;
        } else {
            menuPaymentItemValue = null;
            hasMenuPaymentItem = false;
        }

        MenuResponseItem menuSettingItemValue;
        // A null LiveData or an unset bit yields a null item for the setting button.
        if ((dirtyFlags & 0x400002L) != 0 && menuSettingItem != null) {
            menuSettingItemValue = menuSettingItem.getValue();
        } else {
            menuSettingItemValue = null;
        }

        // Payment, promotion and voucher items are only shown while setting/exit items are hidden
        boolean showOtherMenuItems;
        int menuPaymentVisibility;
        int settingAndExitVisibility;
        float rvMenuPaddingBottom;
        // Entered when visibility or any of the payment, promotion or voucher items changed. Every
        // later visibility block tests a subset of these bits, so showOtherMenuItems is always
        // computed before it is read.
        if ((dirtyFlags & 0x400429L) != 0) {
            // safeUnbox turns a null value, or a missing LiveData, into false, so by default
            // setting and exit stay visible and the other items may show.
            boolean settingOrExitVisible = ViewDataBinding.safeUnbox(visibilitySettingOrExitMenuItem != null
                    ? visibilitySettingOrExitMenuItem.getValue() : null);
            if ((dirtyFlags & 0x400008L) != 0) {
                dirtyFlags |= settingOrExitVisible ? 0x40000000L : 0x20000000L;
            }
            showOtherMenuItems = !settingOrExitVisible;
            if ((dirtyFlags & 0x400008L) != 0) {
                dirtyFlags |= showOtherMenuItems ? 0x1000000L : 0x800000L;
            }
            if ((dirtyFlags & 0x400008L) != 0) {
                // A LiveData holding true gives settingOrExitVisible true, showOtherMenuItems
                // false and dp_50 padding, while false or null gives dp_70. The 0f in the else
                // branch is never applied, because padding is only set under bit 0x8.
                rvMenuPaddingBottom = rvMenu.getResources().getDimension(showOtherMenuItems ? R.dimen.dp_70 : R.dimen.dp_50);
            } else {
                rvMenuPaddingBottom = 0f;
            }
            long paymentFlags = dirtyFlags & 0x400009L;
            if (paymentFlags != 0) {
                // Payment shows only when the other items are allowed and the item exists: with
                // visibility false and a non-null item, true and true give 0 (VISIBLE), while a
                // null item gives 8 (GONE).
                boolean showMenuPayment = ViewDataBinding.safeUnbox(Boolean.valueOf(showOtherMenuItems & hasMenuPaymentItem));
                if (paymentFlags != 0) {
                    dirtyFlags |= showMenuPayment ? 0x4000000L : 0x2000000L;
                }
                menuPaymentVisibility = showMenuPayment ? 0 : 8;
            } else {
                menuPaymentVisibility = 0;
            }
            if ((dirtyFlags & 0x400008L) != 0) {
                // Setting and exit follow the inverse: a LiveData value of true gives 8 (GONE),
                // and false or null gives 0 (VISIBLE).
                settingAndExitVisibility = settingOrExitVisible ? 8 : 0;
            } else {
                settingAndExitVisibility = 0;
            }
        } else {
            menuPaymentVisibility = 0;
            settingAndExitVisibility = 0;
            rvMenuPaddingBottom = 0f;
            showOtherMenuItems = false;
        }

        // Combines the promotion item bit 0x20 with the visibility bit 0x8, so a visibility change
        // re-reads the promotion value as well.
        long promotionFlags = dirtyFlags & 0x400028L;
        MenuResponseItem menuPromotionItemValue;
        int menuPromotionVisibility;
        if (promotionFlags != 0) {
            if (menuPromotionItem != null) {
                menuPromotionItemValue = menuPromotionItem.getValue();
            } else {
                menuPromotionItemValue = null;
            }
            // Same rule as payment: visible only if the other items are allowed and the LiveData
            // holds a non-null item.
            boolean showMenuPromotion = ViewDataBinding.safeUnbox(Boolean.valueOf(showOtherMenuItems & menuPromotionItemValue != null));
            if (promotionFlags != 0) {
                dirtyFlags |= showMenuPromotion ? 0x10000000L : 0x8000000L;
            }
            menuPromotionVisibility = showMenuPromotion ? 0 : 8;
        } else {
            menuPromotionVisibility = 0;
            menuPromotionItemValue = null;
        }

        // The exit value is read only for its own bit or a full rebind, and a null LiveData yields
        // null.
        MenuResponseItem menuExitItemValue = (dirtyFlags & 0x400100L) != 0 && menuExitItem != null
                ? menuExitItem.getValue() : null;

        // Voucher mirrors promotion, pairing its item bit 0x400 with the visibility bit 0x8.
        long voucherFlags = dirtyFlags & 0x400408L;
        MenuResponseItem menuVoucherItemValue;
        int menuVoucherVisibility;
        if (voucherFlags != 0) {
            if (menuVoucherItem != null) {
                menuVoucherItemValue = menuVoucherItem.getValue();
            } else {
                menuVoucherItemValue = null;
            }
            boolean showMenuVoucher = ViewDataBinding.safeUnbox(Boolean.valueOf(showOtherMenuItems & menuVoucherItemValue != null));
            if (voucherFlags != 0) {
                dirtyFlags |= showMenuVoucher ? 0x100000000L : 0x80000000L;
            }
            menuVoucherVisibility = showMenuVoucher ? 0 : 8;
        } else {
            menuVoucherVisibility = 0;
            menuVoucherItemValue = null;
        }

        // Each view update below runs only when one of its input bits or the full-rebind bit is
        // set, so untouched views are not reassigned.
        if ((dirtyFlags & 0x500000L) != 0) {
            this.backViewMain.setIsBackToUp(isBackToUp);
        }
        // Both frames receive the same ribbonInfo pair, which is null if setRibbonInfo was never
        // called.
        if ((dirtyFlags & 0x440000L) != 0) {
            com.my.app.viewmodel.main.MainMetaDataBindingData.resizeMetaDataSize(this.flCategory, ribbonInfo);
            com.my.app.viewmodel.main.MainMetaDataBindingData.resizeMetaDataSize(this.flMain, ribbonInfo);
        }
        // Tests only the full-rebind bit, so these default heights are applied on the first pass
        // and after invalidateAll, never on a single setter's change.
        if ((dirtyFlags & 0x400000L) != 0) {
            com.my.app.viewmodel.main.MainMetaDataBindingData.setDefaultConstraintPercentHeight(this.flCategory, false);
            com.my.app.viewmodel.main.MainMetaDataBindingData.setDefaultConstraintPercentHeight(this.flMain, true);
        }
        if ((dirtyFlags & 0x410000L) != 0) {
            this.llMetaView.setRibbonItemData(ribbonItemData);
        }
        if ((dirtyFlags & 0x408000L) != 0) {
            this.llMetaView.setRibbonType(ribbonType);
        }
        if ((dirtyFlags & 0x402000L) != 0) {
            this.llMetaView.setUpdatedRibbonItemData(updatedRibbonItemData);
        }
        // Setting and exit visibility and the list padding are written together, and only when bit
        // 0x8 or a full rebind is set.
        if (((dirtyFlags & 0x400008L) != 0)) {
            this.menuExitButton.getRoot().setVisibility(settingAndExitVisibility);
            this.menuSettingButton.getRoot().setVisibility(settingAndExitVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.rvMenu, rvMenuPaddingBottom);
        }
        if ((dirtyFlags & 0x400100L) != 0) {
            this.menuExitButton.setMenuItem(menuExitItemValue);
        }
        if ((dirtyFlags & 0x400009L) != 0) {
            this.menuPaymentButton.getRoot().setVisibility(menuPaymentVisibility);
        }
        // The item is pushed on its own bit alone, while the payment visibility above also reacts
        // to bit 0x8, so a visibility change does not reassign the item.
        if ((dirtyFlags & 0x400001L) != 0) {
            this.menuPaymentButton.setMenuItem(menuPaymentItemValue);
        }
        if ((dirtyFlags & 0x400028L) != 0) {
            this.menuPromotionButton.getRoot().setVisibility(menuPromotionVisibility);
        }
        if ((dirtyFlags & 0x400020L) != 0) {
            this.menuPromotionButton.setMenuItem(menuPromotionItemValue);
        }
        if ((dirtyFlags & 0x400002L) != 0) {
            this.menuSettingButton.setMenuItem(menuSettingItemValue);
        }
        if ((dirtyFlags & 0x400408L) != 0) {
            this.menuVoucherButton.getRoot().setVisibility(menuVoucherVisibility);
        }
        if ((dirtyFlags & 0x400400L) != 0) {
            this.menuVoucherButton.setMenuItem(menuVoucherItemValue);
        }
        // The included bindings run their pending updates after this binding has pushed values
        // into them, so they apply this pass's values.
        executeBindingsOn(mboundView2);
        executeBindingsOn(llMetaView);
        executeBindingsOn(backViewMain);
        executeBindingsOn(menuPaymentButton);
        executeBindingsOn(menuVoucherButton);
        executeBindingsOn(menuPromotionButton);
        executeBindingsOn(menuSettingButton);
        executeBindingsOn(menuExitButton);
    }
}
