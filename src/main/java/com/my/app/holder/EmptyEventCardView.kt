package com.my.app.holder

import android.content.Context
import androidx.leanback.widget.BaseCardView

/**
 * The card an event ribbon shows while it has no content. Only its type is read: its ribbon takes
 * the height of the expanse ribbons (RibbonItemSizeConfig).
 */
class EmptyEventCardView(context: Context) : BaseCardView(context)
