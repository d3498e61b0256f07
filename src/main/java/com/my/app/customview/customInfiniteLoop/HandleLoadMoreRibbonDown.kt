/*
 * Walks the ribbon list forward from indexRibbon, asking getRibbonIndexByIdDownEvent about each
 * ribbon and tallying the answers. An empty flag of true bumps the caller's counter, false bumps
 * removeRow, and null bumps neither.
 */
package com.my.app.customview.customInfiniteLoop

import com.my.app.model.ribbon.details.RibbonDetailsResponse
import kotlin.jvm.internal.Ref

suspend fun CustomRowInfiniteLoop.handleLoadMoreRibbonDown(
    indexRibbon: Ref.IntRef,
    itemList: ArrayList<RibbonDetailsResponse>,
    index: Ref.IntRef,
    lastIndex: Int,
    counter: Ref.IntRef
) {
    if (indexRibbon.element >= itemList.size) return

    if (indexRibbon.element < 0) return

    val ribbon = itemList[indexRibbon.element]
    var (first, empty) = getRibbonIndexByIdDownEvent(ribbon, index.element, lastIndex)
    // The loop exits only when indexRibbon leaves the list's bounds; the final indexRibbon and
    // counter reach the caller through the Ref objects.
    while (true) {

        if (empty == true)
            counter.element++
        else if (empty == false)
            removeRow += 1

        // The current ribbon was removed, so the next one now sits at the same index
        if (first == false)
            indexRibbon.element -= 1

        indexRibbon.element += 1

        if (indexRibbon.element >= itemList.size) return

        if (indexRibbon.element < 0) return

        val nextRibbon = itemList[indexRibbon.element]
        val getIndex = getRibbonIndexByIdDownEvent(nextRibbon, index.element, lastIndex)
        first = getIndex.first
        empty = getIndex.second
    }
}
