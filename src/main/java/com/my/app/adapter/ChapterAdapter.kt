/*
 * Shows one row per related season or chapter with an episode count, and keeps a single selected
 * index, position, that drives styling, initial focus and the click and focus callbacks.
 * onBindViewHolder paints each row through formatView, where null means selected, true means
 * focused and false means neither, and attaches a focus listener and a click listener. Choosing a
 * different row, by click or through chooseChapterItem, calls itemOnClick with the new index,
 * stores that index and rebinds every row. Choosing the already selected row reports
 * SAME_POSITION_SELECTED instead.
 */
package com.my.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.fragment.episode.DetailType
import com.my.app.interfaces.IItemOnChangeFocus
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.episode.RelatedSeason

class ChapterAdapter(private var chapterList: ArrayList<RelatedSeason>?, private var context: Context?):RecyclerView.Adapter<ChapterAdapter.ChapterVH>(){

        private var onKeyListener: View.OnKeyListener? = null

    fun getOnKeyListener(): View.OnKeyListener? {
        return onKeyListener
    }

    fun setOnKeyListener(onKeyListener: View.OnKeyListener?) {
        this.onKeyListener = onKeyListener
    }

    private var itemOnClick: IItemOnClick? = null

    fun getItemOnClick(): IItemOnClick? {
        return itemOnClick
    }

    fun setItemOnClick(itemOnClick: IItemOnClick?) {
        this.itemOnClick = itemOnClick
    }

    private var itemOnChangeFocus: IItemOnChangeFocus? = null

    fun getItemOnChangeFocus(): IItemOnChangeFocus? {
        return itemOnChangeFocus
    }

    fun setItemOnChangeFocus(itemOnChangeFocus: IItemOnChangeFocus?) {
        this.itemOnChangeFocus = itemOnChangeFocus
    }

    /**
     * Index of the selected row. It starts at 0, so the first row is selected and focused on the
     * first bind. Inside onBindViewHolder it is reached as this.position because the parameter has
     * the same name.
     */
    private var position: Int = 0

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    companion object{
        /**
         * Passed in place of the index when the chosen row is already selected, so the listener
         * can tell a repeated choice apart.
         */
        const val SAME_POSITION_SELECTED = -100
    }

    private var type: DetailType? = null

    fun getType(): DetailType? {
        return type
    }

    fun setType(type: DetailType?) {
        this.type = type
    }

    class ChapterVH(view: View):RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterVH {
        return ChapterVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_episode_chapter, parent, false))
    }

    override fun getItemCount(): Int {
        return this.chapterList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ChapterVH, position: Int) {
        val item = chapterList?.get(position)
        item?.let {data ->
            holder.itemView.findViewById<TextView>(R.id.txt_chapter_title)?.text = data.title
            val content = context?.getString(R.string.content_title)
            // Any type other than EPISODE, including null, uses the content_title label.
            val episode = when(type){
                DetailType.EPISODE-> context?.getString(R.string.episode_title)
                else-> context?.getString(R.string.content_title)
            }

            // Example with episode 10: if id is empty, the text is "10 <label>". Otherwise a
            // currentEpisode_2 of 12 gives "12 <label>", and a currentEpisode_2 of 4 with
            // currentEpisode 3 gives "3/10 <label>". A null episode counts as 0.
            var valueText = String.format("%s %s", data.episode ?: 0, episode)
            if(!data.id.isNullOrEmpty()){
                 if((data.episode ?: 0) < data.currentEpisode_2){
                     valueText = String.format("%s %s", data.currentEpisode_2, episode)
                 }else{
                     valueText = String.format("%s/%s %s", data.currentEpisode ?: 0, data.episode ?: 0, episode)
                 }
            }
            holder.itemView.findViewById<TextView>(R.id.txt_chapter_content)?.text = valueText

            if (this.position == position) {
                formatView(null, holder.itemView)
            } else {
                formatView(false, holder.itemView)
            }

            holder.itemView.isFocusableInTouchMode = true
            // Gaining focus makes this row the selected one and fires onChangeFocus, but only when
            // that listener is set and the row was not already selected. Losing focus restores the
            // selected or plain style based on the current position.
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (itemOnChangeFocus != null)
                        if(this.position != position){
                            this.position = position
                            itemOnChangeFocus!!.onChangeFocus(item, position, v, hasFocus, type)
                        }
                    v.findViewById<ConstraintLayout>(R.id.ll_chapter_container)?.requestFocus()
                    formatView(true, holder.itemView)
                } else {
                    if (this.position == position) {
                       formatView(null, holder.itemView)
                    } else {
                        formatView(false, holder.itemView)
                    }
                }
            }

            // After a rebind the selected row takes focus, so focus follows the selection whenever
            // notifyDataSetChanged runs.
            if (this.position == position) {
                holder.itemView.requestFocus()
            }

            val ll_chapter_container = holder.itemView.findViewById<ConstraintLayout>(R.id.ll_chapter_container)
            // itemOnClick runs before position changes, so during the callback getPosition still
            // returns the previous row. notifyDataSetChanged then repaints every row and refocuses
            // the new one.
            ll_chapter_container.setOnClickListener {
                if (this.position != position) {
                    itemOnClick?.onClickItem(item, null, position, type)
                    this.position = position
                    notifyDataSetChanged()
                }else{
                    itemOnClick?.onClickItem(item, null, SAME_POSITION_SELECTED, type)
                }
            }
        }
    }

    /**
     * Applies the same selection logic as a row click, for choosing a row from code with any data
     * object.
     */
    fun <T>chooseChapterItem(data: T, position: Int){
        if (this.position != position) {
            itemOnClick?.onClickItem(data, null, position, type)
            this.position = position
            notifyDataSetChanged()
        }else{
            itemOnClick?.onClickItem(data, null, SAME_POSITION_SELECTED, type)
        }
    }


    /**
     * Sets the background and both text colours together. When context is null, only the
     * background changes.
     */
    fun formatView(isFocus: Boolean?, view: View) {
        if (isFocus == null) {
            view.findViewById<ConstraintLayout>(R.id.ll_chapter_container)?.setBackgroundResource(R.drawable.bg_item_chapter_selected)
            context?.let {
                view.findViewById<TextView>(R.id.txt_chapter_title)?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
                view.findViewById<TextView>(R.id.txt_chapter_content)?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
            }
        } else if (isFocus) {
            view.findViewById<ConstraintLayout>(R.id.ll_chapter_container)?.setBackgroundResource(R.drawable.bg_item_chapter_focused)
            context?.let {
                view.findViewById<TextView>(R.id.txt_chapter_title)?.setTextColor(ContextCompat.getColor(it, R.color.ur_item_focused_textColor))
                view.findViewById<TextView>(R.id.txt_chapter_content)?.setTextColor(ContextCompat.getColor(it, R.color.ur_item_focused_textColor))
            }

        } else {
            view.findViewById<ConstraintLayout>(R.id.ll_chapter_container)?.setBackgroundResource(R.drawable.bg_item_chapter_unfocused)
            context?.let {
                view.findViewById<TextView>(R.id.txt_chapter_title)?.setTextColor(ContextCompat.getColor(it, R.color.txt_into_payment))
                view.findViewById<TextView>(R.id.txt_chapter_content)?.setTextColor(ContextCompat.getColor(it, R.color.txt_into_payment))
            }
        }
    }
}
