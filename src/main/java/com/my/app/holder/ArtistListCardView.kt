package com.my.app.holder

import android.content.Context
import androidx.leanback.widget.BaseCardView

/**
 * The card of a game show ribbon that lists a round's artists. Only its type is read: its ribbon
 * takes the height of the expanse ribbons (RibbonItemSizeConfig).
 */
class ArtistListCardView(context: Context) : BaseCardView(context)
