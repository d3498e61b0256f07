/*
 * Draws a fixed row of five profile slots for a key-driven screen and turns remote key presses
 * into calls on a LobbyEventListener. Slots past the end of the list have no profile and are drawn
 * as "add profile" tiles. The adapter fields pos, isEnter and keyCode are shared by every holder.
 * Key listeners write them, and bindData and the focus listeners read them to restore focus and
 * edit mode. Each slot has two modes, avatar and edit. Pressing down turns on edit mode by showing
 * tvEdit, and that visibility later decides whether Enter edits the profile or opens it.
 */
package com.my.app.fragment.lobby.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.databinding.ItemLobbyBinding
import com.my.app.model.profile.ProfileDetailAccountResponse

class LobbyAdapter(
    private val lobbyList: List<ProfileDetailAccountResponse>,
    private val currentProfile: ProfileDetailAccountResponse?,
    private val context: Context
) : RecyclerView.Adapter<LobbyAdapter.LobbyViewHolder>() {

    private var lobbyEventListener: LobbyEventListener? = null
    /**
     * Index of the slot that last got a key press or Enter, shared by all holders. bindData
     * requests focus for the holder whose position matches it, and -1 matches no slot.
     */
    private var pos = -1
    /**
     * Set by handleProfile and cleared by every key press. While it is true, focus returning to
     * the slot at pos restores edit mode instead of the plain focus look.
     */
    private var isEnter = false
    /**
     * Last key code seen by any slot. Focus and unfocus change the name's selected state only when
     * this was left or right.
     */
    private var keyCode: Int? = null

    fun setIsKeyEnter(isEnter: Boolean) {
        this.isEnter = isEnter
    }

    /**
     * Only takes effect on the next bind, when bindData compares each position against pos.
     */
    fun setPositionSelected(position: Int) {
        this.pos = position
    }

    fun getPositionSelected() = pos

    fun setLobbyEventListener(listener: LobbyEventListener) {
        this.lobbyEventListener = listener
    }

    inner class LobbyViewHolder(val binding: ItemLobbyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Resets every view to a default before applying the item, because recycled holders keep
         * the visibility and colours of their previous slot.
         */
        fun bindData(position: Int) {
            val item = lobbyList.getOrNull(position)

            // Assumes the parent supplies MarginLayoutParams, otherwise the cast throws.
            val param = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            val marginPixel = context.resources.getDimensionPixelSize(R.dimen.dp_44)
            // The first slot has no left margin and every later slot is spaced by dp_44.
            if (position != 0) {
                param.setMargins(marginPixel, 0, 0, 0)
            } else {
                param.setMargins(0, 0, 0, 0)
            }
            binding.root.layoutParams = param
            // Sets the "add profile" look first, and the block below overwrites it when a profile
            // exists at this position.
            binding.tvName.text = context.getString(R.string.add_profile_label)
            Glide.with(binding.ivAvatar.context)
                .load(R.drawable.ic_add_profile)
                .into(binding.ivAvatar)

            if (item != null) {
                Glide.with(binding.ivAvatar.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.ic_profile_default)
                    .error(R.drawable.ic_profile_default)
                    .into(binding.ivAvatar)
                binding.tvName.text = item.name
            }
            binding.ivLock.visibility = View.INVISIBLE
            binding.ivKid.visibility = View.GONE
            if (item?.hasPinCode == true) {
                binding.ivLock.visibility = View.VISIBLE
            }
            if (item?.isKid == true) {
                binding.ivKid.visibility = View.VISIBLE
            }
            // A kid profile cannot edit other profiles, so their edit controls stay hidden.
            if (isKidProfile()) {
                if (currentProfile?.id != item?.id) {
                    binding.ivEdit.visibility = View.INVISIBLE
                    binding.tvEdit.visibility = View.INVISIBLE
                }
            }
            // Only the case of a kid profile with an empty slot falls to the else branch and shows
            // the inactive add icon. For example, a kid profile with two profiles in the list gets
            // inactive tiles at positions 2 to 4.
            if (!isKidProfile() || !item?.name.isNullOrEmpty()) {
                if (item?.name.isNullOrEmpty()) {
                    binding.ivAvatar.setImageResource(R.drawable.ic_add_profile)
                    binding.tvName.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_under
                        )
                    )
                } else {
                    binding.tvName.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_under
                        )
                    )
                }
            } else {
                binding.ivAvatar.setImageResource(R.drawable.ic_add_profile_inactive)
                binding.tvName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.avatar_inactive_color
                    )
                )
            }
            if (pos == position) {
                binding.itemView.requestFocus()
                updateUIFocus(item, true)
            }
        }

        fun bindEvent(position: Int) {
            val item = lobbyList.getOrNull(position)
            // Every key press records the key, cancels the Enter restore and marks this slot as
            // pos before the action is checked.
            binding.itemView.setOnKeyListener { _, i, keyEvent ->
                keyCode = i
                isEnter = false
                pos = position
                if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                    when (i) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // Up leaves edit mode. The press is consumed on an empty slot, and
                            // otherwise it passes through so focus can move.
                            return@setOnKeyListener updateUIKeyUp(item)
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // Down is always consumed. It only switches to edit mode on a
                            // non-empty slot that the current profile may edit.
                            if (isKidProfile() && currentProfile?.id != item?.id) {
                                return@setOnKeyListener true
                            }
                            if (item?.name.isNullOrEmpty()) {
                                return@setOnKeyListener true
                            }
                            updateUIKeyDown()
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Left and right are blocked while in edit mode, which keeps focus on
                            // the edit control.
                            if (isEditHasFocus()) {
                                return@setOnKeyListener true
                            } else {
                                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                    // A kid profile may not move onto an empty slot
                                    var isNextEmpty = false
                                    // For example, a kid profile at position 1 with a list of size
                                    // 2 checks getOrNull(2), which is null, so the right press is
                                    // swallowed. At position 4 no check happens and the press
                                    // passes through.
                                    if (position + 1 < MAX_SIZE_PROFILE) {
                                        val nextProfile = lobbyList.getOrNull(position + 1)
                                        isNextEmpty = nextProfile?.name.isNullOrEmpty()
                                    }
                                    if (isKidProfile() && isNextEmpty) {
                                        return@setOnKeyListener true
                                    }
                                    return@setOnKeyListener false
                                } else {
                                    return@setOnKeyListener false
                                }
                            }
                        }
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            handleProfile(position, item)
                            return@setOnKeyListener true
                        }
                        else -> {
                            return@setOnKeyListener false
                        }
                    }
                }
                return@setOnKeyListener false
            }

            // Gaining and losing focus switch the look between focused and unfocused. Afterwards,
            // edit controls are hidden again for slots that a kid profile may not edit.
            binding.itemView.setOnFocusChangeListener { _, b ->
                if (isResumeStateFocus(item, position)) return@setOnFocusChangeListener
                if (b) updateUIFocus(item) else updateUIUnFocus(item)
                if (isKidProfile() && currentProfile?.id != item?.id) {
                    binding.ivEdit.visibility = View.INVISIBLE
                    binding.tvEdit.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Returns true when Enter was pressed on this same non-empty slot. In that case it
         * restores focus and edit mode so the caller can skip the normal focus update.
         */
        private fun isResumeStateFocus(item: ProfileDetailAccountResponse?, position: Int): Boolean {
            if (isEnter) {
                if (item?.name.isNullOrEmpty().not() && pos == position) {
                    updateUIFocus(item)
                    updateUIKeyDown()
                    return true
                }
            }
            return false
        }

        /**
         * In edit mode, a pin-protected profile gets verified with isGoProfile false, and any
         * other profile is edited. Outside edit mode, a pin-protected profile gets verified with
         * isGoProfile true, an existing profile is opened and an empty slot asks to add a profile.
         */
        private fun handleProfile(position: Int, item: ProfileDetailAccountResponse?) {
            isEnter = true
            pos = position
            if (binding.tvEdit.visibility == View.VISIBLE) {
                if (item?.hasPinCode == true) {
                    lobbyEventListener?.onVerifyPinCode(position, item, false)
                } else {
                    lobbyEventListener?.onEditProfile(position, item)
                }
            } else {
                if (item != null) {
                    if (item.hasPinCode) {
                        lobbyEventListener?.onVerifyPinCode(position, item, true)
                    } else {
                        lobbyEventListener?.onGoingToProfile(position, item)
                    }
                } else {
                    lobbyEventListener?.onAddNewProfile(position)
                }
            }
        }

        /**
         * Shows the oval and the plain edit icon. It returns true only for an empty slot, and the
         * key listener returns that value to consume the press.
         */
        private fun updateUIKeyUp(item: ProfileDetailAccountResponse?): Boolean {
            binding.ovalView.visibility = View.VISIBLE
            if (item?.name.isNullOrEmpty()) {
                return true
            }
            binding.ivEdit.setImageResource(R.drawable.ic_edit_avatar)
            binding.tvEdit.visibility = View.INVISIBLE
            return false
        }

        /**
         * Edit mode hides the oval and shows the focused edit icon and tvEdit, which
         * isEditHasFocus and handleProfile read later.
         */
        private fun updateUIKeyDown() {
            binding.ovalView.visibility = View.GONE
            binding.ivEdit.setImageResource(R.drawable.ic_edit_focus)
            binding.tvEdit.visibility = View.VISIBLE
        }

        /**
         * isFocus is passed as true only from bindData, so a slot re-bound as selected is marked
         * selected whatever key came last.
         */
        private fun updateUIFocus(
            item: ProfileDetailAccountResponse?,
            isFocus: Boolean? = null
        ) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> binding.tvName.isSelected = true
                KeyEvent.KEYCODE_DPAD_LEFT -> binding.tvName.isSelected = true
                else -> {
                    if (isFocus == true) {
                        binding.tvName.isSelected = true
                    }
                }
            }
            binding.hoverView.visibility = View.GONE
            binding.tvName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.whilte
                )
            )
            binding.ovalView.visibility = View.VISIBLE
            binding.ivLock.setColorFilter(ContextCompat.getColor(context, R.color.whilte))
            // Empty slots never show edit controls, so they cannot enter edit mode visually.
            if (item?.name.isNullOrEmpty().not()) {
                binding.ivEdit.visibility = View.VISIBLE
            } else {
                binding.ivEdit.visibility = View.GONE
                binding.tvEdit.visibility = View.INVISIBLE
            }
            // Keeps the oval hidden when focus comes back while edit mode is on.
            if (binding.tvEdit.visibility == View.VISIBLE) {
                binding.ovalView.visibility = View.GONE
            }
        }

        /**
         * Resets the slot to its unfocused look and leaves edit mode by hiding tvEdit.
         */
        private fun updateUIUnFocus(item: ProfileDetailAccountResponse?) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> binding.tvName.isSelected = false
                KeyEvent.KEYCODE_DPAD_LEFT -> binding.tvName.isSelected = false
            }
            binding.hoverView.visibility = View.VISIBLE
            if (item?.name.isNullOrEmpty().not()) {
                binding.ivEdit.setImageResource(R.drawable.ic_edit_avatar)
            }
            binding.tvName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_under
                )
            )
            binding.ivLock.setColorFilter(ContextCompat.getColor(context, R.color.text_under))
            binding.ovalView.visibility = View.GONE
            binding.tvEdit.visibility = View.INVISIBLE
            binding.ivEdit.visibility = View.INVISIBLE
        }

        /**
         * Edit mode is tracked only by tvEdit's visibility, not by a separate flag.
         */
        private fun isEditHasFocus(): Boolean {
            return binding.tvEdit.visibility == View.VISIBLE
        }

        /**
         * Checks the profile currently in use, not the profile in this slot.
         */
        private fun isKidProfile(): Boolean {
            return currentProfile?.isKid == true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LobbyViewHolder {
        // The layout's binding must be ItemLobbyBinding, otherwise the cast throws.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.item_lobby, parent, false
        ) as ItemLobbyBinding
        return LobbyViewHolder(binding)
    }

    /**
     * Binding data before events means a focus request in bindData runs before this position's
     * focus listener is set.
     */
    override fun onBindViewHolder(holder: LobbyViewHolder, position: Int) {
        holder.bindData(position)
        holder.bindEvent(position)
    }

    override fun getItemCount(): Int {
        // The count is always five whatever the list size, so getOrNull returns null for missing
        // profiles and those slots show as empty.
        return MAX_SIZE_PROFILE
    }

    companion object {
        const val MAX_SIZE_PROFILE = 5
    }

    interface LobbyEventListener {
        fun onAddNewProfile(position: Int)
        fun onGoingToProfile(position: Int, profileDetailAccountResponse: ProfileDetailAccountResponse?)
        fun onEditProfile(position: Int, profileDetailAccountResponse: ProfileDetailAccountResponse?)
        fun onVerifyPinCode(
            position: Int,
            profileDetailAccountResponse: ProfileDetailAccountResponse?,
            isGoProfile: Boolean
        )
        fun onKeyBackListener()
    }
}
