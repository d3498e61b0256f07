/*
 * Draws each avatar card with Glide. The card's binding is kept in the root view's tag when it is
 * created, so bind and unbind get it from there without looking views up again. Unbinding clears
 * the image when a card is recycled.
 */
package com.my.app.fragment.profile.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.databinding.ItemAvatarBinding
import com.my.app.model.profile.AvatarItem

/**
 * One avatar of the avatar grid: the round image of the item's url, the bundled default when it
 * has none.
 */
class CardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Focusable so D-pad focus can land on the card.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.root.tag = binding
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A view without the binding in its tag is left unchanged.
        val binding = viewHolder.view.tag as? ItemAvatarBinding ?: return
        // Any item that is not an AvatarItem gets the default image and no description.
        val avatar = item as? AvatarItem
        binding.ivAvatar.contentDescription = avatar?.name
        Glide.with(binding.ivAvatar.context)
            .load(avatar?.url ?: R.drawable.ic_avatar_temp)
            .placeholder(R.drawable.ic_profile_default)
            .error(R.drawable.ic_profile_default)
            .into(binding.ivAvatar)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val binding = viewHolder.view.tag as? ItemAvatarBinding ?: return
        // Drops the drawable so a recycled card does not keep the old image.
        binding.ivAvatar.setImageDrawable(null)
    }
}
