package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.my.app.R

/**
 * An error state shown in place of a screen's content: an image, a message and a retry button.
 * The owner toggles its visibility and gets the retry button's keys and click through setEventKey.
 */
class CustomEmptyStateView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.custom_empty_state_view, this, true)
    }

    // Declared after init so that they are looked up once the children are inflated.
    private val imgEmptyState: ImageView = ViewCompat.requireViewById(this, R.id.img_empty_state)
    private val txtEmptyState: TextView = ViewCompat.requireViewById(this, R.id.txt_empty_state)
    private val btnRetry: Button = ViewCompat.requireViewById(this, R.id.btn_retry)

    /**
     * onKey gets every key on the retry button (true consumes it); onRetry runs on its click.
     * A second call replaces both.
     */
    fun setEventKey(onKey: (View, Int, KeyEvent?) -> Boolean, onRetry: () -> Unit) {
        btnRetry.setOnKeyListener { v, keyCode, event -> onKey(v, keyCode, event) }
        btnRetry.setOnClickListener { onRetry() }
    }

    // The general error: default image, "an error occurred" message and the retry button.
    fun showEmptyStateDefault() {
        imgEmptyState.setImageResource(R.drawable.ic_empty_channel)
        txtEmptyState.setText(R.string.empty_state_message)
        btnRetry.setText(R.string.retry)
    }

    fun requestRetryButtonFocus() {
        btnRetry.requestFocus()
    }

    fun istRetryButtonFocus(): Boolean = btnRetry.isFocused
}
