/*
 * A mutable list of EpgResponseItem; each override just calls the ArrayList version unchanged.
 */
package com.my.app.model.live.epg

import java.util.ArrayList

class EpgRespnse : ArrayList<EpgResponseItem>(){
    override val size: Int
        get() {
            return super.size
        }
    override fun contains(element: EpgResponseItem): Boolean {
        return super.contains(element)
    }
    override fun indexOf(element: EpgResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: EpgResponseItem): Int {
        return super.lastIndexOf(element)
    }
    /**
     * Removes only the first equal item, returning false when nothing matches.
     */
    override fun remove(element: EpgResponseItem): Boolean {
        return super.remove(element)
    }
    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until size.
     */
    override fun removeAt(index: Int): EpgResponseItem {
        return super.removeAt(index)
    }
}
