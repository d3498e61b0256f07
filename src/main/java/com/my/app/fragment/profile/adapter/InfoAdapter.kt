package com.my.app.fragment.profile.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.config.GenderData
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.ProfileInfoConfig
import java.util.Locale

/**
 * The rows of the profile form (avatar, name, kid switch, gender, age, PIN, change PIN). Rows only
 * report keys and clicks; the screen decides what they do and redraws a row's value through the
 * update*ElementUI calls.
 */
class InfoAdapter(
    private val infoList: List<ProfileInfoConfig>,
    private val profile: ProfileDetailAccountResponse?
) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

    private var listener: ProfileInfoEventListener? = null
    private var positionSelected = 0
    private var isOpenMenu = false
    private var genderList: List<GenderData> = listOf()
    private var hasPinCode: Boolean = profile?.hasPinCode == true
    private var ageRange: String? = null

    fun setProfileInfoEventListener(listener: ProfileInfoEventListener) {
        this.listener = listener
    }

    fun getPositionSelected(): Int = positionSelected

    /**
     * While a drawer is open the rows ignore keys, so focus cannot leave the drawer through them.
     */
    fun setIsOpenMenu(isOpen: Boolean) {
        isOpenMenu = isOpen
    }

    /**
     * The gender row of an edited profile shows its saved gender once the list is known.
     */
    fun setGenderList(genders: List<GenderData>) {
        genderList = genders
        val position = infoList.indexOf(ProfileInfoConfig.GENDER)
        if (position != -1) notifyItemChanged(position)
    }

    fun setHasPinCode(hasPinCode: Boolean?) {
        this.hasPinCode = hasPinCode == true
    }

    fun setAgeRange(ageRange: String?) {
        this.ageRange = ageRange
    }

    fun updateFieldElementUI(holder: ViewHolder, content: String, isAge: Boolean = false) {
        if (isAge) ageRange = content
        holder.tvContent.text = content
    }

    fun updatePinElementUI(holder: ViewHolder, content: String) {
        hasPinCode = false
        holder.tvContent.text = content
    }

    /**
     * The change-PIN row can be used only while a PIN is on.
     */
    fun updateChangePinElementUI(holder: ViewHolder, pinCode: String?, isEnable: Boolean) {
        holder.itemView.isEnabled = isEnable
        holder.itemView.isFocusable = isEnable
        holder.itemView.alpha = if (isEnable) 1f else 0.5f
        holder.tvContent.text = if (isEnable && !pinCode.isNullOrEmpty()) "••••" else ""
    }

    /**
     * A kid profile has no gender and no PIN, so those rows fold away while the kid switch is on.
     */
    fun setIsKid(isKid: Boolean) {
        ProfileInfoConfig.USERTYPE.setChecked(isKid)
        // With a payload each row keeps its view, so the focused kid row keeps the focus.
        notifyItemRangeChanged(0, itemCount, ProfileInfoConfig.USERTYPE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_info_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(infoList[position])
    }

    override fun getItemCount(): Int = infoList.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvInfoTitle)
        val tvContent: TextView = view.findViewById(R.id.tvInfoContent)

        fun bind(item: ProfileInfoConfig) {
            val context = itemView.context
            val isKid = ProfileInfoConfig.USERTYPE.isChecked == true
            val isHidden = isKid && (item == ProfileInfoConfig.GENDER || item == ProfileInfoConfig.PIN || item == ProfileInfoConfig.CHANGE_PIN)
            itemView.visibility = if (isHidden) View.GONE else View.VISIBLE
            itemView.layoutParams = itemView.layoutParams?.apply {
                height = if (isHidden) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            }

            itemView.isEnabled = true
            itemView.isFocusable = true
            itemView.alpha = 1f
            when (item) {
                ProfileInfoConfig.AVATAR -> {
                    tvTitle.text = context.getString(R.string.profile_info_avatar_label)
                    tvContent.text = ""
                }
                ProfileInfoConfig.USERNAME -> {
                    tvTitle.text = context.getString(R.string.profile_info_name_label)
                    tvContent.text = profile?.name ?: ""
                }
                ProfileInfoConfig.USERTYPE -> {
                    tvTitle.text = context.getString(R.string.profile_info_kid_label)
                    tvContent.text = context.getString(if (isKid) R.string.kid_label else R.string.men_label)
                }
                ProfileInfoConfig.GENDER -> {
                    tvTitle.text = context.getString(R.string.gender_title)
                    tvContent.text = profile?.getGender(genderList)?.name
                        ?.let { String.format(Locale.US, context.getString(R.string.gender_label_format), it) } ?: ""
                }
                ProfileInfoConfig.AGE -> {
                    tvTitle.text = context.getString(R.string.age_title)
                    tvContent.text = ageRange ?: ""
                }
                ProfileInfoConfig.PIN -> {
                    tvTitle.text = context.getString(if (hasPinCode) R.string.turn_off_pincode_label else R.string.enable_pin_label)
                    tvContent.text = ""
                }
                ProfileInfoConfig.CHANGE_PIN -> {
                    tvTitle.text = context.getString(R.string.change_pin_label)
                    tvContent.text = ""
                    itemView.isEnabled = hasPinCode
                    itemView.isFocusable = hasPinCode && !isHidden
                    itemView.alpha = if (hasPinCode) 1f else 0.5f
                }
            }

            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) positionSelected = adapterPosition
            }
            itemView.setOnClickListener {
                if (isOpenMenu) return@setOnClickListener
                positionSelected = adapterPosition
                if (item == ProfileInfoConfig.USERTYPE) {
                    // The switch flips here; the screen reads the new state from the constant.
                    setIsKid(ProfileInfoConfig.USERTYPE.isChecked != true)
                }
                listener?.itemOnClickListener(item)
            }
            itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                if (isOpenMenu) return@setOnKeyListener true
                val current = adapterPosition
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && infoList.getOrNull(current - 1) == ProfileInfoConfig.USERTYPE) {
                            listener?.goUpToKidOrNonKid()
                        }
                        listener?.handleFocusKeyEvent(item, current, keyCode)
                        // A move the screen made itself uses the key; else the D-pad moves the focus.
                        !itemView.isFocused
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        listener?.enableControlButton(true)
                        true
                    }
                    KeyEvent.KEYCODE_BACK -> {
                        listener?.infoAdapterKeyBackEvent()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    interface ProfileInfoEventListener {
        fun handleFocusKeyEvent(item: ProfileInfoConfig, position: Int, keyCode: Int)

        /** Right from a row: focus moves to the Complete or Delete button. */
        fun enableControlButton(isEnable: Boolean)

        fun itemOnClickListener(item: ProfileInfoConfig)

        fun infoAdapterKeyBackEvent()

        /** Up onto the kid switch row. */
        fun goUpToKidOrNonKid()
    }
}
