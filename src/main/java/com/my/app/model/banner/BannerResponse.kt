/*
 * Holds the banner list as a plain ArrayList of BannerResponseItem. Every override only calls the
 * ArrayList version, so it behaves exactly like ArrayList.
 */
package com.my.app.model.banner

/**
 * Subclassing gives the list type its own name and keeps the element type fixed.
 */
class BannerResponse: ArrayList<BannerResponseItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: BannerResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: BannerResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: BannerResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: BannerResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): BannerResponseItem {
        return super.removeAt(index)
    }

}
