package com.my.app.customview.customKeyboard

/**
 * One key of the on-screen keyboard. CustomKeyboard keeps it as the key view's tag, so listeners
 * tell the function keys apart by [id] ("id_" + the key's value, see KeyboardType.KeyId.idFormat)
 * and type the [text] of the others.
 *
 * @param imageUri a drawable shown instead of the text; null or 0 gives a text key
 * @param type how many grid columns the key spans
 * @param weight the key's share of the width when it sits in a row list
 * @param fillColorWithCharSpec a drawable that replaces the key's background
 * @param disableChar the key is drawn greyed out and cannot be focused or clicked
 * @param isMail a mail-domain key, which the down key may jump to
 * @param keyDownStr the text of a key in the last row that the down key jumps to
 * @param keyUpStr the id (or lower-case text) of a key in the first container that the up key
 * jumps to
 */
data class KeyItemInfo(
    val id: String?,
    val text: String?,
    val imageUri: Int? = null,
    val type: KeyboardType.KeyItemType = KeyboardType.KeyItemType.SINGLE,
    val weight: Float = 1f,
    val fillColorWithCharSpec: Int? = null,
    val disableChar: Boolean = false,
    val isMail: Boolean = false,
    val keyDownStr: String? = null,
    val keyUpStr: String? = null
)
