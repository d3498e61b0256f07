/*
 * Fills a RecyclerView with the player's option rows: playback speeds as Float values, Audio,
 * Subtitle, SubtitleSize and MovieQuality entries, plus String section labels and EmptyData
 * placeholders. setData or setOtherPlayerData swaps in the list and the panel type, then
 * getItemViewType picks a layout per item, onCreateViewHolder inflates it and onBindViewHolder
 * hands the item to the matching holder. Speed rows show the choice through the shared
 * selectedPosition index, while model rows carry their own isSelected flags, which the
 * handle…Selected methods rewrite. A click updates that state, redraws every row and then reports
 * to the listener; the getters read the current choice back.
 */
package com.my.app.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.customview.PlayerPropertiesType
import com.my.app.databinding.ItemEmptyTextBinding
import com.my.app.databinding.ItemOptionBinding
import com.my.app.databinding.ItemSearchKeywordBinding
import com.my.app.model.artist.EmptyData
import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.MovieQuality
import com.my.app.player.rest.model.detailcontent.Subtitle
import com.my.app.player.rest.model.detailcontent.SubtitleSize

class PlayerPropertiesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        /** The payload of a choice's redraw: the rows stay, only their marks change. */
        const val SELECTION = "selection"
    }

    private var playerPropertiesType: PlayerPropertiesType? = null
    private var listener: OnPlayerPropertiesListener? = null
    /**
     * Held by reference, so the isSelected flags written by the handle…Selected methods land on
     * the same objects the caller passed in.
     */
    private var itemList: ArrayList<Any>? = null
    /**
     * Index of the chosen row, or -1 for none; only speed rows read it when binding, but every
     * option row's click writes it.
     */
    private var selectedPosition = -1

    /**
     * Returns the index only if it points inside the current list; -1, a stale index after a
     * shorter list, or an empty list all give null.
     */
    fun getSelectedPosition(): Int? {
        if (itemCount <= 0) return null
        if (selectedPosition >= 0 && selectedPosition < itemCount)
            return selectedPosition
        return null
    }

    /**
     * previousSelected matters only for PLAYER_SPEED panels; other types keep whatever
     * selectedPosition was left from earlier.
     */
    fun setData(playerPropertiesType: PlayerPropertiesType?, itemList: ArrayList<Any>?, listener: OnPlayerPropertiesListener?, previousSelected: Float? = null) {
        this.playerPropertiesType = playerPropertiesType
        this.itemList = itemList
        this.listener = listener
        checkSelectedPosition(previousSelected)
        notifyDataSetChanged()
    }

    /**
     * Unlike setData, selectedPosition is not recomputed here, so a speed panel loaded this way
     * keeps the previous index.
     */
    fun setOtherPlayerData(playerPropertiesType: PlayerPropertiesType?, itemList: ArrayList<Any>?, listener: OnPlayerPropertiesListener?) {
        this.playerPropertiesType = playerPropertiesType
        this.itemList = itemList
        this.listener = listener
        notifyDataSetChanged()
    }

    private fun checkSelectedPosition(previousSelected: Float? = null) {
        if (playerPropertiesType == PlayerPropertiesType.PLAYER_SPEED) {
            // With no earlier speed the normal rate 1.0 is taken as the default.
            val currentSelected = previousSelected ?: 1.0f
            // For the list [0.5, 1.0, 1.5] and no previous speed this gives 1; a value absent from
            // the list gives -1, and the 0 fallback applies only when the list itself is null.
            selectedPosition = itemList?.indexOfFirst {
                it is Float && it == currentSelected
            } ?: 0
        }
    }

    fun handleAudioSelected(audio: Audio) {
        // Ids are compared exactly, so every track with the clicked id ends up selected and all
        // others cleared.
        itemList?.filterIsInstance<Audio>()?.forEach {
            it.isSelected = it.id == audio.id
        }
    }

    val audioSelected: String?
        get() {
            return itemList?.filterIsInstance<Audio>()?.find { it.isSelected }?.title
        }

    fun handleSubtitleSelected(subtitle: Subtitle) {
        itemList?.filterIsInstance<Subtitle>()?.forEach {
            it.isSelected = it.id == subtitle.id
        }
    }

    val subtitleSelected: String?
        get() {
            return itemList?.filterIsInstance<Subtitle>()?.find { it.isSelected }?.title
        }

    fun handleSubtitleSizeSelected(subtitleSize: SubtitleSize) {
        itemList?.filterIsInstance<SubtitleSize>()?.forEach {
            // Titles are compared ignoring case, and a null title on the clicked size is compared
            // as an empty string.
            it.isSelected = it.title.equals(subtitleSize.title ?: "", true)
        }
    }

    fun handleQualitySelected(quality: MovieQuality) {
        itemList?.filterIsInstance<MovieQuality>()?.forEach {
            // Qualities match on key rather than name, ignoring case, with a null key treated as
            // an empty string.
            it.isSelected = it.key.equals(quality.key ?: "", true)
        }
    }

    val qualitySelected: String?
        get() {
            return itemList?.filterIsInstance<MovieQuality>()?.find { it.isSelected }?.name
        }

    val currentSpeedSelected: Float?
        get() {
            // getOrNull turns the -1 "none" index into null, and a non-Float at that index also
            // yields null.
            return itemList?.getOrNull(selectedPosition) as? Float
        }

    /**
     * Dims a label for hidden rows with the 60 colour variant, otherwise restores the normal text
     * colour.
     */
    fun TextView.setHiddenGradientColor(isHidden: Boolean) {
        if (isHidden) {
            setTextColor(ContextCompat.getColor(context, R.color.text_under_60))
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.text_under))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType, so each branch inflates
        // the layout that id names.
        return when (viewType) {
            R.layout.item_empty_text -> {
                val binding = DataBindingUtil.inflate<ItemEmptyTextBinding>(layoutInflater, R.layout.item_empty_text, parent, false)
                EmptyViewHolder(binding)
            }
            R.layout.item_search_keyword -> {
                val binding =
                    DataBindingUtil.inflate<ItemSearchKeywordBinding>(layoutInflater, R.layout.item_search_keyword, parent, false)
                LabelViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ItemOptionBinding>(layoutInflater, R.layout.item_option, parent, false)
                ViewHolder(binding)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList?.getOrNull(position)
        when (holder) {
            is ViewHolder -> {
                // A position without an item binds nothing and leaves the recycled row's old
                // content.
                val itemData = item ?: return
                handleViewHolderBinding(holder, itemData, position)
            }
            is EmptyViewHolder -> {
                // Only EmptyData items are bound here; any other item leaves the row as inflated.
                if (item is EmptyData) holder.bindingData("", position)
            }
            is LabelViewHolder -> {
                if (item is String) holder.bindingData(item, position)
            }

        }
    }

    private fun handleViewHolderBinding(holder: ViewHolder, item: Any, position: Int) {
        if (item is Float) {
            holder.bindingSpeedData(item, position, selectedPosition)
            holder.handleEvent(item, position)
        } else {
            // Items of other types, such as a String in a non-QUALITY_AUDIO_SUBTITLE panel, get an
            // option row with no text or click handler set.
            if (item is Audio || item is Subtitle || item is SubtitleSize || item is MovieQuality) {
                holder.bindingData(item, position)
                holder.handleEvent(item, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = itemList?.getOrNull(position)
        // Labels and placeholders get their own layouts only in the QUALITY_AUDIO_SUBTITLE panel;
        // in every other panel all items use the option layout.
        return if (playerPropertiesType == PlayerPropertiesType.QUALITY_AUDIO_SUBTITLE && item is String) {
            R.layout.item_search_keyword
        } else if (playerPropertiesType == PlayerPropertiesType.QUALITY_AUDIO_SUBTITLE && item is EmptyData) {
            R.layout.item_empty_text
        } else {
            R.layout.item_option
        }
    }

    inner class ViewHolder(val binding: ItemOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindingSpeedData(item: Float, position: Int, checkedPosition: Int) {
            // The normal rate shows as "1x" followed by the localized normal label.
            if (item == 1f) {
                binding.tvItemOption.text =
                    String.format("%sx %s", item.toInt(), binding.root.context.getString(R.string.normal))
            } else {
                // Whole-number speeds are shown without a fractional part
                binding.tvItemOption.text = String.format("%sx", if (item % item.toInt() == 0f) item.toInt() else item)
            }
            // INVISIBLE keeps the check mark's space, so text stays aligned whether a row is
            // checked or not.
            if (position == checkedPosition) {
                binding.imgCheck.visibility = View.VISIBLE
            } else {
                binding.imgCheck.visibility = View.INVISIBLE
            }
        }

        fun bindingData(item: Any, position: Int) {
            var itemOption: String? = null
            var itemSelected: Boolean? = null
            var itemPremium: Int? = null
            if (item is Audio) {
                itemOption = item.title
                itemSelected = item.isSelected
                itemPremium = item.isPremium
            } else if (item is Subtitle) {
                itemOption = item.title
                itemSelected = item.isSelected
                itemPremium = item.isPremium
            } else if (item is SubtitleSize) {
                itemOption = item.title
                itemSelected = item.isSelected
            } else if (item is MovieQuality) {
                itemOption = item.name
                itemSelected = item.isSelected
                itemPremium = item.isPremium
            }
            binding.tvItemOption.text = itemOption ?: ""
            // Unknown item types leave itemSelected null, which counts as unchecked.
            if (true == itemSelected) {
                binding.imgCheck.visibility = View.VISIBLE
            } else {
                binding.imgCheck.visibility = View.INVISIBLE
            }
            // Only isPremium equal to 1 shows the VIP badge; GONE removes its space for
            // non-premium rows.
            if (null != itemPremium && 1 == itemPremium) {
                binding.imgVIP.visibility = View.VISIBLE
            } else {
                binding.imgVIP.visibility = View.GONE
            }
            if (binding.itemLayout.layoutParams is RecyclerView.LayoutParams) {
                val param = binding.itemLayout.layoutParams as RecyclerView.LayoutParams
                // The last row gets extra bottom space; other rows are set back to 0 because
                // recycled views may carry the margin from an earlier last position.
                param.bottomMargin = if (position == itemCount - 1) {
                    binding.itemLayout.context.resources.getDimensionPixelSize(R.dimen.dp_30)
                } else {
                    0
                }
            }
        }

        fun handleEvent(item: Float, position: Int) {
            binding.itemLayout.setOnClickListener {
                // Every row is redrawn because the check mark on the previously selected row
                // must also be cleared; the payload keeps the rows' views, and so the focus.
                selectedPosition = position
                notifyItemRangeChanged(0, itemCount, SELECTION)
                listener?.onClickItem(position, item)
            }
            handleFocusEvent()
        }

        fun handleEvent(item: Any, position: Int) {
            binding.itemLayout.setOnClickListener {
                selectedPosition = position
                // A row whose VIP badge is showing does not change the stored selection flags or
                // redraw, but selectedPosition is still moved and the listener is still told.
                if (View.VISIBLE != binding.imgVIP.visibility) {
                    if (item is Audio) {
                        handleAudioSelected(item)
                    } else if (item is Subtitle) {
                        handleSubtitleSelected(item)
                    } else if (item is SubtitleSize) {
                        handleSubtitleSizeSelected(item)
                    } else if (item is MovieQuality) {
                        handleQualitySelected(item)
                    }
                    notifyItemRangeChanged(0, itemCount, SELECTION)
                }
                // The listener is called after the flags are updated, so the getters such as
                // audioSelected already return the new choice.
                listener?.onClickItem(position, item)
            }
            handleFocusEvent()
        }

        private fun handleFocusEvent() {
            val context = binding.root.context
            // Text and check mark share one colour, darker while focused and back to the normal
            // colour when focus leaves.
            binding.itemLayout.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val color = ContextCompat.getColor(context, R.color.home_item_description_background_dark)
                    binding.tvItemOption.setTextColor(color)
                    binding.imgCheck.imageTintList = ColorStateList.valueOf(color)
                } else {
                    val color = ContextCompat.getColor(context, R.color.text_under)
                    binding.tvItemOption.setTextColor(color)
                    binding.imgCheck.imageTintList = ColorStateList.valueOf(color)
                }
            }
        }

        /**
         * Dims both the label and the check mark tint for hidden rows, or restores the normal
         * colour.
         */
        fun setHiddenView(isHidden: Boolean) {
            val context = binding.root.context
            binding.tvItemOption.setHiddenGradientColor(isHidden)
            if (isHidden) {
                val color = ContextCompat.getColor(context, R.color.text_under_60)
                binding.imgCheck.imageTintList = ColorStateList.valueOf(color)
            } else {
                val color = ContextCompat.getColor(context, R.color.text_under)
                binding.imgCheck.imageTintList = ColorStateList.valueOf(color)
            }
        }
    }

    inner class EmptyViewHolder(val binding: ItemEmptyTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindingData(item: String, position: Int) {
            // The placeholder is made inert and unfocusable, so focus navigation passes over it;
            // the passed text is not used.
            binding.clNoData.isEnabled = false
            binding.clNoData.isFocusableInTouchMode = false
            binding.clNoData.isClickable = false
            binding.clNoData.isFocusable = false
        }

        fun setHiddenView(isHidden: Boolean) {
            binding.tvNoData.setHiddenGradientColor(isHidden)
        }
    }

    inner class LabelViewHolder(val binding: ItemSearchKeywordBinding) : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bindingData(item: String, position: Int) {
            binding.searchItemKeyword.isEnabled = false
            binding.searchItemKeyword.isFocusableInTouchMode = false
            binding.searchItemKeyword.isClickable = false
            binding.searchItemKeyword.isFocusable = false
            // Forces a fixed label height; the call is skipped if the view has no layout params
            // yet.
            binding.searchItemKeyword.layoutParams?.height = binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_50)
            binding.tvKeyword.setTextColor(ContextCompat.getColor(context, R.color.point_gray))
            binding.tvKeyword.text = item
            // Labels are drawn bold and grey to set them apart from the selectable rows.
            binding.tvKeyword.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        }

        fun setHiddenView(isHidden: Boolean) {
            binding.tvKeyword.setHiddenGradientColor(isHidden)
        }
    }
}
