package com.my.app.fragment.profile

import android.content.Context
import com.my.app.R
import com.my.app.model.profile.ProfileDetailAccountResponse

object ProfileUtils {

    /**
     * Returns a number from 1 to 10 for a new profile name, based on the numbers ending existing
     * names that contain the menu_account_close text.
     */
    fun getIndex(context: Context, lobbyList: List<ProfileDetailAccountResponse>): Int {
        val usedNumbers = arrayListOf<Int>()
        for (i in lobbyList.indices.reversed()) {
            val string = lobbyList[i].name?.trimEnd()
            val boolean = string?.contains(context.getString(R.string.menu_account_close)) == true
            if (boolean) {
                // A name with no trailing digits, or a digit run too long for Int, gives -1 and is
                // skipped. Values 0 through 9 are kept once each.
                val index = string?.let { getNumber(it) }?.toIntOrNull() ?: -1
                if (!usedNumbers.contains(index)) {
                    if (index != -1 && index < 10) {
                        usedNumbers.add(index)
                    }
                }
            }
        }
        if (usedNumbers.isEmpty()) return 1 else
            usedNumbers.sort()
        // Example: [2,3] gives 1, [1,2,4] gives 3, and [1,2,3] gives 4.
        return if (!usedNumbers.contains(1)) {
            1
        } else {
            findIndex(usedNumbers.filter { it > 0 }.toTypedArray())
        }
    }

    // Collects the trailing digits of the name, read from the end, and restores their order
    private fun getNumber(ch: String): String {
        val builder = StringBuilder()
        for (j in ch.length - 1 downTo 0) {
            if (ch[j].isDigit()) {
                builder.append(ch[j])
            } else {
                break
            }
        }
        return builder.reverse().toString()
    }

    // Returns the first free number after a gap in the sorted list, or the next one after its end
    private fun findIndex(ar: Array<Int>): Int {
        val num = 1
        for (i in 0 until ar.size - 1) {
            val difference: Int = ar[i + 1] - ar[i]
            if (difference > 1 && num < difference) return ar[i] + 1
        }
        return ar.size + 1
    }
}
