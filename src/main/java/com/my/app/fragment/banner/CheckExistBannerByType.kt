/*
 * Scans a small window of adapter rows and returns the first index whose ListRow header
 * description equals RibbonType's description for ribbonType, or null if none matches.
 */
package com.my.app.fragment.banner

import androidx.leanback.widget.ListRow
import com.my.app.enums.RibbonType

// Looks at the rows around ribbonIndex for one whose header matches ribbonType.
fun BannerRowUtils.checkExistBannerByType(ribbonIndex: Int, ribbonType: Int): Int? {
    // before
    val before = ribbonIndex - 1
    val beforePt = if (before < 0) 0 else before

    // after
    val after = ribbonIndex + 1
    // An empty or null adapter gives -1, which skips the scan. For example, ribbonIndex 4 in a
    // 5-row adapter clamps after from 5 to 4, so rows 3 and 4 are checked.
    val afterPt = if ((customRowAdapter?.size() ?: 0) > 0) {
        if (after < (customRowAdapter?.size() ?: 0)) after else (customRowAdapter?.size() ?: 0) - 1
    } else -1

    if (beforePt <= afterPt) {
        var i = beforePt;
        // The window includes both ends: the break stops the loop only after afterPt itself has
        // been tested.
        while (true) {
            val row = customRowAdapter?.get(i) as? ListRow
            val header_contentDescription = row?.headerItem?.contentDescription
            if (header_contentDescription == RibbonType.getRibbonHeaderContentDescription(ribbonType)) {
                return i
            }

            if (i == afterPt) {
                break
            }
            i++;
        }
    }
    return null
}
