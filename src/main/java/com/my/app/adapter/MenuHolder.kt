package com.my.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.menu.MenuResponseItem

/**
 * One row of the left menu (item_menu). The icon, avatar, name and switch-profile label are direct
 * children of menuLayout, so MenuAdapter can move them with a ConstraintSet.
 */
class MenuHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_menu, parent, false)) {

    val menuLayout: ConstraintLayout = itemView.requireViewById(R.id.menu_layout)

    /** The menu icon. */
    val imageView: ImageView = itemView.requireViewById(R.id.iv_icon)

    /** The profile avatar, shown on the account row only. */
    val imageView2: ImageView = itemView.requireViewById(R.id.iv_icon2)

    /** The ring around the avatar. */
    val ivBorder: ImageView = itemView.requireViewById(R.id.iv_border)

    /** The kid badge on the avatar of a kid profile. */
    val ivKid: AppCompatImageView = itemView.requireViewById(R.id.iv_kid)

    /** The name beside the icon, shown while the menu is expanded. */
    val menuname: TextView = itemView.requireViewById(R.id.menu_name)

    /** The name under the icon, shown while the menu is collapsed. */
    val menuNameBelowIcon: TextView = itemView.requireViewById(R.id.menu_name_below_icon)

    /** The line marking the selected row. */
    val vLeft: View = itemView.requireViewById(R.id.v_left)

    /** The switch-profile label under the profile name on the expanded account row. */
    val switchProfile: TextView = itemView.requireViewById(R.id.switch_profile)

    interface CallBack {
        /** A row was clicked; holder is null when the click comes from code rather than a row. */
        fun MenuItemClick(position: Int, item: MenuResponseItem, holder: MenuHolder?)

        /** The clicked row became the selected one. */
        fun ItemSelect(position: Int, item: MenuResponseItem, holder: MenuHolder?)

        /** DPAD right: leave the menu, keeping posSelect as the selection. */
        fun closeMenu(posSelect: Int)

        /** DPAD down on the last row: hand focus to the view below the menu. */
        fun gotoOutsideMenu()
    }
}
