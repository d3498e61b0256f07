/*
 * Shows ribbon items in a Leanback row as horizontal or vertical cards, chosen by the type code
 * and the live-stream flag. Creating a holder picks the card class and sets the size fields, and
 * binding later reads those same fields, so a holder must be created before it is bound. Card
 * setup and data loading are launched on one main-dispatcher scope rather than run inline. Attach
 * and detach switch the card's animation, and unbind calls setItemImage(false) on the card.
 */
package com.my.app.holder

import android.view.ViewGroup
import android.view.View
import androidx.leanback.widget.Presenter
import com.my.app.MainActivity
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.utils.RibbonItemSizeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Type codes 4, 5, 6 and 103, or isLiveStreamSubMenu set to true, pick HorizontalCardView; every
 * other code picks VerticalCardView. Create, bind and unbind all repeat this same test.
 */
class ExpanseElevationCardPresenter(
    type: Int,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val isLiveStreamSubMenu: Boolean? = null,
    hasOtherType: Boolean? = null
) : Presenter() {
    /**
     * Passed to each vertical card's initData and setItemImage; horizontal cards never receive it.
     */
    var hasOtherType: Boolean? = hasOtherType

    /**
     * These four sizes belong to the presenter, not to each holder. Every onCreateViewHolder
     * overwrites them, and binding uses whatever values were stored last.
     */
    var WIDTH: Int = 234
    var LIVE_TV_WIDTH: Int = 360
    var LIVE_TV_HEIGHT: Int = 200
    var HEIGHT: Int = 336

    val scope = CoroutineScope(Job() + Dispatchers.Main)
    var TYPE: Int = type
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView: View
        val holder: ViewHolder
        // The horizontal card is built with WIDTH and HEIGHT, but it is then sized with
        // LIVE_TV_WIDTH and LIVE_TV_HEIGHT.
        if (TYPE == 4 || TYPE == 5 || TYPE == 6 || TYPE == 103 || isLiveStreamSubMenu == true) {
            cardView = HorizontalCardView(parent.context, WIDTH, HEIGHT)
            // If the context is not a MainActivity, no size is overwritten, so the defaults stay:
            // 360x200 for horizontal cards and 234x336 for vertical ones.
            val mainActivity = parent.context as? MainActivity
            mainActivity?.apply {
                if (TYPE != 103) {
                    LIVE_TV_WIDTH = RibbonItemSizeConfig.HalfExpanseCardViewConfig.getWidth(this)
                    LIVE_TV_HEIGHT =
                        RibbonItemSizeConfig.HalfExpanseCardViewConfig.getHeight(this)
                } else {
                    LIVE_TV_WIDTH = itemWidth
                    LIVE_TV_HEIGHT = itemHeight
                }
            }
            // The size is set right away here, and the launched block applies it again later on
            // the main thread.
            if (!cardView.isInit)
                cardView.setCarViewSize(LIVE_TV_WIDTH, LIVE_TV_HEIGHT)
            scope.launch {
                cardView.setCardDimensions(LIVE_TV_WIDTH, LIVE_TV_HEIGHT)
            }
            holder = ViewHolder(cardView)
        } else {
            cardView = VerticalCardView(parent.context, itemWidth, itemHeight)
            val mainActivity = parent.context as? MainActivity
            mainActivity?.apply {
                // Type 0 takes the constructor's itemWidth and itemHeight. Every other vertical
                // type takes the configured expanse size.
                if (TYPE != 0) {
                    HEIGHT = RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(this)
                    WIDTH = RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(this)
                } else {
                    HEIGHT = itemHeight
                    WIDTH = itemWidth
                }
            }
            if (!cardView.isInit)
                cardView.setCarViewSize(WIDTH, HEIGHT)
            scope.launch {
                cardView.setCardDimensions(WIDTH, HEIGHT)
            }
            holder = ViewHolder(cardView)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // A null flag counts as false.
        val localIsLiveStreamSubMenu: Boolean = isLiveStreamSubMenu ?: false
        if (TYPE == 4 || TYPE == 5 || TYPE == 6 || TYPE == 103 || localIsLiveStreamSubMenu) {
            val cardView = viewHolder.view as HorizontalCardView
            // A card with no data yet is always filled through initData.
            if (!cardView.isInit) {
                scope.launch {
                    cardView.initData(item, LIVE_TV_WIDTH, LIVE_TV_HEIGHT, TYPE, localIsLiveStreamSubMenu)
                }
            } else {
                // Data is reloaded when any of the typed id comparisons differ. For example, if
                // both old and new items are DetailsItem with id 7, the SubMenu casts are null on
                // both sides, so nothing differs and only the image is turned back on.
                if ((cardView?.itemCard as? DetailsItem)?.id != (item as? DetailsItem)?.id || (cardView?.itemCard as? SubMenu)?.id != (item as? SubMenu)?.id) {
                    scope.launch {
                        cardView.initData(
                            item,
                            LIVE_TV_WIDTH,
                            LIVE_TV_HEIGHT,
                            TYPE,
                            localIsLiveStreamSubMenu
                        )
                    }
                } else {
                    cardView.setItemImage(true)
                }
            }
        } else {
            val cardView = viewHolder.view as VerticalCardView
            if (!cardView.isInit) {
                scope.launch {
                    cardView.initData(item, WIDTH, HEIGHT, TYPE, hasOtherType)
                }
            } else {
                // Works the same way as the horizontal case, but compares DetailsItem, Item and
                // BannerResponseItem ids.
                if ((cardView?.itemCard as? DetailsItem)?.id != (item as? DetailsItem)?.id || (cardView?.itemCard as? Item)?.id != (item as? Item)?.id || (cardView?.itemCard as? BannerResponseItem)?.id != (item as? BannerResponseItem)?.id) {
                    scope.launch {
                        cardView.initData(item, WIDTH, HEIGHT, TYPE, hasOtherType)
                    }
                } else {
                    cardView.setItemImage(true, hasOtherType)
                }
            }
        }
    }

    /**
     * Only CommandExpanseCardView views get the animation toggle. Other views just get the default
     * behaviour.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder?) {
        super.onViewAttachedToWindow(holder)
        (holder?.view as? CommandExpanseCardView)?.checkShowAnimation(true)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        (holder?.view as? CommandExpanseCardView)?.checkShowAnimation(false)
    }

    /**
     * The card class is picked with the same test as in create, so the casts match the view that
     * was built for this holder.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        if (TYPE == 4 || TYPE == 5 || TYPE == 6 || TYPE == 103 || isLiveStreamSubMenu == true) {
            val cardView = viewHolder.view as HorizontalCardView
            cardView.setItemImage(false)
        } else {
            val cardView = viewHolder.view as VerticalCardView
            cardView.setItemImage(false)
        }
    }
}
