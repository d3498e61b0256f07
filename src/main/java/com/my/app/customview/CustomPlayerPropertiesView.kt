package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.adapter.OnPlayerPropertiesListener
import com.my.app.adapter.PlayerPropertiesAdapter

/**
 * One panel of the VOD player's properties: a title over the list of playback speeds, or of the
 * quality / audio / subtitle choices (see PlayerPropertiesType). The rows and the selection are
 * kept by its PlayerPropertiesAdapter.
 */
class CustomPlayerPropertiesView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    val adapter = PlayerPropertiesAdapter()

    private val txtTitle = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.text_under))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_xxxhnormal_extra))
        val padding = resources.getDimensionPixelSize(R.dimen.dp_20)
        setPadding(padding, padding, padding, padding)
        visibility = View.GONE
    }

    private val rvProperties = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@CustomPlayerPropertiesView.adapter
    }

    init {
        orientation = VERTICAL
        addView(txtTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(rvProperties, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Fills the panel. For PLAYER_SPEED, previousSelected is the speed now playing (1.0 when
     * null) and gets the check mark.
     */
    fun setData(
        type: PlayerPropertiesType,
        title: String?,
        items: ArrayList<Any>?,
        listener: OnPlayerPropertiesListener?,
        previousSelected: Float? = null
    ) {
        txtTitle.text = title
        txtTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        adapter.setData(type, items, listener, previousSelected)
    }

    /**
     * Replaces the rows and keeps the current selection.
     */
    fun updateData(type: PlayerPropertiesType, items: ArrayList<Any>?, listener: OnPlayerPropertiesListener?) {
        adapter.setOtherPlayerData(type, items, listener)
    }

    /**
     * Moves focus to the selected row, or to the first one.
     */
    fun requestFocusSelected() {
        val position = adapter.getSelectedPosition() ?: 0
        rvProperties.scrollToPosition(position)
        rvProperties.post {
            (rvProperties.findViewHolderForAdapterPosition(position)?.itemView ?: rvProperties).requestFocus()
        }
    }
}
