package com.my.app.holder

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * The item adapter of one ribbon row. mType is the row's card type: the ribbon's item type, or
 * one of the row kinds the pages build themselves (0 master banner, -1 banner below it, 100
 * recent watch, 101 favourites, 103 sub menu, 104 game show, 111 rented TVod, 2000-2002 user
 * banners). Cards are sized itemWidth x itemHeight.
 *
 * categoryType marks a live stream sub menu, whose cards are horizontal. isPutContentTag asks
 * the cards to show their content tag. fragmentManager is kept for the promotion banner rows
 * (types 9 and 14), whose card hosts child views of the page.
 */
class OptionsAdapter(
    val itemWidth: Int,
    val itemHeight: Int,
    itemType: Int,
    val categoryType: Boolean? = null,
    val isPutContentTag: Boolean? = null,
    val fragmentManager: FragmentManager? = null
) : ArrayObjectAdapter() {

    constructor(itemWidth: Int, itemHeight: Int, itemType: Int, fragmentManager: FragmentManager?) :
            this(itemWidth, itemHeight, itemType, null, null, fragmentManager)

    val mType: Int = itemType

    init {
        presenterSelector = OptionsPresenterSelector(
            ExpanseElevationCardPresenter(itemType, itemWidth, itemHeight, categoryType, isPutContentTag),
            if (itemType == GAME_SHOW_TYPE) ArtistInfoPresenter(itemWidth, itemHeight) else null
        )
    }

    /**
     * Game show rows hold artist cards; every other row uses the expanse card presenter, which
     * picks horizontal or vertical cards by type.
     */
    private class OptionsPresenterSelector(
        private val cardPresenter: Presenter,
        private val artistPresenter: Presenter?
    ) : PresenterSelector() {
        override fun getPresenter(item: Any?): Presenter = artistPresenter ?: cardPresenter

        override fun getPresenters(): Array<Presenter> =
            listOfNotNull(cardPresenter, artistPresenter).toTypedArray()
    }

    private class ArtistInfoPresenter(private val itemWidth: Int, private val itemHeight: Int) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(ArtistInfoCardView(parent.context, itemWidth, itemHeight))

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            item?.let { (viewHolder.view as? ArtistInfoCardView)?.initLayout(it) }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    companion object {
        private const val GAME_SHOW_TYPE = 104
    }
}
