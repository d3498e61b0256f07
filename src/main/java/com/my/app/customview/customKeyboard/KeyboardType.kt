package com.my.app.customview.customKeyboard

import com.my.app.R

/**
 * The layouts of CustomKeyboard. [data] lists the keys in drawing order: a KeyItemInfo goes into a
 * grid of the columns given to initKeyboard, an ArrayList of them is one row laid out by weight.
 * The row counts CustomKeyboard.setDataList sets for each type match these lists: text layouts
 * have a digit row, three letter rows and a function row (plus a mail row for TEXT_EMAIL and
 * PAYMENT), NUMBER is 3 x 4 and SEARCH is 6 x 6 plus a function row.
 */
enum class KeyboardType(val data: ArrayList<Any>?) {
    NUMBER(numberKeys()),
    TEXT(textKeys()),
    TEXT_EMAIL(textKeys(mailRow())),
    PAYMENT(textKeys(mailRow(), lastKey = KeyItemInfo(KeyId.NEXT.idFormat, "Cập nhật", weight = 3f))),
    VOUCHER(textKeys(disableSpecial = true)),
    REPORT(textKeys()),
    PASS(textKeys()),
    SEARCH(searchKeys()),
    SPECIAL_CHARACTER(specialKeys()),
    EMAIL_SPECIAL_CHARACTER(specialKeys()),
    REPORT_SPECIAL_CHARACTER(specialKeys()),
    PAYMENT_SPECIAL_CHARACTER(specialKeys());

    /**
     * The function keys. Their KeyItemInfo id is [idFormat], "id_" + [value]; character keys use
     * the same format with their character ("id_a", "id_5").
     */
    enum class KeyId(val value: String) {
        CLEAR("clear"),
        CLEAR_ALL("clear_all"),
        SPACE("space"),
        CAPSLOCK("capslock"),
        UNCAPSLOCK("uncapslock"),
        NEXT("next"),
        SPECIAL_CHARACTER("special_character");

        val idFormat: String
            get() = "id_%s".format(value)
    }

    /**
     * How many grid columns a key spans ([value]); in a row list the KeyItemInfo weight is used.
     */
    enum class KeyItemType(val value: Int) {
        SINGLE(1),
        DOUBLE(2),
        TRIPLE(3)
    }
}

private fun charKey(char: String) = KeyItemInfo("id_%s".format(char), char)

private fun charKeys(chars: String) = chars.map { charKey(it.toString()) }

// Labels equal the strings clear_all and update, which CustomKeyboard compares with the key text.
private const val CLEAR_ALL_LABEL = "Xóa hết"

private fun clearKey() = KeyItemInfo(KeyboardType.KeyId.CLEAR.idFormat, "Xóa")

private fun spaceKey(weight: Float = 1f, disable: Boolean = false) =
    KeyItemInfo(KeyboardType.KeyId.SPACE.idFormat, "Dấu cách", weight = weight, disableChar = disable)

private fun clearAllKey(weight: Float = 1f) = KeyItemInfo(KeyboardType.KeyId.CLEAR_ALL.idFormat, CLEAR_ALL_LABEL, weight = weight)

/**
 * 1 to 9, then clear, 0 and clear all: three columns, four rows.
 */
private fun numberKeys(): ArrayList<Any> = arrayListOf<Any>().apply {
    addAll(charKeys("123456789"))
    add(clearKey())
    add(charKey("0"))
    add(clearAllKey())
}

/**
 * The mail domains, typed as they are; ".com" keeps lower case even with caps lock on.
 */
private fun mailRow(): ArrayList<Any> = arrayListOf(
    KeyItemInfo("id_%s".format("@gmail.com"), "@gmail.com", isMail = true),
    KeyItemInfo("id_%s".format("@yahoo.com"), "@yahoo.com", isMail = true),
    KeyItemInfo("id_%s".format("@outlook.com"), "@outlook.com", isMail = true),
    KeyItemInfo(KeyboardType.KeyId.UNCAPSLOCK.idFormat, ".com")
)

/**
 * Ten columns: digits, three letter rows (clear ends the second, caps lock starts the third),
 * then [extraRow] if any and a function row of special characters, space and [lastKey].
 */
private fun textKeys(
    extraRow: ArrayList<Any>? = null,
    lastKey: KeyItemInfo = clearAllKey(3f),
    disableSpecial: Boolean = false
): ArrayList<Any> = arrayListOf<Any>().apply {
    addAll(charKeys("1234567890"))
    addAll(charKeys("qwertyuiop"))
    addAll(charKeys("asdfghjkl"))
    add(clearKey())
    add(KeyItemInfo(KeyboardType.KeyId.CAPSLOCK.idFormat, null, imageUri = R.drawable.ic_capslock_5))
    addAll(charKeys("zxcvbnm"))
    add(charKey("-").copy(disableChar = disableSpecial))
    add(charKey("_").copy(disableChar = disableSpecial))
    extraRow?.let { add(it) }
    add(
        arrayListOf<Any>(
            KeyItemInfo(KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat, "!#$", weight = 2f, disableChar = disableSpecial),
            spaceKey(5f, disableSpecial),
            lastKey
        )
    )
}

/**
 * Four rows of ten symbols (clear ends the last), then the row that goes back to letters ("ABC"), space and clear all.
 */
private fun specialKeys(): ArrayList<Any> = arrayListOf<Any>().apply {
    addAll(charKeys("!@#$%^&*()"))
    addAll(charKeys("-_=+[]{}\\|"))
    addAll(charKeys(";:'\",.<>/?"))
    addAll(charKeys("`~€£¥•§°×"))
    add(clearKey())
    add(
        arrayListOf<Any>(
            KeyItemInfo(KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat, "ABC", weight = 2f),
            spaceKey(5f),
            clearAllKey(3f)
        )
    )
}

/**
 * Six columns: a to z and the digits fill six rows, then space, clear and clear all.
 */
private fun searchKeys(): ArrayList<Any> = arrayListOf<Any>().apply {
    addAll(charKeys("abcdefghijklmnopqrstuvwxyz1234567890"))
    add(arrayListOf<Any>(spaceKey(2f), clearKey(), clearAllKey(2f)))
}
