package com.my.app.fragment.kidreport.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.databinding.ItemKidProfileReportBinding
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.utils.GeneralUtils

/**
 * The kid profiles of the account, one per row. Focusing a row selects that kid (the fragment
 * loads its report); UP on the first row and RIGHT on any row are handed to the fragment.
 */
class KidListAdapter : RecyclerView.Adapter<KidListAdapter.KidViewHolder>() {

    private val profiles: MutableList<ProfileDetailAccountResponse> = mutableListOf()
    private var selectProfileCallback: (ProfileDetailAccountResponse) -> Unit = {}
    private var keyCodeUpCallback: () -> Unit = {}
    private var dRightEvent: () -> Unit = {}

    /**
     * The row that holds, or last held, focus.
     */
    var currentPosition: Int = 0
        private set

    /**
     * The last key that moved focus out of the list. RIGHT means focus went into the report of
     * currentPosition, so coming back to that row does not select it again.
     */
    private var lastKeyCode: Int = KeyEvent.KEYCODE_UNKNOWN

    class KidViewHolder(val binding: ItemKidProfileReportBinding) : RecyclerView.ViewHolder(binding.root) {
        val avatar: ImageView? = binding.root.findViewById(R.id.ivKidAvatar)
        val name: TextView? = binding.root.findViewById(R.id.tvKidName)
    }

    fun setSelectProfileCallback(callback: (ProfileDetailAccountResponse) -> Unit) {
        selectProfileCallback = callback
    }

    fun setKeyCodeUpCallback(callback: () -> Unit) {
        keyCodeUpCallback = callback
    }

    fun setDRightEvent(callback: () -> Unit) {
        dRightEvent = callback
    }

    /**
     * Forgets that focus left to the report, so the next focus on a row selects it.
     */
    fun resetKeyCode() {
        lastKeyCode = KeyEvent.KEYCODE_UNKNOWN
    }

    fun insertData(list: List<ProfileDetailAccountResponse>) {
        profiles.clear()
        profiles.addAll(list)
        currentPosition = 0
        notifyDataSetChanged()
    }

    fun getProfile(position: Int): ProfileDetailAccountResponse? = profiles.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidViewHolder =
        KidViewHolder(ItemKidProfileReportBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = profiles.size

    override fun onBindViewHolder(holder: KidViewHolder, position: Int) {
        val profile = profiles[position]
        val context = holder.itemView.context
        holder.name?.text = profile.name
        holder.avatar?.let { avatar ->
            if (!profile.avatarUrl.isNullOrEmpty() && GeneralUtils.isValidGlideContext(context))
                Glide.with(avatar.context).load(profile.avatarUrl).into(avatar)
        }
        holder.itemView.isFocusable = true
        // A recycled row does not keep the mark of the kid it showed before.
        holder.itemView.isSelected = false
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.name?.setTextColor(
                ContextCompat.getColor(context, if (hasFocus) R.color.black else R.color.text_under)
            )
            if (!hasFocus) return@setOnFocusChangeListener
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnFocusChangeListener
            // Back from the report of the same kid: keep the report that is shown.
            if (lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && adapterPosition == currentPosition) {
                resetKeyCode()
                return@setOnFocusChangeListener
            }
            resetKeyCode()
            // Another kid is chosen: the row of the one before loses its mark.
            (holder.itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(currentPosition)?.itemView?.isSelected = false
            currentPosition = adapterPosition
            selectProfileCallback(profiles[adapterPosition])
        }
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            val adapterPosition = holder.adapterPosition
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (adapterPosition == 0) {
                        keyCodeUpCallback()
                        true
                    } else false
                }
                // The last row keeps focus instead of letting it fall out of the list.
                KeyEvent.KEYCODE_DPAD_DOWN -> adapterPosition == profiles.size - 1
                KeyEvent.KEYCODE_DPAD_LEFT -> true
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    lastKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT
                    // The row stays marked as the kid whose report is shown.
                    view.isSelected = true
                    dRightEvent()
                    true
                }
                else -> false
            }
        }
    }
}
