/*
 * Binds one menu item to a menu button row: the item's name goes into the text view, and the
 * red-dot image is shown only when the item's id equals "id_promotion". Setting the item or
 * calling invalidateAll sets a bit in mDirtyFlags under a lock and asks for a rebind.
 * executeBindings later takes and clears those bits in one locked step. If either of the low two
 * bits was set, it reads the item and pushes both view values.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonItemMenuBindingImpl extends ButtonItemMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * mapBindings fills three slots: 0 is the root layout, 1 the name text and 2 the red-dot
     * image. No view is looked up by id, so both lookup tables stay null.
     */
    public ButtonItemMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonItemMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.buttonItemMenu.setTag(null);
        this.imgRedDot.setTag(null);
        this.menuName.setTag(null);
        setRootTag(root);
        // Leaves a full rebind pending, so the views are filled on the first pass even if no item
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending item bit 0x1 is replaced by 0x2, which
                // executeBindings handles the same way.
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
        // Id 22 is the property id that setMenuItem reports. A value of another type under that id
        // throws ClassCastException at the cast, and any other id changes nothing and returns
        // false.
        if (22 == variableId) {
            setMenuItem((com.my.app.model.menu.MenuResponseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuItem(@Nullable com.my.app.model.menu.MenuResponseItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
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
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets a fresh bit and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.my.app.model.menu.MenuResponseItem menuItem = mMenuItem;
        java.lang.String menuItemName = null;
        java.lang.String menuItemId = null;
        boolean menuItemIdIdPromotion = false;
        int redDotVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, the name and id stay null, and "id_promotion".equals(null) is
                // false, so the dot is hidden and the text is set to null.
                if (menuItem != null) {
                    // read menuItem.name
                    menuItemName = menuItem.getName();
                    // read menuItem.id
                    menuItemId = menuItem.getId();
                }


                // read menuItem.id == "id_promotion"
                menuItemIdIdPromotion = "id_promotion".equals(menuItemId);
            if((dirtyFlags & 0x3L) != 0) {
                if(menuItemIdIdPromotion) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read menuItem.id == "id_promotion" ? View.VISIBLE : View.GONE
                redDotVisibility = ((menuItemIdIdPromotion) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.imgRedDot.setVisibility(redDotVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuName, menuItemName);
        }
    }
    // dirty flag: 0x1 menuItem changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
