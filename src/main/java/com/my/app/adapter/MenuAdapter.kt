/*
 * Drives a collapsible side menu shown in a RecyclerView. The constructor and swapData filter a
 * MenuResponse into items, and onBindViewHolder styles each row by its icon_text, id and slug. Two
 * shared fields steer every bind and focus change: isClose picks the collapsed or expanded layout
 * and animation direction, and posSelect marks the selected row that gets the vLeft indicator. Row
 * listeners update posSelect and focusedPosition, report tracking through SegmentManager, and pass
 * clicks, D-pad right and down-on-the-last-row to MenuHolder.CallBack. Query methods at the end
 * read the current selection so callers can tell which kind of screen is selected.
 */
package com.my.app.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.profile.ProfileDetailAccountResponse

/**
 * Keeps both the unfiltered menuResponse and the filtered items. Index-based queries differ in
 * which of the two lists they read, so one index can name different entries in each. When context
 * is null, resource lookups fall back to fixed numbers or are skipped.
 */
class MenuAdapter(
    private val context: Context?, private var menuResponse: MenuResponse,
    private val callBack: MenuHolder.CallBack, private val recyclerView: RecyclerView,
    private var profileSelected: ProfileDetailAccountResponse?
) : RecyclerView.Adapter<MenuHolder>() {
    /**
     * Index into items of the selected row, 3 before any click. It decides which row shows the
     * vLeft indicator and which VIP icon is used. Clicks update it, except on setting and exit
     * slugs. The getters that read menuResponse use the same number as an index into the
     * unfiltered list.
     */
    var posSelect = 3
    /**
     * Row to give focus while the menu is expanded; -1 means no row. It is set by setFocusPosition
     * and by clicks, and read by handleFocusHiddenItemSelected during bind.
     */
    var focusedPosition = -1
    /**
     * True while the menu is collapsed. Every bind and focus change reads it to choose layout,
     * visibility and animation direction. Rows already on screen only follow a change once they
     * are rebound or their focus changes.
     */
    var isClose = true
    /**
     * Set to true when a vtv, runningman or rapviet row is bound; nothing in this class sets it
     * back. It raises the side-name left padding of slug rows in checkIdToShowItemName from 45 to
     * 50 pixels, so the result depends on whether such a row was bound earlier.
     */
    var hasRV = false

    /**
     * Filtered rows backing the adapter; adapter positions and getItemCount refer to this list.
     * Because it is a read-only List held in a var, each += builds a new list and reassigns it.
     */
    var items: List<MenuResponseItem> = ArrayList()
    /**
     * Ids left out of items by the constructor and swapData. They stay in menuResponse, so
     * getMenuById and getPositionById can still find them.
     */
    val idMenuItems = arrayOf(PAYMENT_SLUG, VOUCHER_SLUG, SETTING_SLUG, EXIT_SLUG, PROMOTION_ID)
    /**
     * Only stores the index. No row is rebound, so the indicator moves only after the caller
     * notifies the adapter.
     */
    fun setPositionSelected(posSelect: Int) {
        this.posSelect = posSelect
    }

    // Items whose id is listed in idMenuItems are left out of the shown list
    init {
        // Example: ids home, id_setting, vip give items home, vip, while menuResponse keeps all
        // three. After a skipped entry, the same index points at different entries in the two
        // lists.
        for (menuResponseItem in menuResponse) {
            var skip = false
            for (idMenu in idMenuItems) {
                if (idMenu == menuResponseItem.id) {
                    skip = true
                    break
                }
            }
            if (!skip)
                items += menuResponseItem
        }
    }

    /**
     * Replaces the menu and the selected profile. A null menu keeps the current items and
     * menuResponse, but the profile still changes and every row is rebound. Filtering fills a
     * local list first, so items changes in one assignment. posSelect and focusedPosition are kept
     * and may then point at a different entry of the new list.
     */
    fun swapData(menuResponse: MenuResponse?, profileSelected: ProfileDetailAccountResponse?) {
        this.profileSelected = profileSelected

        if (menuResponse != null) {
            this.menuResponse = menuResponse
            var tempItems: List<MenuResponseItem> = emptyList()
            for (menuResponseItem in menuResponse) {
                var skip = false
                for (idMenu in idMenuItems) {
                    if (idMenu == menuResponseItem.id) {
                        skip = true
                        break
                    }
                }
                if (!skip)
                    tempItems += menuResponseItem
            }
            items = tempItems
        }
        notifyDataSetChanged()
    }

    /**
     * Stores the new profile. If there is any row, row 0 is reported as removed and inserted, so
     * RecyclerView rebinds that row alone. Other rows keep their profile-dependent state until
     * they are rebound.
     */
    fun setProfileSelected(profileSelected: ProfileDetailAccountResponse?) {
        this.profileSelected = profileSelected
        if (this.itemCount > 0) {
            notifyItemRemoved(0)
            notifyItemInserted(0)
        }
    }

    /**
     * Returns the selected item paired with its index in items, or null when posSelect is outside
     * 0 until itemCount. Example: with five items and posSelect 3 it gives items[3] to 3; with
     * posSelect 7 it gives null.
     */
    fun getMenuItem(): Pair<MenuResponseItem, Int>? {
        val count = itemCount
        return if ((posSelect >= 0) && (posSelect < count))
            items[posSelect] to posSelect
        else
            null
    }

    /**
     * Property form of getMenuItem. JvmName renames the getter because its default JVM name,
     * getMenuItem, would clash with the function above.
     */
    val menuItem: Pair<MenuResponseItem, Int>?
        @JvmName("menuItemValue") get() = getMenuItem()

    /**
     * Asks the callback to close the menu with the current selection, the same call the D-pad
     * right key makes.
     */
    fun requestPositionTrackingFocus() {
        callBack.closeMenu(posSelect)
    }

    /**
     * Every row uses the same holder type; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        return MenuHolder(layoutInflater, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Decides which of the two name views shows for a row, based on its slug. For the promotion,
     * voucher, setting, exit and payment slugs only the side name can show. When collapsed it is
     * hidden with no padding. When expanded it is shown with left padding 50 (if hasRV) or 45,
     * fading in from 0.2 and sliding from -50 over 200 ms. Other slugs reset the padding and show
     * the side name when expanded or the below-icon name when collapsed. Called last in
     * onBindViewHolder, so it overrides earlier visibility settings.
     */
    private fun checkIdToShowItemName(id: String, menuNameBelowIcon: View, menuName: View) {
        when (id) {
            PROMOTION_ID, VOUCHER_SLUG, SETTING_SLUG, EXIT_SLUG, PAYMENT_SLUG -> {
                if (isClose) {
                    menuName.visibility = View.GONE
                    menuName.setPadding(0, 0, 0, 0)
                } else {
                    menuName.visibility = View.VISIBLE
                    if(hasRV){
                        menuName.setPadding(50, 0, 0, 0)
                    }
                    else{
                        menuName.setPadding(45, 0, 0, 0)
                    }
                    ObjectAnimator.ofFloat(menuName, "alpha", 0.2f, 1f)
                        .setDuration(200).start()
                    ObjectAnimator.ofFloat(menuName, "translationX", -50f, 0f)
                        .setDuration(200).start()
                }
                menuNameBelowIcon.visibility = View.GONE
            }
            else -> {
                menuName.setPadding(0, 0, 0, 0)
                if (isClose) {
                    menuName.visibility = View.GONE
                    menuNameBelowIcon.visibility = View.VISIBLE
                } else {
                    menuName.visibility = View.VISIBLE
                    menuNameBelowIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Expand animation, run as one 200 ms AnimatorSet. The side name and switchProfile fade in
     * from 0.2 and slide from -50 to minus menu_name_animation_width. The below-icon name fades
     * out. Icon, avatar, kid badge and border move right by menu_icon_animation_width, and the
     * underline moves right one pixel less and up 2. Without a context the widths fall back to 20
     * and 10.
     */
    private fun animateTheMenuName(
        menuName: View?,
        menuNameBelowIcon: View?,
        icon: View?,
        underLine: View?,
        switchProfile: View?,
        imgAvatar: ImageView?,
        ivKid: ImageView?,
        ivBorder: ImageView?
    ) {
        val pivotX = -50f

        val pivotXWidth = context?.resources?.getDimension(R.dimen.menu_name_animation_width) ?: 20f
        val animatorPivotX = ObjectAnimator.ofFloat(menuName, "translationX", pivotX, -pivotXWidth)
        val animatorMyProfilePivotX = ObjectAnimator.ofFloat(switchProfile, "translationX", pivotX, -pivotXWidth)


        val animateShowMenuName = ObjectAnimator.ofFloat(menuName, "alpha", 0.2f, 1f)
        val animateShowMyProfile = ObjectAnimator.ofFloat(switchProfile, "alpha", 0.2f, 1f)
        val animateHideMenuNameBelowIcon =
            ObjectAnimator.ofFloat(menuNameBelowIcon, "alpha", 1f, 0f)

        val menuIconWidth = context?.resources?.getDimension(R.dimen.menu_icon_animation_width) ?: 10f
        val animateShowIcon = ObjectAnimator.ofFloat(icon, "translationX", 0f, menuIconWidth)
        val animateShowImgAvatar =
            ObjectAnimator.ofFloat(imgAvatar, "translationX", 0f, menuIconWidth)
        val animateShowIvKid = ObjectAnimator.ofFloat(ivKid, "translationX", 0f, menuIconWidth)
        val animateShowIvBorder = ObjectAnimator.ofFloat(ivBorder, "translationX", 0f, menuIconWidth)
        val animateShowLineLeft =
            ObjectAnimator.ofFloat(underLine, "translationX", 0f, (menuIconWidth - 1f))
        val animateShowLineLeftPivotY = ObjectAnimator.ofFloat(underLine, "translationY", 0f, -2f)

        AnimatorSet().apply {
            playTogether(
                animateShowMenuName,
                animateShowMyProfile,
                animateHideMenuNameBelowIcon,
                animatorPivotX,
                animatorMyProfilePivotX,
                animateShowIcon,
                animateShowImgAvatar,
                animateShowIvKid,
                animateShowIvBorder,
                animateShowLineLeft,
                animateShowLineLeftPivotY
            )
        }.setDuration(200).start()

    }


    /**
     * Slides a row's dot past the end of the side name. measure(0, 0) passes unspecified specs, so
     * measuredWidth is the name's natural width even before layout. The dot then moves to that
     * width plus menu_dot_animation_width; a null name counts as 40. Example: a 120 px name and a
     * 30 px dimen give translationX 150 over 150 ms. With a single value, the animation starts
     * from the view's current translationX.
     */
    private fun animateTheMenuItem(view: View, menuName: View?) {
        menuName?.measure(0, 0)

        val pivotXWidth = context?.resources?.getDimension(R.dimen.menu_dot_animation_width) ?: 30f
        val pivotX = (menuName?.measuredWidth ?: 40) * 1f + pivotXWidth
        ObjectAnimator.ofFloat(view, "translationX", pivotX).setDuration(150).start()

    }

    /**
     * Returns the dot to translationX 0 from its current offset over 100 ms.
     */
    private fun reverseTheMenuItem(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f).setDuration(100).start()
    }

    /**
     * Collapse animation. The main 200 ms set fades the side name out and brings the below-icon
     * name from 0.2 to full. It moves the side name from 20 to -50 and returns icon, avatar, kid
     * badge and border from 40 to 0. The underline goes from 39 to 0 across and from -2 down to
     * dp_2 (4 without context). switchProfile runs in a separate set with duration 0, so it is
     * hidden and moved at once instead of fading.
     */
    private fun reverseTheAnimate(
        menuName: View?,
        menuNameBelowIcon: View?,
        icon: View?,
        underLine: View?,
        switchProfile: View?,
        imgAvatar: ImageView?,
        ivKid: AppCompatImageView?,
        ivBorder: ImageView?
    ) {

        val reverseMenuName = ObjectAnimator.ofFloat(menuName, "alpha", 1f, 0f)
        val reverseMenuNameProfile = ObjectAnimator.ofFloat(switchProfile, "alpha", 1f, 0f)
        val reversePivotX = ObjectAnimator.ofFloat(menuName, "translationX", 20f, -50f)
        val reversePivotXProfile = ObjectAnimator.ofFloat(switchProfile, "translationX", 20f, -50f)
        val reverseShowMenuNameBelowIcon =
            ObjectAnimator.ofFloat(menuNameBelowIcon, "alpha", 0.2f, 1f)
        val reverseAnimateShowIcon = ObjectAnimator.ofFloat(icon, "translationX", 40f, 0f)
        val reverseAnimateShowImgAvatar =
            ObjectAnimator.ofFloat(imgAvatar, "translationX", 40f, 0f)
        val reverseAnimateShowIvKid = ObjectAnimator.ofFloat(ivKid, "translationX", 40f, 0f)
        val reverseAnimateShowIvBorder = ObjectAnimator.ofFloat(ivBorder, "translationX", 40f, 0f)

        val reverseHideLineLeft = ObjectAnimator.ofFloat(underLine, "translationX", 39f, 0f)
        val pivotYHeight = context?.resources?.getDimension(R.dimen.dp_2)?.times((1f)) ?: 4f
        val reverseLineLeftPivotY = ObjectAnimator.ofFloat(underLine, "translationY", -2f, pivotYHeight)

        AnimatorSet().apply {
            playTogether(
                reverseMenuName,
                reverseShowMenuNameBelowIcon,
                reversePivotX,
                reverseAnimateShowIcon,
                reverseAnimateShowImgAvatar,
                reverseAnimateShowIvKid,
                reverseAnimateShowIvBorder,
                reverseHideLineLeft,
                reverseLineLeftPivotY
            )
        }.setDuration(200).start()

        AnimatorSet().apply {
            playTogether(
                reverseMenuNameProfile,
                reversePivotXProfile
            )
        }.setDuration(0).start()

    }

    /**
     * Only stores the index. It takes effect when that row is next bound while the menu is
     * expanded.
     */
    fun setFocusPosition(position: Int) {
        focusedPosition = position
    }

    /**
     * Focuses the row at the last index of items. If that row is not laid out,
     * findViewHolderForAdapterPosition returns null and nothing happens.
     */
    fun resetFocusedLastPosition() {
        val viewHolderAtPosition = recyclerView.findViewHolderForAdapterPosition(items.size -1)
        viewHolderAtPosition?.itemView?.requestFocus()
    }

    /**
     * Index of the first entry with this id in menuResponse (the unfiltered list), or -1 when none
     * matches. Example: for home, id_setting, vip the id vip gives 2, although vip is at index 1
     * of items.
     */
    fun getPositionById(id: String): Int {
        var position = -1
        var index = 0
        for (item in menuResponse) {
            if (item.id == id) {
                position = index
                break
            }
            index++
        }
        return position
    }

    /**
     * Searches menuResponse, so excluded entries such as settings can be returned too. The first
     * match wins; null when absent.
     */
    fun getMenuById(id: String): MenuResponseItem? {
        for (item in menuResponse) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    /**
     * Gives focus back to focusedPosition when the menu is expanded. The post defers focus and
     * scroll until after the current bind and layout pass, when the row view is attached and can
     * take focus.
     */
    private fun handleFocusHiddenItemSelected(holder: MenuHolder, position: Int) {
        if(isClose){
            return
        }
        if (focusedPosition == position) {
            recyclerView.post {
                holder.itemView.requestFocus()
                // Cuộn RecyclerView đến vị trí focus
                recyclerView.scrollToPosition(focusedPosition)
            }
        }
    }

    /**
     * Anchors iv_icon2 vertically. Not default: top to menu_name's top, bottom to switch_profile's
     * top with a dp_5 margin. Default: between the parent's top and bottom with a dp_5 bottom
     * margin. The old top and bottom links are cleared first, so no earlier anchor remains.
     */
    private fun setConstraintAvatarCircle(
        constraintSet: ConstraintSet,
        isDefault: Boolean
    ) {
        val margin = context?.resources?.getDimensionPixelSize(R.dimen.dp_5) ?: 0
        constraintSet.apply {
            clear(R.id.iv_icon2, ConstraintSet.TOP)
            clear(R.id.iv_icon2, ConstraintSet.BOTTOM)
            if (isDefault.not()) {
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.TOP,
                    R.id.menu_name,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.BOTTOM,
                    R.id.switch_profile,
                    ConstraintSet.TOP, margin
                )

            } else {
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    margin
                )
            }
        }
    }

    /**
     * Clears the top and bottom links of both iv_icon and iv_icon2, then links one of them. Not
     * default: iv_icon2 goes between menu_name's top and switch_profile's top. Default: iv_icon
     * goes between the parent's top and bottom. The bottom margin is dp_3, or 0 when isVcabMenu is
     * true.
     */
    private fun setConstraintAvatar(
        constraintSet: ConstraintSet,
        isDefault: Boolean, isVcabMenu: Boolean?=null
    ) {
        val margin = context?.resources?.getDimensionPixelSize(R.dimen.dp_3) ?: 0
        val marginInput = if(isVcabMenu == true){
            0
        } else{
            margin
        }
        constraintSet.apply {
            clear(R.id.iv_icon, ConstraintSet.TOP)
            clear(R.id.iv_icon, ConstraintSet.BOTTOM)
            clear(R.id.iv_icon2, ConstraintSet.TOP)
            clear(R.id.iv_icon2, ConstraintSet.BOTTOM)
            if (isDefault.not()) {
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.TOP,
                    R.id.menu_name,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.iv_icon2,
                    ConstraintSet.BOTTOM,
                    R.id.switch_profile,
                    ConstraintSet.TOP, marginInput
                )

            } else {
                connect(
                    R.id.iv_icon,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.iv_icon,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    marginInput
                )
            }
        }
    }

    /**
     * Puts menu_name after iv_icon with a dp_20 gap, its top at the parent's top. Not default:
     * bottom to switch_profile's top with vertical bias 0.5. Default: bottom to the parent's
     * bottom with a dp_5 margin and vertical bias -1. Start, top and bottom are cleared first, so
     * switching between the two layouts leaves no old link.
     */
    private fun setConstraintProfileName(constraintSet: ConstraintSet, isDefault: Boolean) {

        constraintSet.apply {
            clear(R.id.menu_name, ConstraintSet.START)
            clear(R.id.menu_name, ConstraintSet.BOTTOM)
            clear(R.id.menu_name, ConstraintSet.TOP)
            val marginToAvatar =
                context?.resources?.getDimensionPixelSize(R.dimen.dp_20) ?: 0
            val margin =
                context?.resources?.getDimensionPixelSize(R.dimen.dp_5) ?: 0
            if (isDefault.not()) {
                connect(
                    R.id.menu_name,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.menu_name,
                    ConstraintSet.START,
                    R.id.iv_icon,
                    ConstraintSet.END, marginToAvatar
                )
                connect(
                    R.id.menu_name,
                    ConstraintSet.BOTTOM,
                    R.id.switch_profile,
                    ConstraintSet.TOP
                )
                setVerticalBias(
                    R.id.menu_name,
                    0.5f
                )
            } else {
                connect(
                    R.id.menu_name,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    R.id.menu_name,
                    ConstraintSet.START,
                    R.id.iv_icon,
                    ConstraintSet.END, marginToAvatar
                )
                connect(
                    R.id.menu_name,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM, margin
                )

                setVerticalBias(
                    R.id.menu_name,
                    -1f
                )
            }
        }
    }

    /**
     * Copies the row's current constraints, adjusts them and applies them back, so links not
     * touched here stay as the layout defines them. When expanded, only the account row (icon_text
     * equal to ACCOUNT_SLUG) gets the non-default avatar and name layout, and vtvcab gets a zero
     * avatar margin. When collapsed, every row gets the default layout, including iv_icon2's. Runs
     * on each bind and each focus change.
     */
    private fun setupConstraintMenuItem(
        item: MenuResponseItem,
        holder: MenuHolder
    ) {
        val set = ConstraintSet()
        set.clone(holder.menuLayout)
        if (!isClose) {
            setConstraintAvatar(set, item.icon_text != ACCOUNT_SLUG, item.icon_text == VCAB_ICON_TEXT)
            setConstraintProfileName(set, item.icon_text != ACCOUNT_SLUG)
        } else {
            setConstraintAvatar(set, true)
            setConstraintProfileName(set, true)
            setConstraintAvatarCircle(set, true)
        }

        set.applyTo(holder.menuLayout)
    }

    /**
     * Binds a row in a fixed order, where later steps overwrite earlier ones: reset of reused
     * views, constraints and pending focus, icon sizing, styling by icon_text, the vLeft
     * indicator, height and visibility by id, name text, the focus, click and key listeners, then
     * slug-based name visibility and the dot. The listeners capture this bind's position and item.
     */
    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        val item: MenuResponseItem = items[position]

        // Holders are reused for other rows. Icons, border, kid badge and switch line are hidden
        // and the old image cleared, so each branch only has to show what its row needs.
        holder.imageView2.visibility = View.INVISIBLE
        holder.imageView.visibility = View.INVISIBLE
        holder.ivBorder.visibility = View.INVISIBLE
        holder.imageView.setImageDrawable(null)
        holder.switchProfile.visibility = View.GONE
        holder.ivKid.visibility = View.GONE

        setupConstraintMenuItem(item, holder)
        handleFocusHiddenItemSelected(holder, position)

        // The Boolean overload with false resets the main icon to the default height and margins.
        // The String overload only sets the avatar's top margin, which is non-zero just for the
        // account row while expanded with a profile.
        setMenuIconImage(holder.imageView, false)
        setMenuIconImage(holder.imageView2, item.icon_text)
        // These icon texts share one style: the animation for the current state, a tranf tint, the
        // menu_select background, and the unfocused icon from getFocusedMenuIconResource. If that
        // gives null, the menu_select drawable is used as the icon.
        when (item.icon_text) {
            MUSIC_ICON_TEXT, NEW_ICON_TEXT, TENNIS_ICON_TEXT, PODCAST_ICON_TEXT, KID_ICON_TEXT,
            SPORT_ICON_TEXT, READING_ICON_TEXT -> {
                animatedMenu(holder.menuname, holder.menuNameBelowIcon, holder.imageView, holder.itemView,
                    holder.vLeft, item, holder.switchProfile, holder.imageView2, holder.ivKid, holder.ivBorder)
                holder.imageView.setColorFilter(
                    ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                )
                holder.itemView.background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.menu_select
                )
                val icon = item.getFocusedMenuIconResource(false)

                holder.imageView.setImageResource(icon ?: R.drawable.menu_select)
            }

            else -> {
                // The remaining icon texts are matched one by one. Most branches run animatedMenu
                // and set a fixed icon with the whilte tint.
                if (item.icon_text == HOME_ICON_TEXT) {
                    animatedMenu(
                        holder.menuname, holder.menuNameBelowIcon, holder.imageView,
                        holder.itemView, holder.vLeft, item, holder.switchProfile,
                        holder.imageView2, holder.ivKid, holder.ivBorder
                    )
                    holder.imageView.setImageResource(R.drawable.ic_home_menu_new)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                    )
                } else if (item.icon_text == SEARCH_SLUG) {
                    animatedMenu(
                        holder.menuname,
                        holder.menuNameBelowIcon,
                        holder.imageView,
                        holder.itemView,
                        holder.vLeft,
                        item,
                        holder.switchProfile,
                        holder.imageView2,
                        holder.ivKid,
                        holder.ivBorder
                    )
                    holder.imageView.setImageResource(R.drawable.ic_search)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                    )
                } else if (item.icon_text == VIDEO_ICON_TEXT) {
                    animatedMenu(
                        holder.menuname,
                        holder.menuNameBelowIcon,
                        holder.imageView,
                        holder.itemView,
                        holder.vLeft,
                        item,
                        holder.switchProfile,
                        holder.imageView2,
                        holder.ivKid,
                        holder.ivBorder
                    )

                    holder.imageView.setImageResource(R.drawable.ic_video_menu)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                    )
                } else if (item.icon_text == LIVETV_ICON_TEXT) {
                    animatedMenu(
                        holder.menuname,
                        holder.menuNameBelowIcon,
                        holder.imageView,
                        holder.itemView,
                        holder.vLeft,
                        item,
                        holder.switchProfile,
                        holder.imageView2,
                        holder.ivKid,
                        holder.ivBorder
                    )
                    holder.imageView.setImageResource(R.drawable.ic_live_tv_menu)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                    )
                } else if (item.icon_text == ACCOUNT_SLUG) {
                    animatedMenu(
                        holder.menuname,
                        holder.menuNameBelowIcon,
                        holder.imageView,
                        holder.itemView,
                        holder.vLeft,
                        item,
                        holder.switchProfile,
                        holder.imageView2,
                        holder.ivKid,
                        holder.ivBorder
                    )

                    // The account row shows iv_icon2 with a default account icon instead of the
                    // main icon. ivBorder ends this block INVISIBLE and is shown again below only
                    // when a profile is selected.
                    holder.imageView.visibility = View.INVISIBLE
                    holder.imageView2.visibility = View.VISIBLE
                    holder.ivBorder.visibility = View.VISIBLE
                    holder.ivKid.visibility = View.GONE
                    holder.ivBorder.visibility = View.INVISIBLE
                    holder.imageView2.setImageResource(R.drawable.ic_account_circle_32dp)
                    // With a profile, the switch line shows only when expanded, and the avatar
                    // loads through Glide with the default profile drawable as placeholder and on
                    // error. The below-icon name becomes the profile name. Without a profile the
                    // default account icon stays.
                    profileSelected?.let {
                        if (!isClose) {
                            holder.switchProfile.visibility = View.VISIBLE
                        } else {
                            holder.switchProfile.visibility = View.GONE
                        }
                        Glide
                            .with(holder.imageView2)
                            .load(it.avatarUrl)
                            .placeholder(R.drawable.ic_profile_default)
                            .error(R.drawable.ic_profile_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(holder.imageView2)
                        // Kid profiles also get the kid badge; every profile gets the border.
                        if(it.isKid){
                            holder.ivBorder.visibility = View.VISIBLE
                            holder.ivKid.visibility = View.VISIBLE
                        }else{
                            holder.ivBorder.visibility = View.VISIBLE
                        }
                        holder.menuNameBelowIcon.text = it.name
                    }
                }else if (item.icon_text == EXIT_SLUG) {
                    // These slug rows only hide the main icon here. Their height, visibility and
                    // names are settled by the id block and by checkIdToShowItemName.
                    holder.imageView.visibility = View.INVISIBLE
                } else if (item.icon_text == PAYMENT_SLUG) {
                    holder.imageView.visibility = View.INVISIBLE
                } else if (item.icon_text == VOUCHER_SLUG) {
                    holder.imageView.visibility = View.INVISIBLE
                } else if (item.icon_text == PROMOTION_ID) {
                    holder.imageView.visibility = View.INVISIBLE
                } else if ((item.icon_text == SETTING_SLUG)) {
                    holder.imageView.visibility = View.INVISIBLE
                } else if (item.icon_text == VIP_ICON_TEXT) {
                    // VIP runs the expand or collapse animation directly instead of through
                    // animatedMenu. Its name text comes from the name step later in bind, and its
                    // icon depends on whether this row is the selected one.
                    holder.menuNameBelowIcon.visibility = View.VISIBLE
                    holder.menuname.visibility = View.GONE

                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    holder.imageView.visibility = View.VISIBLE
                    if (!isClose) {
                        animateTheMenuName(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    } else {
                        reverseTheAnimate(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    }
                    if (position == posSelect) {
                        holder.imageView.setImageResource(R.drawable.ic_vip_menu_selected)
                    } else {
                        holder.imageView.setImageResource(R.drawable.ic_vip_menu_inactive)
                    }
                } else if (item.icon_text == VTV_ICON_TEXT
                    || item.icon_text == RUNNINGMAN_ICON_TEXT
                    || item.icon_text == RAPVIET_ICON_TEXT
                ) {
                    animatedMenu(
                        holder.menuname,
                        holder.menuNameBelowIcon,
                        holder.imageView,
                        holder.itemView,
                        holder.vLeft,
                        item,
                        holder.switchProfile,
                        holder.imageView2,
                        holder.ivKid,
                        holder.ivBorder
                    )
                    holder.imageView.setImageResource(item.menuIconResource)
                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    // After this row is bound, checkIdToShowItemName uses the wider padding for
                    // every slug row bound afterwards.
                    hasRV = true
                } else if (item.icon_text == NALA_ICON_TEXT) {
                    // nala uses the enlarged icon height. Its bottom margin is
                    // menu_icon_margin_bottom_increase when collapsed and dp_4 when expanded.
                    setMenuIconImage(holder.imageView, true)

                    holder.menuNameBelowIcon.visibility = View.VISIBLE
                    holder.menuname.visibility = View.GONE
                    holder.imageView.setImageResource(R.drawable.ic_nala_menu)
                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    holder.imageView.visibility = View.VISIBLE
                    if (!isClose) {
                        animateTheMenuName(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    } else {
                        reverseTheAnimate(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    }
                }else if (item.icon_text == VCAB_ICON_TEXT) {
                    // vtvcab keeps the default height but gets a dp_4 top margin when expanded.
                    // While expanded, setupConstraintMenuItem has also set its avatar bottom
                    // margin to 0.
                    setMenuIconImage(holder.imageView, isMarginTop = true)

                    holder.menuNameBelowIcon.visibility = View.VISIBLE
                    holder.menuname.visibility = View.GONE
                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    holder.imageView.visibility = View.VISIBLE
                    if (!isClose) {
                        animateTheMenuName(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    } else {
                        reverseTheAnimate(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    }
                    // The animations change only alpha and translation, so setting the image after
                    // them does not change what they move.
                    holder.imageView.setImageResource(item.menuIconResource)
                }  else if (item.icon_text == HBO_ICON_TEXT) {
                    // HBO sets both names to item.name here; the name step later in bind sets the
                    // same text again.
                    holder.menuNameBelowIcon.visibility = View.VISIBLE
                    holder.menuname.visibility = View.GONE

                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    holder.imageView.visibility = View.VISIBLE
                    if (!isClose) {
                        animateTheMenuName(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )

                    } else {
                        reverseTheAnimate(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    }
                    holder.imageView.setImageResource(R.drawable.ic_logo_hbo_go)
                    holder.menuname.text = item.name
                    holder.menuNameBelowIcon.text = item.name
                } else if (item.icon_text == K_PLUS_ICON_TEXT) {
                    // kplus sets its icon here and gets its names from the name step later in
                    // bind.
                    holder.menuNameBelowIcon.visibility = View.VISIBLE
                    holder.menuname.visibility = View.GONE
                    holder.imageView.setImageResource(R.drawable.ic_kplus_menu)
                    holder.itemView.setBackgroundResource(R.drawable.menu_select)
                    holder.imageView.setColorFilter(
                        ContextCompat.getColor(holder.imageView.context, R.color.tranf)
                    )
                    holder.imageView.visibility = View.VISIBLE
                    if (!isClose) {
                        animateTheMenuName(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    } else {
                        reverseTheAnimate(
                            holder.menuname,
                            holder.menuNameBelowIcon,
                            holder.imageView,
                            holder.vLeft,
                            holder.switchProfile,
                            holder.imageView2,
                            holder.ivKid,
                            holder.ivBorder
                        )
                    }
                }else if (item.icon_text == LIVE_STREAM_ICON_TEXT) {
                    // livestream follows the home and search pattern with its own icon and the
                    // whilte tint.
                    animatedMenu(holder.menuname, holder.menuNameBelowIcon, holder.imageView, holder.itemView, holder.vLeft,
                        item, holder.switchProfile, holder.imageView2, holder.ivKid, holder.ivBorder)
                    holder.imageView.setImageResource(R.drawable.ic_live_stream)
                    holder.imageView.setColorFilter(ContextCompat.getColor(holder.imageView.context, R.color.whilte))
                }else {
                    // Any other icon text gets the generic video icon and the menu_select
                    // background. The tint is whilte, or cleared for ACCOUNT_SLUG.
                    animatedMenu(holder.menuname, holder.menuNameBelowIcon, holder.imageView, holder.itemView, holder.vLeft,
                        item, holder.switchProfile, holder.imageView2, holder.ivKid,  holder.ivBorder)
                    if (item.icon_text != ACCOUNT_SLUG) {
                        holder.imageView.setColorFilter(
                                ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                            )
                    }else{
                        holder.imageView.clearColorFilter()
                    }
                    holder.itemView.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.menu_select
                    )
                    holder.imageView.setImageResource(R.drawable.ic_video_menu)
                }
            }
        }

        // Selection indicator: the selected row gets the gradient on vLeft. vLeft shows for every
        // selected row except the account row while expanded; all other rows hide it.
        if (position == posSelect) {
            holder.vLeft.background = ContextCompat.getDrawable(
                holder.vLeft.context,
                R.drawable.gradient_color
            )
            if(item.icon_text != ACCOUNT_SLUG){
                holder.vLeft.setVisibility(View.VISIBLE)
            }
            else{
                if(isClose){
                    holder.vLeft.setVisibility(View.VISIBLE)
                }
                else{
                    holder.vLeft.setVisibility(View.GONE)
                }
            }
        } else {
            holder.vLeft.setVisibility(View.GONE)
        }

        // The outer if has no braces and pairs with the last else. Rows with a null or empty id go
        // to that last else; rows with an id go to the inner if/else on the slug constants.
        if (!item.id.isNullOrEmpty())
            if (item.id == SETTING_SLUG || item.id == EXIT_SLUG || item.id == PAYMENT_SLUG || item.id == VOUCHER_SLUG || item.id == PROMOTION_ID) {
                holder.vLeft.setVisibility(View.GONE)
                // Slug rows are menu_height_temp plus dp_3 high, for example 40 + 3 = 43 px. Their
                // vLeft and icon are hidden, and the side name shows at 12sp.
                var height = holder.itemView.context.resources
                    .getDimensionPixelOffset(R.dimen.menu_height_temp)
                val marginBottom = holder.itemView.context.resources
                    .getDimensionPixelOffset(R.dimen.dp_3)
                height += marginBottom
                holder.itemView.layoutParams.height = height
                // INVISIBLE keeps the row's space when collapsed, so the list does not shift when
                // the menu expands.
                if (!isClose) {
                    holder.itemView.setVisibility(View.VISIBLE)
                } else {
                    holder.itemView.setVisibility(View.INVISIBLE)
                }
                holder.imageView.setVisibility(View.INVISIBLE)
                holder.menuNameBelowIcon.setVisibility(View.GONE)
                holder.menuname.setVisibility(View.VISIBLE)
                holder.menuname.textSize = 12f
            } else {
                // Rows with an ordinary id use menu_height and always show the icon and below-icon
                // name. Later steps still adjust the name views.
                val height =
                    holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.menu_height)
                holder.itemView.layoutParams.height = height
                holder.itemView.setVisibility(View.VISIBLE)
                holder.imageView.setVisibility(View.VISIBLE)
                holder.menuNameBelowIcon.setVisibility(View.VISIBLE)
                holder.menuname.setVisibility(View.GONE)
                holder.menuname.textSize = 12f
            }
        else {
            // Rows without an id take twice menu_height_temp, for example 2 × 40 = 80 px, and stay
            // invisible, so they only add space.
            val height =
                holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.menu_height_temp)
            holder.itemView.layoutParams.height = height * 2
            holder.itemView.setVisibility(View.INVISIBLE)
            holder.imageView.setVisibility(View.GONE)
        }

        // A row named exactly Social is hidden with GONE after its height was set. Every other row
        // gets its name text; the account row instead takes the profile-based text from
        // setNameAccount on the below-icon name.
        if (item.name == "Social") {
            holder.itemView.setVisibility(View.GONE)
        } else {
            if(item.icon_text != ACCOUNT_SLUG){
                holder.menuname.text = item.name
                holder.menuNameBelowIcon.text = item.name
            }else{
                setNameAccount(holder.menuNameBelowIcon, isClose)
            }

        }

        // Runs on every focus change of the row. It reapplies the constraints, hides the border,
        // clears the avatar tint and redoes the avatar margin, then styles the row. The focused
        // look applies only while expanded; when collapsed, even a focused row takes the unfocused
        // branch.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            setupConstraintMenuItem(item, holder)
            holder.ivBorder.visibility = View.INVISIBLE
            holder.imageView2.clearColorFilter()
            setMenuIconImage(holder.imageView2, item.icon_text)
            if (hasFocus && !isClose) {
                context?.let { view.background = ContextCompat.getDrawable(it, R.drawable.menu_select) }
                // While the selected row has focus its indicator is hidden; the unfocused branch
                // shows it again.
                if (position == posSelect) {
                    holder.vLeft.setVisibility(View.GONE)
                }
                when (item.icon_text) {
                    VTV_ICON_TEXT -> {
                        holder.imageView.setImageResource(item.menuIconResource)
                        holder.menuname.setTextColor(view.resources.getColor(R.color.black))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.black))
                    }

                    VIP_ICON_TEXT -> {
                        holder.imageView.setImageResource(R.drawable.ic_vip_menu_focused)
                        holder.menuname.setTextColor(view.resources.getColor(R.color.black))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.black))
                    }

                    RUNNINGMAN_ICON_TEXT -> {
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, true)
                    }

                    RAPVIET_ICON_TEXT -> {
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, true)
                    }

                    VCAB_ICON_TEXT -> {
                        holder.imageView.setImageResource(item.menuIconResource)
                        holder.menuname.setTextColor(view.resources.getColor(R.color.black))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.black))
                    }

                    NALA_ICON_TEXT -> {
                        holder.menuname.setTextColor(view.resources.getColor(R.color.black))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.black))
                    }

                    K_PLUS_ICON_TEXT -> {
                        holder.menuname.setTextColor(view.resources.getColor(R.color.black))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.black))
                    }

                    HBO_ICON_TEXT -> {
                        holder.imageView.setImageResource(R.drawable.ic_logo_hbo_go_selected)
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, true)
                    }

                    else -> {
                        // Default focused style: black texts, then the focused icon from
                        // getFocusedMenuIconResource(true). If there is none, the icon is tinted
                        // black instead. The account row shows the focus border around the avatar
                        // when a profile is set, or tints the avatar text_under otherwise, hides
                        // vLeft, and turns the switch line black.
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, true)
                        val icon = item.getFocusedMenuIconResource(true)
                        if (icon != null) {
                            holder.imageView.setImageResource(icon);
                        } else {
                            if (item.icon_text != ACCOUNT_SLUG) {
                                holder.imageView.setColorFilter(
                                    ContextCompat.getColor(holder.imageView.context, R.color.black)
                                )
                            } else {
                                profileSelected?.let {
                                    holder.ivBorder.visibility = View.VISIBLE
                                    holder.ivBorder.setImageDrawable(
                                        ContextCompat.getDrawable(context!!,R.drawable.border_circle_avatar_focus)
                                    )
                                } ?: kotlin.run {
                                    holder.ivBorder.visibility = View.INVISIBLE
                                    holder.imageView2.setColorFilter(
                                        ContextCompat.getColor(holder.imageView.context, R.color.text_under)
                                    )
                                }
                                holder.vLeft.setVisibility(View.GONE)
                                holder.switchProfile.setTextColor(view.resources.getColor(R.color.black))
                            }
                        }

                    }
                }
            } else {
                // Unfocused, or focused while collapsed: transparent background, white texts, and
                // each icon text's normal icon.
                context?.let { view.background = ContextCompat.getDrawable(it, R.color.tranf) }
                if (position == posSelect) {
                    holder.vLeft.setVisibility(View.VISIBLE)
                }
                when (item.icon_text) {
                    VTV_ICON_TEXT -> {
                        holder.imageView.setImageResource(item.menuIconResource)
                        holder.menuname.setTextColor(view.resources.getColor(R.color.whilte))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.whilte))
                    }

                    VIP_ICON_TEXT -> {
                        // Uses the current posSelect, which clicks may have changed since this row
                        // was bound.
                        if (position == posSelect) {
                            holder.imageView.setImageResource(R.drawable.ic_vip_menu_selected)
                        } else {
                            holder.imageView.setImageResource(R.drawable.ic_vip_menu_inactive)
                        }
                        holder.menuname.setTextColor(view.resources.getColor(R.color.whilte))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.whilte))
                    }
                    RUNNINGMAN_ICON_TEXT -> {
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, false)
                        holder.imageView.setImageResource(R.drawable.ic_rnmvn_logo)
                    }

                    RAPVIET_ICON_TEXT -> {
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, false)
                        holder.imageView.setImageResource(R.drawable.ic_rv_logo_optimized)
                    }

                    VCAB_ICON_TEXT -> {
                        holder.imageView.setImageResource(item.menuIconResource)
                        holder.menuname.setTextColor(view.resources.getColor(R.color.whilte))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.whilte))
                    }

                    NALA_ICON_TEXT -> {
                        holder.menuname.setTextColor(view.resources.getColor(R.color.whilte))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.whilte))
                    }

                    K_PLUS_ICON_TEXT -> {
                        holder.menuname.setTextColor(view.resources.getColor(R.color.whilte))
                        holder.menuNameBelowIcon.setTextColor(view.resources.getColor(R.color.whilte))
                    }
                    HBO_ICON_TEXT -> {
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, false)
                        holder.imageView.setImageResource(R.drawable.ic_logo_hbo_go)
                    }

                    else -> {
                        // Default unfocused style, the white version of the focused one. For the
                        // account row, vLeft follows posSelect only when collapsed and stays
                        // hidden when expanded. The avatar border uses the plain drawable, and the
                        // switch line goes back to text_under.
                        setItemFocused(holder.menuNameBelowIcon, holder.menuname, false)
                        val icon = item.getFocusedMenuIconResource(false)
                        if (icon != null) {
                            holder.imageView.setImageResource(icon);
                        } else {
                            if (item.icon_text != ACCOUNT_SLUG) {
                                holder.imageView.setColorFilter(
                                    ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                                )
                            } else  {
                                if(isClose){
                                    if (position == posSelect) {
                                        holder.vLeft.setVisibility(View.VISIBLE)
                                    }
                                    else{
                                        holder.vLeft.setVisibility(View.GONE)
                                    }
                                }
                                else{
                                    holder.vLeft.setVisibility(View.GONE)
                                }
                                profileSelected?.let {
                                    holder.ivBorder.visibility = View.VISIBLE
                                    holder.ivBorder.setImageDrawable(
                                        ContextCompat.getDrawable(context!!,R.drawable.border_circle_avatar)
                                    )
                                } ?: kotlin.run {
                                    holder.ivBorder.visibility = View.INVISIBLE
                                    holder.imageView2.setColorFilter(
                                        ContextCompat.getColor(holder.imageView.context, R.color.whilte)
                                    )
                                }
                                holder.switchProfile.setTextColor(
                                    ContextCompat.getColor(
                                        holder.switchProfile.context,
                                        R.color.text_under,
                                    ))
                            }
                        }
                    }
                }
            }
        }
        // Also reached from ENTER and DPAD_CENTER through performClick in the key listener.
        holder.itemView.setOnClickListener {
            focusedPosition = position
            // The page name is read before posSelect changes, so tracking pairs the previous
            // selection's page with the new index. Tracking is sent only when context is non-null.
            val currentPage = getCurrentPage(context, true)
            // Setting and exit rows do not take the selection; any other clicked row becomes
            // posSelect. This compares the slug, while filtering compared the id.
            if (item.slug != SETTING_SLUG && item.slug != EXIT_SLUG) posSelect = position
            context?.let { SegmentManager(it).trackingMenuSelected(item, posSelect, currentPage) }
            // MenuItemClick is called before ItemSelect, both with this bind's position, item and
            // holder.
            callBack.MenuItemClick(position, item, holder)
            callBack.ItemSelect(position, item, holder)
        }
        // Handles only ACTION_DOWN. Left is consumed. Right closes the menu with posSelect. ENTER
        // or center clicks the row. Up on the first row is consumed. Down on the last row leaves
        // the menu through gotoOutsideMenu. Anything else returns false, so normal focus movement
        // applies. In the ENTER condition && binds before ||, so each key is checked with its own
        // ACTION_DOWN.
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return@setOnKeyListener true
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                callBack.closeMenu(posSelect)
                return@setOnKeyListener true
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER || event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                holder.itemView.performClick()
                return@setOnKeyListener true
            } else if ((position == 0) && (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                return@setOnKeyListener true
            } else if ((position == items.size - 1) && (event.action  == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                callBack.gotoOutsideMenu()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Runs last, so the slug rule has the final say over both name views.
        checkIdToShowItemName(item.slug, holder.menuNameBelowIcon, holder.menuname)
        // The dot view is looked up by id on each bind and may be absent, which the nullable
        // parameter allows.
        designDotView(holder.itemView.findViewById(R.id.img_red_dot),holder.menuname,item)
    }
    /**
     * Shows the dot only when dotColorInfo is set, tinting it with that color using SRC_IN, which
     * keeps the dot's alpha and replaces its color. A visible dot then slides past the name when
     * expanded or back to 0 when collapsed. A hidden dot is not animated.
     */
    private fun designDotView(dotView:View?,menuName: View?,item: MenuResponseItem){

        item.dotColorInfo?.let{
            dotView?.visibility = View.VISIBLE
            (dotView as? ImageView)?.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }?:run{
            dotView?.visibility = View.GONE
        }
        dotView?.takeIf {
            it.visibility == View.VISIBLE
        }?.apply {
            if(!isClose){
                animateTheMenuItem(this,menuName)
            } else {
                reverseTheMenuItem(this)
            }
        }
    }
    /**
     * Sets the icon's height and, for ConstraintLayout params, its bottom and top margins. Nothing
     * happens for a non-ImageView or without context. Example: isIncreaseSize true while collapsed
     * gives menu_icon_height_increase with menu_icon_margin_bottom_increase. isMarginTop true
     * while expanded adds a dp_4 top margin; otherwise the top margin is 0. Reassigning
     * layoutParams makes the view lay out again.
     */
    private fun setMenuIconImage(liveTag: View, isIncreaseSize: Boolean?=null, isMarginTop: Boolean?=null) {
        if(liveTag is ImageView){
            context?.let {
                var imgHeight = it.resources
                    .getDimensionPixelOffset(R.dimen.menu_icon_height)
                var marginBottom = it.resources
                    .getDimensionPixelOffset(R.dimen.menu_icon_margin_bottom)
                if(isIncreaseSize == true){
                    imgHeight = it.resources
                        .getDimensionPixelOffset(R.dimen.menu_icon_height_increase)
                    marginBottom = if(isClose){
                        it.resources.getDimensionPixelOffset(R.dimen.menu_icon_margin_bottom_increase)
                    }
                    else{
                        it.resources.getDimensionPixelOffset(R.dimen.dp_4)
                    }
                }
                val marginTop = if(isMarginTop == true && isClose.not()){
                    it.resources.getDimensionPixelOffset(R.dimen.dp_4)
                } else{
                    0
                }
                val lp = liveTag.layoutParams
                lp.height = imgHeight
                if(lp is ConstraintLayout.LayoutParams) {
                    lp.bottomMargin = marginBottom
                    lp.topMargin = marginTop
                }
                liveTag.layoutParams = lp


            }
        }
    }
    /**
     * Changes only the top margin: dp_6 for the account avatar while expanded with a profile
     * selected, otherwise 0. Height and the other margins stay as they are.
     */
    private fun setMenuIconImage(liveTag: View, iconText: String?) {
        if(liveTag is ImageView){
            context?.let {
                val lp = liveTag.layoutParams
                if(lp is ConstraintLayout.LayoutParams) {
                    if(isClose.not() && iconText == ACCOUNT_SLUG && profileSelected != null){
                        lp.topMargin = it.resources.getDimensionPixelOffset(R.dimen.dp_6)
                    } else{
                        lp.topMargin = 0
                    }
                    liveTag.layoutParams = lp
                }
            }
        }
    }
    /**
     * The isClose parameter shadows the field. The text starts as menu_account. With a profile it
     * becomes the profile name; when collapsed, a null name falls back to menu_account_close.
     * Without a profile it stays menu_account.
     */
    private fun setNameAccount(menuName: View?, isClose: Boolean) {
        (menuName as? TextView)?.text =
            context?.resources?.getString(R.string.menu_account)
        profileSelected?.let {
            if (isClose) (menuName as? TextView)?.text = it.name ?: context?.resources?.getString(
                R.string.menu_account_close
            )
            else (menuName as? TextView)?.text = it.name
        }
    }

    /**
     * Shared row setup. It shows the below-icon name, hides and blanks the side name, fills the
     * names, shows the icon, sets the menu_select background, and runs the expand or collapse
     * animation. For the account row only the side name is filled, through setNameAccount; the
     * below-icon name gets its text in the name step of bind.
     */
    private fun animatedMenu(
        menuName: View?, menuNameBelowIcon: View?, imageView: ImageView?, itemView: View?, vLeft: View?,
        item: MenuResponseItem?, switchProfile: View?, imageView2: ImageView?, ivKid: AppCompatImageView?, ivBorder: ImageView?
    ) {
        menuNameBelowIcon?.visibility = View.VISIBLE
        menuName?.visibility = View.GONE
        (menuName as? TextView)?.text = ""
        item?.let {
            if (it.icon_text == ACCOUNT_SLUG)
                setNameAccount(menuName, isClose)
            else {
                (menuName as? TextView)?.text = it.name
                (menuNameBelowIcon as? TextView)?.text = it.name
            }
        }

        imageView?.visibility = View.VISIBLE
        context?.let { itemView?.background = ContextCompat.getDrawable(it, R.drawable.menu_select) }
        if (!isClose)
            animateTheMenuName(menuName, menuNameBelowIcon, imageView, vLeft, switchProfile, imageView2, ivKid, ivBorder)
        else
            reverseTheAnimate(menuName, menuNameBelowIcon, imageView, vLeft, switchProfile, imageView2, ivKid, ivBorder)
    }
    /**
     * Black text on both names when focused, white otherwise. Does nothing without context.
     */
    private fun setItemFocused(
        menuNameBelowIcon: TextView?,
        menuName: TextView?,
        isFocused: Boolean
    ) {
        context?.let {
            if (isFocused) {
                menuName?.setTextColor(ContextCompat.getColor(it, R.color.black))
                menuNameBelowIcon?.setTextColor(
                    ContextCompat.getColor(
                        it, R.color.black
                    )
                )
            } else {
                menuName?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
                menuNameBelowIcon?.setTextColor(
                    ContextCompat.getColor(
                        it, R.color.whilte
                    )
                )
            }
        }
    }

    /**
     * Reads menuResponse, the unfiltered list, at posSelect and returns its icon_text. Returns
     * null when posSelect is outside that list or the entry is null. getSelectedIconText and
     * getTrackingSelectedIconText compute the same value.
     */
    fun getSelectionId(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.icon_text
        } else {
            null
        }
    }

    fun getSelectedIconText(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.icon_text
        } else {
            null
        }
    }

    /**
     * Same bounds rule as getSelectionId, but returns the entry's menuType.
     */
    fun getSelectedMenuType(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.menuType
        } else {
            null
        }
    }

    private fun getTrackingSelectedIconText(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.icon_text
        } else {
            null
        }
    }

    /**
     * Same bounds rule, returning the entry's name; getTrackingSelectedItemName returns the same
     * value.
     */
    fun getSelectedItemName(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.name
        } else {
            null
        }
    }

    fun getTrackingSelectedItemName(): String? {
        return if (posSelect in 0 until menuResponse.size) {
            menuResponse[posSelect]?.name
        } else {
            null
        }
    }

    /**
     * Case-insensitive check for the hbo icon text. The callback is called once with the same
     * result that is returned.
     */
    fun isHBOContainer(callback: (Boolean) -> Unit): Boolean {
        getSelectedIconText().let { id ->
            if (id.isNullOrEmpty().not() && HBO_ICON_TEXT.equals(
                    id,
                    ignoreCase = true
                )
            ) {
                callback.invoke(true)
                return true
            }
            callback.invoke(false)
            return false
        }
    }

    /**
     * The selection id is lowercased, with null treated as empty. The result is true for the
     * promotion, search, setting and account constants, which are all lowercase. Example:
     * ID_SEARCH gives true, home gives false.
     */
    fun isSearchContainer(): Boolean {
        getSelectionId().let {
            return when ((it ?: "").lowercase()) {
                PROMOTION_ID,
                SEARCH_SLUG,
                SETTING_SLUG,
                ACCOUNT_SLUG -> true
                else -> false
            }
        }
    }

    /**
     * True only for the search slug, ignoring case; null or empty gives false.
     */
    fun isOnlySearchContainer(): Boolean {
        getSelectionId().let { id ->
            if (id.isNullOrEmpty().not())
                return SEARCH_SLUG.equals(id, ignoreCase = true)
            return false
        }
    }

    /**
     * True only for the account slug, ignoring case; null or empty gives false.
     */
    fun isAccountContainer(): Boolean {
        getSelectionId().let { id ->
            if (id.isNullOrEmpty().not())
                return ACCOUNT_SLUG.equals(id, ignoreCase = true)
            return false
        }
    }

    /**
     * Compares the selected entry's menuType, not its icon_text, with livestream, ignoring case.
     */
    fun isLiveStreamContainer(): Boolean {
        getSelectedMenuType().let { id ->
            if (id.isNullOrEmpty().not() && LIVE_STREAM_TYPE.equals(id, ignoreCase = true)) {
                return true
            }
            return false
        }
    }

    fun isHomeContainer(): Boolean {
        getSelectedIconText().let { id ->
            if (id.isNullOrEmpty().not()) {
                return HOME_ICON_TEXT.equals(id, ignoreCase = true)
            }
            return false
        }
    }

    fun isSettingContainer(): Boolean {
        getSelectedIconText().let { id ->
            if (id.isNullOrEmpty().not()) {
                return SETTING_SLUG.equals(id, ignoreCase = true)
            }
            return false
        }
    }

    /**
     * Reads items, not menuResponse, and compares menuType with vod exactly, so case matters here,
     * unlike in isReloadData.
     */
    fun isVODMenu(): Boolean {
        if ((posSelect >= 0) && (posSelect < items.size)) {
            return "vod" == items[posSelect].menuType
        }
        return false
    }
    /**
     * Reads items at posSelect and compares icon_text with the account slug, ignoring case.
     */
    fun isAccountMenu(): Boolean {
        if ((posSelect >= 0) && (posSelect < items.size)) {
            return ACCOUNT_SLUG.equals(items[posSelect].icon_text, ignoreCase = true)
        }
        return false
    }

    /**
     * Looks up menuType in items at any given index, such as one kept for tracking; null when out
     * of range.
     */
    fun getMenuType(posSelectTracking: Int): String? {
        var menuType: String? = null
        if ((posSelectTracking >= 0) && (posSelectTracking < items.size)) {
            menuType = items[posSelectTracking].menuType
        } else {
            menuType = null
        }
        return menuType
    }

    /**
     * True for the livetv or livestream menu types, ignoring case; null gives false.
     */
    fun isMainOtherType(menuType: String?): Boolean {
        return LIVETV_MENU_TYPE.equals(
            menuType,
            ignoreCase = true
        ) || LIVE_STREAM_TYPE.equals(
            menuType,
            ignoreCase = true
        )
    }

    fun isSearchAccountType(menuId: String?): Boolean {
        return ACCOUNT_SLUG.equals(menuId,ignoreCase = true) || SEARCH_SLUG.equals(menuId,ignoreCase = true)
    }

    /**
     * Decides from a code whether the selected row in items needs reloading. Code 2: true only for
     * the search row. Code 1: true for the account row or a vod menuType, both ignoring case. A
     * null code, any other code, or a selection outside items gives false. Example: code 1 with
     * menuType VOD gives true.
     */
    fun isReloadData(data: Int?) : Boolean {
        data?.let { item ->
            val menu = if ((posSelect >= 0) && (posSelect < items.size)) items[posSelect] else null
            when(item) {
                2 -> {
                    if(SEARCH_SLUG.equals(menu?.icon_text,ignoreCase = true)) {
                        return true
                    }
                }
                1 -> {
                    if(ACCOUNT_SLUG.equals(menu?.icon_text,ignoreCase = true) || "vod".equals(menu?.menuType ?: "",ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Maps the selected icon text to a page name for tracking. Content screens return the selected
     * entry's name; search, promotion and setting return fixed strings; account depends on
     * isClose. Voucher and payment return their own string, unless isTrackingItem is true, in
     * which case getTrackingSelectedName decides. Any other or missing icon text gives null.
     * Strings come from the context parameter, not the field.
     */
    fun getCurrentPage(context: Context?, isTrackingItem: Boolean): String? {
        getSelectedIconText()?.let {
            when (it) {
                VTV_ICON_TEXT,
                RAPVIET_ICON_TEXT,
                VIP_ICON_TEXT,
                VCAB_ICON_TEXT,
                VIDEO_ICON_TEXT,
                LIVETV_ICON_TEXT,
                HOME_ICON_TEXT,
                LIVE_STREAM_ICON_TEXT -> {
                   return getSelectedItemName()
                }
                SEARCH_SLUG -> {
                    return context?.getString(R.string.menu_search)
                }
                PROMOTION_ID -> {
                    return context?.getString(R.string.my_promotion_label)
                }
                VOUCHER_SLUG -> {
                    return if(isTrackingItem)
                        getTrackingSelectedName(context)
                    else{
                        context?.getString(R.string.menu_voucher)
                    }
                }
                SETTING_SLUG -> {
                    return context?.getString(R.string.menu_setting)
                }
                ACCOUNT_SLUG -> {
                    return if (isClose) {
                        context?.getString(R.string.menu_account_close)
                    } else context?.getString(R.string.menu_account_open)
                }
                PAYMENT_SLUG -> {
                    return if(isTrackingItem) getTrackingSelectedName(context)
                    else context?.getString(R.string.menu_buy_package)
                }
                else -> return null
            }
        }
        return null
    }

    /**
     * Reads the same selection through the tracking getters. It returns the entry's name for the
     * listed content screens and the search string for search. rapviet and any other icon text,
     * including voucher and payment, give null.
     */
    private fun getTrackingSelectedName(context: Context?): String? {
        getTrackingSelectedIconText()?.let {
            when (it) {
                VTV_ICON_TEXT,
                VIP_ICON_TEXT,
                VCAB_ICON_TEXT,
                VIDEO_ICON_TEXT,
                LIVETV_ICON_TEXT,
                HOME_ICON_TEXT,
                LIVE_STREAM_ICON_TEXT-> {
                    return getTrackingSelectedItemName()
                }
                SEARCH_SLUG -> {
                    return context?.getString(R.string.menu_search)
                }
                else -> return null
            }
        }
        return null
    }

    /**
     * ICON_TEXT values are compared with icon_text; the SLUG and ID values with id, slug or
     * icon_text depending on the method. LIVE_STREAM_ICON_TEXT and LIVE_STREAM_TYPE hold the same
     * text but are matched against icon_text and menuType respectively. LIVETV_ICON_TEXT and
     * LIVETV_MENU_TYPE are different texts.
     */
    companion object {
        const val HOME_ICON_TEXT: String = "home"
        const val VTV_ICON_TEXT: String = "vtv"
        const val RUNNINGMAN_ICON_TEXT: String = "runningman"
        const val RAPVIET_ICON_TEXT: String = "rapviet"
        const val NALA_ICON_TEXT: String = "nala"
        const val VCAB_ICON_TEXT: String = "vtvcab"
        const val VIP_ICON_TEXT: String = "vip"
        const val HBO_ICON_TEXT: String = "hbo"
        const val SEARCH_SLUG: String = "id_search"
        const val PROMOTION_ID: String = "id_promotion"
        const val VOUCHER_SLUG: String = "id_voucher"
        const val PAYMENT_SLUG = "id_payment"
        const val SETTING_SLUG: String = "id_setting"
        const val EXIT_SLUG: String = "id_exit"
        const val ACCOUNT_SLUG: String = "id_account"
        const val K_PLUS_ICON_TEXT: String = "kplus"
        const val VIDEO_ICON_TEXT: String = "video"
        const val LIVE_STREAM_ICON_TEXT: String = "livestream"
        const val LIVETV_ICON_TEXT: String = "television"
        const val LIVETV_MENU_TYPE: String = "livetv"
        const val LIVE_STREAM_TYPE: String = "livestream"

        const val MUSIC_ICON_TEXT = "music"
        const val NEW_ICON_TEXT = "news"
        const val TENNIS_ICON_TEXT = "tennis"
        const val PODCAST_ICON_TEXT = "podcast"
        const val KID_ICON_TEXT = "kids"
        const val SPORT_ICON_TEXT = "sport"
        const val READING_ICON_TEXT = "reading"
    }
}
