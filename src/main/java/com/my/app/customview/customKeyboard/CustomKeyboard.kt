/*
 * Builds a D-pad driven on-screen keyboard inside a vertical LinearLayout and moves focus between
 * its keys. Callers size it with initKeyboard, fill dataList with setDataList, then call
 * drawKeyboardView. That turns runs of KeyItemInfo entries into GridLayout containers and each
 * nested ArrayList into a horizontal LinearLayout row, tagging every key view with its KeyItemInfo
 * and a generated id. One shared OnKeyListener sends arrow presses to the check* or handle*
 * methods, which walk the containers by id and column-unit totals to pick the next key, or hand
 * focus out through IKeyboardListener or IKeyboardKeyDownListener. Focus listeners on each key
 * store it in currentKeyFocus, which a redraw and the request* methods use to restore focus by key
 * id.
 */
package com.my.app.customview.customKeyboard

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.my.app.R
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Key views are direct children of the containers, and the containers are the only direct children
 * of this layout; every navigation and focus method walks this two-level shape.
 */
class CustomKeyboard : LinearLayout {
    /**
     * Gets onClickKey when a key is clicked, with the key text or null for image keys, and is
     * asked for bottomFocus or topFocus when navigation leaves the keyboard; while it is null
     * those calls report the press as unhandled.
     */
    var iKeyboardListener: IKeyboardListener? = null
    /**
     * When set and the type is not NUMBER, right, left and down presses go through the handle*
     * methods, which report row ends to keyRowRight and keyRowLeft instead of moving within the
     * keyboard.
     */
    private var iKeyboardKeyDownListener: IKeyboardKeyDownListener? = null
    /**
     * True only while drawKeyboardView runs; it makes requestCustomKeyboardFocus look up the
     * remembered key by id among the newly built views.
     */
    private var isDrawViewAgain = false
    private var isDisableSpecial: Boolean? = null
    private var previousView: View? = null
    /**
     * Chosen by setDataList; it decides rows, text size, the default first-focus key, which image
     * keys are disabled on VOUCHER and which arrow handlers run.
     */
    var keyboardType: KeyboardType? = null

    /**
     * Pixel sizes from initKeyboard; drawKeyboardView divides them among rows and columns.
     */
    private var totalHeight: Float = 0f
    private var totalWidth: Float = 0f
    /**
     * Gap between neighbouring keys; each key gets half of it as margin on every side, so two
     * facing margins add up to one gap.
     */
    private var space: Float = 0f
    /**
     * Grid width in column units; the span totals of keys are compared against it to find where
     * grid rows start and end.
     */
    private var columns: Int = 10
    /**
     * Grid height in rows; columns * rows is the last column unit of the grid, which the down
     * handlers use to spot the bottom row.
     */
    private var rows: Int = 2
    /**
     * Text size in sp for ordinary keys; setDataList changes it only for NUMBER and SEARCH, so
     * other types keep whatever value an earlier call left.
     */
    private var textSize: Float = 14f
    /**
     * Padding around image keys; setDataList replaces it with a dimension resource whenever a
     * context is present.
     */
    private var imagePadding: Int = 25
    /**
     * Mixed list: KeyItemInfo entries become grid keys and ArrayList entries become rows of keys.
     * Several navigation methods read it by position, as if entry i were child i of the container
     * being walked.
     */
    private var dataList: ArrayList<Any> = arrayListOf()
    /**
     * Last key that gained focus, set by the key focus listeners; cleared by initKeyboard and
     * resetCurrentFocus.
     */
    private var currentKeyFocus: View? = null

    //if true -> current keyboard is capslock state else uncapslock state(default)
    var isCapsLock: Boolean = false
    /**
     * Id of the key that should get focus first; requestFirstFocus matches it ignoring case,
     * requestDefaultCustomKeyboardFocus with exact case.
     */
    private var tagButtonFocus: String? = null

    /**
     * Each constructor sets vertical orientation so the containers built by drawKeyboardView stack
     * top to bottom.
     */
    constructor(context: Context?) : super(context) { orientation = VERTICAL }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { orientation = VERTICAL }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { orientation = VERTICAL }

    /**
     * Only stored; it takes effect on the next drawKeyboardView or
     * requestDefaultCustomKeyboardFocus.
     */
    fun setTagButtonFocus(tagButtonFocus: String?) {
        this.tagButtonFocus = tagButtonFocus
    }

    // A setter call for the screens that do not assign the property; renamed on the JVM, where
    // the property's own setter has this name.
    @JvmName("setIKeyboardListenerFrom")
    fun setIKeyboardListener(iKeyboardListener: IKeyboardListener?) {
        this.iKeyboardListener = iKeyboardListener
    }

    fun setKeyboardKeyDownListener(iKeyboardKeyDownListener: IKeyboardKeyDownListener?) {
        this.iKeyboardKeyDownListener = iKeyboardKeyDownListener
    }

    /**
     * @param totalWidth: Total width of CustomKeyboard View
     * @param totalHeight: Total height of CustomKeyboard View
     * @param space: Space width or height between 2 items
     * @param columns: Number of columns for default keyboard 10x2
     */
    fun initKeyboard(totalHeight: Float, totalWidth: Float, space: Float, columns: Int) {
        // Forgets the remembered key, because its view is about to be removed, and clears all
        // containers; nothing is shown again until drawKeyboardView. Note that height comes before
        // width in the parameters.
        currentKeyFocus = null
        previousView = null
        removeAllViews()
        this.totalHeight = totalHeight
        this.totalWidth = totalWidth
        this.space = space
        this.columns = columns
        // Writes into the existing layoutParams, so the view must already have them; on a view
        // without layout params this line throws a NullPointerException.
        layoutParams.width = totalWidth.toInt()
        layoutParams.height = totalHeight.toInt()
    }

    /**
     * Makes the next drawKeyboardView focus the default first key instead of the remembered one.
     */
    fun resetCurrentFocus() {
        currentKeyFocus = null
    }

    /**
     * Copies the entries, so later changes to the caller's list don't reach the keyboard;
     * keyboardType, textSize and imagePadding stay as they were.
     */
    fun setDataList(dataList: ArrayList<Any>, rows: Int) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        this.rows = rows
    }

    /**
     * Set data list for keyboard: char, textSize, rows
     */
    fun setDataList(keyboardType: KeyboardType, isDisableSpecial: Boolean? = null) {
        this.dataList.clear()
        this.keyboardType = keyboardType
        this.isDisableSpecial = isDisableSpecial
        // Resets the padding to the default first, so the SEARCH padding does not carry over to
        // the next type.
        context?.let {
            imagePadding = it.resources.getDimension(R.dimen.keyboard_icon_padding_default).roundToInt()
        }
        // A null data list on the type leaves dataList empty, and drawKeyboardView then builds no
        // keys.
        keyboardType.data?.let { dataList.addAll(it) }
        // The row count sets key height in drawKeyboardView and the bottom-row test in the down
        // handlers, so it has to match how many grid rows the type's data fills.
        when (keyboardType) {
            KeyboardType.NUMBER -> {
                textSize = 16f
                rows = 4
            }

            KeyboardType.TEXT -> rows = 5
            KeyboardType.TEXT_EMAIL -> rows = 6
            KeyboardType.PAYMENT -> rows = 6
            KeyboardType.VOUCHER -> rows = 5
            KeyboardType.REPORT -> rows = 5
            KeyboardType.PASS -> rows = 5
            KeyboardType.SEARCH -> {
                rows = 7
                textSize = 13F
                context?.let {
                    imagePadding = it.resources.getDimension(R.dimen.search_keyboard_icon_padding).roundToInt()
                }
            }

            KeyboardType.SPECIAL_CHARACTER -> rows = 5
            KeyboardType.EMAIL_SPECIAL_CHARACTER -> rows = 5
            KeyboardType.REPORT_SPECIAL_CHARACTER -> rows = 5
            KeyboardType.PAYMENT_SPECIAL_CHARACTER -> rows = 5
        }
    }

    /**
     * Rebuilds every key view from dataList; call after initKeyboard and setDataList. Consecutive
     * KeyItemInfo entries share one GridLayout and each ArrayList entry gets its own row. A
     * container is added to this layout only when the next one starts or the loop ends, so
     * containers appear in dataList order.
     */
    fun drawKeyboardView() {
        isDrawViewAgain = true
        removeAllViews()
        // Example: totalHeight 300, totalWidth 1000, space 10, rows 5 and columns 10 give a 5 px
        // margin, key height (300 - 50) / 5 = 50 and key width (1000 - 100) / 10 = 90.
        val spaceWidth = (space / 2).toInt()
        val heightItem = (totalHeight - rows * space) / rows
        val widthItem = (totalWidth - columns * space) / columns
        // One params object serves every grid key: on addView the GridLayout converts it into new
        // GridLayout.LayoutParams for each key, so later per-key changes don't touch it.
        val lpKeyboard = FrameLayout.LayoutParams(widthItem.toInt(), heightItem.toInt())
        lpKeyboard.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth)

        var firstFocus: View? = null
        // True while a container is open and not yet added to this layout.
        var usedExistingLinearLayout = false
        // Class name of the previous entry, so a KeyItemInfo that follows a row opens a new grid.
        var previousItemType: String? = null
        var linearLayout: ViewGroup? = null

        for (item in dataList) {
            if (item is KeyItemInfo) {
                when {
                    // First entry of the list: opens the first grid, the only one given a
                    // rowCount.
                    !usedExistingLinearLayout -> {
                        linearLayout = GridLayout(context).apply {
                            columnCount = columns
                            rowCount = rows
                            useDefaultMargins = false
                        }
                        usedExistingLinearLayout = true
                    }

                    // A key after a row: adds the open container and starts a new grid with no
                    // rowCount.
                    item::class.simpleName != previousItemType -> {
                        linearLayout?.let {
                            addView(it)
                        }
                        linearLayout = GridLayout(context).apply {
                            columnCount = columns
                        }
                        usedExistingLinearLayout = true
                    }
                }
                linearLayout?.isFocusableInTouchMode = true
                linearLayout?.isFocusable = true
                // A null or 0 imageUri makes a text Button; any other value is used as a drawable
                // resource for an ImageView.
                val innerView = when (item.imageUri) {
                    null, 0 -> {
                        // Clearing stateListAnimator removes the Button's default elevation
                        // changes on press and focus.
                        Button(context).also { button ->
                            button.stateListAnimator = null
                            initButtonView(button, item, lpKeyboard)
                            linearLayout?.addView(button)
                            // Runs after addView, because only then are the params
                            // GridLayout.LayoutParams, which setColumnSpace needs to set a column
                            // span.
                            setColumnSpace(button, item.type, item)
                        }
                    }

                    else -> {
                        ImageView(context).also { imageView ->
                            initImageButtonView(item, imageView, lpKeyboard)
                            linearLayout?.addView(imageView)
                            setColumnSpace(imageView, item.type, item)
                        }
                    }
                }
                // Margins are set again on the converted params and assigned back so the grid lays
                // the key out with them.
                innerView.layoutParams?.let {
                    ((it as? GridLayout.LayoutParams))?.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth)
                    innerView.layoutParams = it
                }
                // A fill colour replaces any background set above, including the disabled and NEXT
                // backgrounds.
                item.fillColorWithCharSpec?.let { color ->
                    innerView.background = ContextCompat.getDrawable(context, color)
                }
                // The first non-null result in draw order becomes the key focused after drawing.
                if (firstFocus == null) {
                    firstFocus = requestFirstFocus(innerView)
                }
            } else if (item is ArrayList<*>) {
                when {
                    // First entry is a row: there is no open container to add yet.
                    !usedExistingLinearLayout -> {
                        linearLayout = LinearLayout(context).also {
                            it.orientation = HORIZONTAL
                        }
                    }

                    else -> {
                        // Any open container, grid or earlier row, is added before this row
                        // starts, so each list entry gets its own row.
                        linearLayout?.let {
                            addView(it)
                        }
                        linearLayout = LinearLayout(context).also {
                            val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            it.layoutParams = lp
                            it.orientation = HORIZONTAL
                        }
                        usedExistingLinearLayout = true
                    }
                }
                (linearLayout as LinearLayout).isFocusableInTouchMode = true
                (linearLayout as LinearLayout).isFocusable = true
                // Sum of the weights of the row's keys; entries that are not KeyItemInfo count as
                // 1. Example: three keys of weight 1 give 3.
                val totalWeight = item.fold(0f) { acc, e -> acc + ((e as? KeyItemInfo)?.weight ?: 1f) }
                // Keeps the divisions below from dividing by a zero total.
                val realTotalWeight = if (totalWeight == 0f) 1f else totalWeight
                // Width of one weight unit, rounded up, after taking one gap per key: totalWidth
                // 1000, space 10 and three keys give ceil(970 / 3) = 324.
                val dim = ceil(((totalWidth - (space * item.size)) / realTotalWeight))
                // Width left over by the rounded units: 1000 - 3 * 324 = 28.
                val dim2 = totalWidth - (dim * realTotalWeight)
                // Leftover spread over both sides of every key, truncated: 28 / 6 = 4.
                val lostWidth = ((totalWidth - (dim * realTotalWeight)) / (item.size * 2)).toInt()
                // Part lost to truncation: 28 - 6 * 4 = 4.
                val lostValue = (dim2 - ((item.size * 2) * lostWidth))
                // Positive only when lostWidth is at least 1; it then equals item.size * 2 *
                // lostWidth, here 24, and the last key is widened to take the remaining width.
                val afterLostWidth = if (lostValue < dim2) {
                    (dim2 - lostValue)
                } else {
                    0f
                }
                // Elements that are not KeyItemInfo produce no view.
                item.forEachIndexed { index, el ->
                    if (el is KeyItemInfo) {
                        val innerView = when (el.imageUri) {
                            null, 0 -> {
                                Button(context).also { button ->
                                    button.stateListAnimator = null
                                    // Width is the weight times the unit: weight 2 with a unit of
                                    // 324 gives 648.
                                    val lpKeyboardSpecial = FrameLayout.LayoutParams((dim * el.weight).toInt(), heightItem.toInt())

                                    // The last key takes the remainder so the row fills
                                    // totalWidth: 1000 - 6 * 5 - 2 * 324 = 322, giving 324 + 324 +
                                    // 322 + 6 * 5 = 1000.
                                    if (index == item.size - 1 && afterLostWidth > 0) {
                                        lpKeyboardSpecial.width = ceil(
                                            totalWidth
                                                    - (spaceWidth * (item.size * 2))
                                                    - ((realTotalWeight - el.weight) * dim)
                                        ).toInt()
                                    }
                                    lpKeyboardSpecial.setMargins(lostWidth, lostWidth, lostWidth, lostWidth)
                                    initButtonView(button, el, lpKeyboardSpecial)
                                    linearLayout?.addView(button)
                                }
                            }

                            else -> {
                                // Image keys use the same width rule as text keys.
                                ImageView(context).also { imageView ->
                                    val lpKeyboardSpecial = FrameLayout.LayoutParams((dim * el.weight).toInt(), heightItem.toInt())
                                    if (index == item.size - 1 && afterLostWidth > 0) {
                                        lpKeyboardSpecial.width = ceil(
                                            totalWidth
                                                    - (spaceWidth * (item.size * 2))
                                                    - ((realTotalWeight - el.weight) * dim)
                                        ).toInt()
                                    }
                                    lpKeyboardSpecial.setMargins(lostWidth, lostWidth, lostWidth, lostWidth)
                                    initImageButtonView(el, imageView, lpKeyboardSpecial)
                                    linearLayout?.addView(imageView)
                                }
                            }
                        }
                        el.fillColorWithCharSpec?.let { color ->
                            innerView.background = ContextCompat.getDrawable(context, color)
                        }
                        // After addView the row holds LinearLayout.LayoutParams; the spaceWidth
                        // margins set here are the ones the row lays out.
                        innerView.layoutParams?.let {
                            ((it as? LinearLayout.LayoutParams))?.setMargins(spaceWidth, spaceWidth, spaceWidth, spaceWidth)
                            innerView.layoutParams = it
                        }
                        if (firstFocus == null) {
                            firstFocus = requestFirstFocus(innerView)
                        }
                    }
                }
                // Marks a container open even for the first row, so the next entry adds it.
                usedExistingLinearLayout = true
            }
            previousItemType = item::class.simpleName
        }
        // Adds the last container, which the loop itself never adds.
        if (linearLayout != null) {
            addView(linearLayout)
        }

        // With no remembered key the preferred first key gets focus; if no key matched
        // requestFirstFocus, nothing is focused.
        if (currentKeyFocus == null) {
            firstFocus?.requestFocus()
        } else {
            // The remembered key's old view was removed above, so requestCustomKeyboardFocus finds
            // the new view that has the same key id.
            if (isDrawViewAgain) {
                requestCustomKeyboardFocus()
            } else {
                currentKeyFocus?.requestFocus()
            }
        }
        // Cleared so later calls of requestCustomKeyboardFocus focus the remembered view directly.
        isDrawViewAgain = false
    }

    /**
     * Shared by every key. Only ACTION_DOWN is handled; returning false lets the platform's
     * default focus search move focus, and true consumes the press.
     */
    private val keyHandle = View.OnKeyListener { v, keyCode, event ->
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // With a key-down listener on a non-NUMBER keyboard, row ends are reported to that
                // listener; otherwise focus wraps and moves inside the keyboard.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if ((iKeyboardKeyDownListener != null) && keyboardType != KeyboardType.NUMBER) {
                        return@OnKeyListener handleNextView(v)
                    } else {
                        return@OnKeyListener checkNextView(v)
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if ((iKeyboardKeyDownListener != null) && keyboardType != KeyboardType.NUMBER) {
                        return@OnKeyListener handlePreviousView(v)
                    } else {
                        return@OnKeyListener checkPreviousView(v)
                    }
                }

                // Without a key-down listener, down is handled here only on TEXT_EMAIL and
                // PAYMENT; other types fall through to default focus search.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((iKeyboardKeyDownListener != null) && keyboardType != KeyboardType.NUMBER) {
                        return@OnKeyListener handleDownView(v)
                    } else if (keyboardType == KeyboardType.TEXT_EMAIL || keyboardType == KeyboardType.PAYMENT) {
                        return@OnKeyListener checkDownView(v)
                    }
                }

                // Up always goes to checkUpView, whatever listener is set.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    return@OnKeyListener checkUpView(v)
                }
            }
        }
        false
    }

    /**
     * Focus on first item key
     */
    fun focusFirstItemKey() {
        // Focuses the first key found in container order and stops; with no keys, focus stays
        // where it is.
        children.forEach { firstChildViewList ->
            if (firstChildViewList is ViewGroup) {
                firstChildViewList.children.forEachIndexed { index, childView ->
                    if (index == 0 && childView != null) {
                        childView.requestFocus()
                        return
                    }
                }
            }
        }
    }

    /**
     * Null for views that are not Buttons, such as image keys.
     */
    private fun convertButton(innerView: View?): Button? {
        return when (innerView) {
            null -> {
                null
            }

            else -> {
                (innerView as? Button)
            }
        }
    }

    /**
     * Reads the KeyItemInfo that every drawn key carries in its tag; null for a null view or any
     * other tag.
     */
    private fun convertKeyItem(innerView: View?): KeyItemInfo? {
        return when (innerView) {
            null -> {
                null
            }

            else -> {
                (innerView.tag as? KeyItemInfo)
            }
        }
    }

    private fun isSpecialCharacter(id: String?): Boolean {
        return id == KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat ||
                id == "id_%s".format("_") || id == "id_%s".format("-")
    }

    /**
     * Styles a text key and wires it to this keyboard. The tag carries the KeyItemInfo that the
     * navigation methods read, and the generated id is what they compare to find the focused key.
     */
    private fun initButtonView(innerView: View?, item: KeyItemInfo, lpKeyboard: FrameLayout.LayoutParams) {
        when  {
            // Disabled keys can't take focus, so findNextButton passes over them; they still get
            // the listeners below.
            item.disableChar -> {
                innerView?.isEnabled = false
                innerView?.isFocusable = false
                innerView?.isClickable = false
                innerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_special_disable))
                (innerView as? Button)?.setTextColor(ContextCompat.getColor(context, R.color.keyboard_text_color_disable))
            }

            else -> {
                innerView?.isEnabled = true
                innerView?.isFocusable = true
                innerView?.isClickable = true
                innerView?.background = ContextCompat.getDrawable(context, R.drawable.bg_keyboard_focus)
                (innerView as? Button)?.setTextColor(ContextCompat.getColor(context, R.color.keyboard_text_color))
            }
        }
        innerView?.tag = item
        (innerView as? Button)?.text = item.text
        // A new id on every draw, so ids from an earlier drawing never match new keys; focus
        // restore goes by KeyItemInfo id instead.
        innerView?.id = View.generateViewId()
        (innerView as? Button)?.isAllCaps = isCapsLock
        // These ids are compared ignoring case; their keys keep their own letter case and the
        // regular font, while all other keys follow isCapsLock.
        if (KeyboardType.KeyId.CLEAR_ALL.idFormat.equals(item.id, true)
            || KeyboardType.KeyId.UNCAPSLOCK.idFormat.equals(item.id, true)
            || KeyboardType.KeyId.NEXT.idFormat.equals(item.id, true)
            || KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat.equals(item.id, true)
        ) {
            (innerView as? Button)?.isAllCaps = false
            (innerView as? Button)?.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        } else {
            (innerView as? Button)?.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
        }
        // Command keys get a fixed 12 sp text; all others use textSize, which depends on the type.
        if (KeyboardType.KeyId.CLEAR_ALL.idFormat.equals(item.id, true)
            || KeyboardType.KeyId.NEXT.idFormat.equals(item.id, true)
            || KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat.equals(item.id, true)
        ) {
            (innerView as? Button)?.textSize = 12F
        } else {
            (innerView as? Button)?.textSize = textSize
        }
        // The NEXT background replaces the focus background, also on a disabled NEXT key.
        if (KeyboardType.KeyId.NEXT.idFormat.equals(item.id, true) && innerView != null) {
            innerView.background = ContextCompat.getDrawable(context, R.drawable.bg_keyboard_next)
        }
        //Default style
        (innerView as? Button)?.setPadding(0, 0, 0, 0)
        (innerView as? Button)?.let { it.setTypeface(it.typeface, Typeface.NORMAL) }

        // The container replaces these params with its own type when the key is added.
        innerView?.layoutParams = lpKeyboard
        // Remembers the focused key for later focus restores and switches its text colour while it
        // has focus.
        innerView?.setOnFocusChangeListener { view, hasFocus ->
            val btn = (view as? Button)
            when (hasFocus) {
                true -> {
                    currentKeyFocus = view
                    btn?.setTextColor(ContextCompat.getColor(context, R.color.home_item_description_background_dark))
                }

                else -> {
                    btn?.setTextColor(ContextCompat.getColor(context, R.color.keyboard_text_color))
                }
            }
        }
        // Passes the key text along with the view, whose tag identifies the key.
        innerView?.setOnClickListener {
            iKeyboardListener?.onClickKey(it, item.text)
        }
        innerView?.setOnKeyListener(keyHandle)
    }

    /**
     * Styles an image key and does nothing when imageUri is null. Its click passes null text, so
     * the listener has to tell image keys apart by the view.
     */
    private fun initImageButtonView(item: KeyItemInfo, innerView: View?, lpKeyboard: FrameLayout.LayoutParams) {
        item.imageUri?.let {
            innerView?.isEnabled = true
            innerView?.isFocusable = true
            innerView?.tag = item
            innerView?.id = View.generateViewId()
            (innerView as? ImageView)?.setImageResource(it)
            // The CAPSLOCK id is matched with exact case here; while caps lock is on, the key
            // shows the un-capslock icon.
            if (KeyboardType.KeyId.CAPSLOCK.idFormat == item.id && isCapsLock) {
                (innerView as? ImageView)?.setImageResource(R.drawable.ic_uncapslock_2)
            }
            (innerView as? ImageView)?.scaleType = ImageView.ScaleType.CENTER
            innerView?.layoutParams = lpKeyboard
            // Padding sets the space around the centred icon; SEARCH uses its own dimension for
            // it.
            innerView?.setPaddingRelative(imagePadding, imagePadding, imagePadding, imagePadding)
            innerView?.background = ContextCompat.getDrawable(context, R.drawable.bg_keyboard_focus)
            (innerView as? ImageView)?.setColorFilter(
                ContextCompat.getColor(context, R.color.keyboard_text_color),
                PorterDuff.Mode.SRC_IN
            )

            // Special character, space and capslock keys are disabled on the voucher keyboard
            if ((KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat.equals(
                    item.id,
                    true
                ) || KeyboardType.KeyId.SPACE.idFormat.equals(
                    item.id,
                    true
                ) || KeyboardType.KeyId.CAPSLOCK.idFormat.equals(item.id, true))
                && keyboardType == KeyboardType.VOUCHER
            ) {
                // On VOUCHER these keys can't be focused or clicked and are greyed out; they still
                // receive the listeners below.
                innerView?.isEnabled = false
                innerView?.isFocusable = false
                innerView?.isClickable = false
                innerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboard_special_disable))
                (innerView as? ImageView)?.setColorFilter(
                    ContextCompat.getColor(context, R.color.keyboard_text_color_disable),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // Tints the icon while it has focus; on losing focus it takes point_gray, not the
            // keyboard_text_color set above.
            innerView?.setOnFocusChangeListener { view, hasFocus ->
                val ivView = (view as? ImageView)
                when (hasFocus) {
                    true -> {
                        currentKeyFocus = view
                        ivView?.setColorFilter(
                            ContextCompat.getColor(context, R.color.home_item_description_background_dark),
                            PorterDuff.Mode.SRC_IN
                        )
                    }

                    else -> {
                        ivView?.setColorFilter(
                            ContextCompat.getColor(context, R.color.point_gray),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }
            }

            innerView?.setOnClickListener {
                iKeyboardListener?.onClickKey(it, null)
            }

            innerView?.setOnKeyListener(keyHandle)
        }
    }

    /**
     * Acts only on GridLayout.LayoutParams, so it must run after the key is added to a grid.
     * NUMBER keys span one column; others span span.value columns with an equal weight, and FILL
     * stretches each key over its cells.
     */
    private fun setColumnSpace(view: View?, span: KeyboardType.KeyItemType, item: KeyItemInfo? = null) {
        view?.let { innerView ->
            val params = innerView.layoutParams as? GridLayout.LayoutParams
            if (keyboardType == KeyboardType.NUMBER) {
                params?.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1)
                params?.setGravity(Gravity.FILL)
                innerView.layoutParams = params
            } else {
                params?.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, span.value, span.value * 1f)
                params?.setGravity(Gravity.FILL)
                innerView.layoutParams = params
            }
        }
    }

    /**
     * Right press without a key-down listener, or on NUMBER. In order: wrap from the keyboard's
     * last key to its first, a move within a grid that skips disabled keys, then a move within a
     * row; false leaves the press to default focus search.
     */
    private fun checkNextView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        // The last key of the last container wraps to the first key of the first container, except
        // on SEARCH.
        if (parent.children.lastOrNull()?.let { (it as? ViewGroup)?.children?.lastOrNull()?.id } == view?.id
            && KeyboardType.SEARCH != keyboardType
        ) {
            parent.children.firstOrNull().let {
                (it as? ViewGroup)?.children?.firstOrNull()?.requestFocus()
            }
            return true
        }
        parent.children.forEach { childViewList ->
            if (childViewList is GridLayout) {
                childViewList.children.let { innerChildViewList ->
                    val size = childViewList.childCount
                    innerChildViewList.forEachIndexed { index, innerView ->
                        if (innerView.id == view?.id) {
                            // If every later key in this grid is disabled, findNextButton gives
                            // null and the scan goes on to the other containers.
                            if (index + 1 < innerChildViewList.count()) {
                                findNextButton(index, innerChildViewList, size, true)?.let {
                                    it.requestFocus()
                                    previousView = it
                                    return true
                                }
                            } else if (isLastView(innerView)
                                && keyboardType != KeyboardType.TEXT_EMAIL
                                && keyboardType != KeyboardType.PAYMENT
                            ) {
                                // Only the keyboard's final key hands focus below it; TEXT_EMAIL
                                // and PAYMENT are excluded, so on those types the scan goes on to
                                // the rows.
                                return iKeyboardListener?.bottomFocus() ?: false
                            }
                        }
                    }
                }
            } else if (childViewList is LinearLayout) {
                // Right on the clear-all key of TEXT_EMAIL or the update key of PAYMENT jumps into
                // the first row container reached. The key is recognised by its Button text
                // matched against string resources.
                var isClearAll = false
                if (resources.getString(R.string.clear_all) == (view as? Button)?.text &&
                    keyboardType == KeyboardType.TEXT_EMAIL
                ) {
                    isClearAll = true
                }
                if (resources.getString(R.string.update) == (view as? Button)?.text &&
                    keyboardType == KeyboardType.PAYMENT
                ) {
                    isClearAll = true
                }
                childViewList.children.let { innerChildViewList ->
                    innerChildViewList.forEachIndexed { index, innerView ->
                        if (isClearAll) {
                            // Returns on the first child either way, so focus jumps only when the
                            // row starts with "@gmail.com".
                            if ("@gmail.com" == (innerView as? Button)?.text) {
                                innerView.requestFocus()
                            }
                            return true
                        } else if (innerView.id == view?.id) {
                            // Inside a row the next sibling gets focus directly, without skipping
                            // disabled siblings, and the press is consumed.
                            if (index + 1 < innerChildViewList.count()) {
                                innerChildViewList.elementAtOrNull(index + 1)?.let {
                                    it.requestFocus()
                                    return true
                                }
                            } else if (isLastView(innerView)) {
                                // A row's last key hands focus down only when it is the keyboard's
                                // final key.
                                return iKeyboardListener?.bottomFocus() ?: false
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Right press with a key-down listener on a non-NUMBER keyboard. Like checkNextView, but a
     * grid key that ends a grid row reports keyRowRight instead of moving on to the next row.
     */
    private fun handleNextView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        if (parent.children.lastOrNull()?.let { (it as? ViewGroup)?.children?.lastOrNull()?.id } == view?.id
            && KeyboardType.SEARCH != keyboardType
        ) {
            parent.children.firstOrNull().let {
                (it as? ViewGroup)?.children?.firstOrNull()?.requestFocus()
            }
            return true
        }
        parent.children.forEach { childViewList ->
            if (childViewList is GridLayout) {
                childViewList.children.let { innerChildViewList ->
                    val size = childViewList.childCount
                    // Running total of column units up to and including the current key.
                    var index = 0f

                    innerChildViewList.forEachIndexed { i, innerView ->
                        (innerView.tag as? KeyItemInfo)?.let {
                            index = index.plus(it.type.value)
                        }
                        if (innerView.id == view?.id) {
                            if (i + 1 < innerChildViewList.count()) {
                                // A total that is a multiple of columns marks the last key of a
                                // grid row. Example with columns 10 and one-unit keys: the tenth
                                // key gives 10 % 10 = 0 and goes to keyRowRight, while a span-2
                                // key ending at 14 gives 4 and focus moves on.
                                val sumColumns = (index).toInt() % columns
                                if (sumColumns == 0) {
                                    return iKeyboardKeyDownListener?.keyRowRight() ?: false
                                }
                                findNextButton(i, innerChildViewList, size, true)?.let {
                                    it.requestFocus()
                                    previousView = it
                                    return true
                                }
                            } else if (isLastView(innerView)) {
                                // The grid's last child reports keyRowRight only if it is the
                                // keyboard's final key.
                                return iKeyboardKeyDownListener?.keyRowRight() ?: false
                            }
                        }
                    }
                }
            } else if (childViewList is LinearLayout) {
                childViewList.children.let { innerChildViewList ->
                    innerChildViewList.forEachIndexed { index, innerView ->
                        if (innerView.id == view?.id) {
                            if (index + 1 < innerChildViewList.count()) {
                                innerChildViewList.elementAtOrNull(index + 1)?.let {
                                    it.requestFocus()
                                    return true
                                }
                            } else if (isLastView(innerView)) {
                                return iKeyboardListener?.bottomFocus() ?: false
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Finds the nearest enabled key after innerIndex (isNext) or before it, within one container;
     * null when there is none.
     */
    private fun findNextButton(
        innerIndex: Int,
        innerChildViewList: Sequence<View>,
        size: Int?,
        isNext: Boolean
    ): View? {
        // A null size gives null.
        size?.let {
            val fieldCount = if (isNext) {
                it - innerIndex
            } else {
                innerIndex + 1
            }
            // Checks offsets 1 until fieldCount. With size 10, innerIndex 7 forward checks indices
            // 8, 9; innerIndex 3 backward checks 2, 1, 0.
            if (fieldCount > 0) {
                for (x in 1 until fieldCount) {
                    val nextButtonView = if (isNext) {
                        innerChildViewList.elementAtOrNull(innerIndex + x)
                    } else {
                        innerChildViewList.elementAtOrNull(innerIndex - x)
                    }
                    // Disabled keys are stepped over; the first enabled one wins.
                    if (nextButtonView == null || nextButtonView.isEnabled) {
                        return nextButtonView
                    }
                }
                return null
            }
        }
        return null
    }

    /**
     * True when the view's KeyItemInfo id equals the id of the final key in dataList, looking
     * inside a trailing row list. last() throws on an empty dataList or an empty trailing list.
     */
    private fun isLastView(view: View?): Boolean {
        return when (val lastItem = dataList.last()) {
            is KeyItemInfo -> {
                val viewTag = if (view != null) view.tag else null
                (viewTag as? KeyItemInfo)?.id?.equals(lastItem.id) == true
            }

            is ArrayList<*> -> {
                val lastElement = lastItem.last()
                if (lastElement is KeyItemInfo) {
                    val viewTag = if (view != null) view.tag else null
                    (viewTag as? KeyItemInfo)?.id?.equals(lastElement.id) == true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Left press without a key-down listener, or on NUMBER. In order: the TEXT_EMAIL and PAYMENT
     * mail-key jumps, a wrap from a container's first key to the keyboard's last key, then a
     * backward step within a grid. Other row keys return false and leave the move to default focus
     * search.
     */
    private fun checkPreviousView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        if (handleKeyLeftByPaymentOrEmailTypeIfNeeded(view, parent.children)) {
            return true
        }

        parent.children.forEach { childViewList ->
            val viewFocus =
                (childViewList as? ViewGroup)?.children?.firstOrNull()
            // The first key of any container wraps, not only that of the first container, except
            // on SEARCH.
            if (viewFocus?.id == view?.id
                && KeyboardType.SEARCH != keyboardType
            ) {
                this@CustomKeyboard.children.lastOrNull()?.let {
                    (it as? ViewGroup)?.children?.lastOrNull()?.requestFocus()
                }
                return true
            }
            when (childViewList) {
                is GridLayout -> {
                    val childs = childViewList.children
                    val size = childViewList.childCount
                    childs.forEachIndexed { index, innerView ->
                        if (innerView.id == view?.id) {
                            if (index - 1 >= 0) {
                                findNextButton(index, childs, size, false)?.let {
                                    it.requestFocus()
                                    previousView = it
                                }
                            }
                            // The press is consumed even when no enabled key lies to the left.
                            return true
                        }
                    }
                }

                is LinearLayout -> {
                    childViewList.children.let { innerChildViewList ->
                        innerChildViewList.forEachIndexed { index, innerChildItem ->
                            if (innerChildItem.id == view?.id) {
                                if (checkPreviousKeyLeftByPaymentOrEmailTypeIfNeeded(
                                        innerChildItem,
                                        innerChildViewList,
                                        index
                                    )
                                ) {
                                    return true
                                }

                                if (index - 1 >= 0) {
                                    innerChildViewList.elementAtOrNull(index - 1)?.let {
                                        it.nextFocusLeftId = it.id
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    private fun checkPreviousKeyLeftByPaymentOrEmailTypeIfNeeded(
        innerChildItem: View,
        innerChildViewList: Sequence<View>,
        innerIndex: Int
    ): Boolean {
        // On TEXT_EMAIL and PAYMENT these mail keys step to their direct left neighbour.
        // Keys that are not a Button never match.
        if (("@yahoo.com" == (innerChildItem as? Button)?.text || "@outlook.com" == (innerChildItem as? Button)?.text)
            && (keyboardType == KeyboardType.TEXT_EMAIL || keyboardType == KeyboardType.PAYMENT)
        ) {
            // At index 0 this finds nothing, yet the press is still consumed.
            val lastInnerChildView = innerChildViewList.elementAtOrNull(innerIndex - 1)
            lastInnerChildView?.requestFocus()
            return true
        }

        return false
    }

    private fun handleKeyLeftByPaymentOrEmailTypeIfNeeded(view: View?, childViewList: Sequence<View>): Boolean {
        if ("@gmail.com" == (view as? Button)?.text &&
            (keyboardType == KeyboardType.TEXT_EMAIL || keyboardType == KeyboardType.PAYMENT)
        ) {
            (childViewList.elementAtOrNull(0) as? GridLayout)
                ?.children
                ?.lastOrNull()
                ?.requestFocus()
            return true
        }
        return false
    }

    /**
     * Left press with a key-down listener on a non-NUMBER keyboard. A grid key that starts a grid
     * row reports keyRowLeft; other grid keys step back over disabled keys.
     */
    private fun handlePreviousView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        parent.children.forEach { childViewList ->
            val viewFocus =
                (childViewList as? ViewGroup)?.children?.firstOrNull()
            if (viewFocus?.id == view?.id
                && KeyboardType.SEARCH != keyboardType
            ) {
                this@CustomKeyboard.children.lastOrNull()?.let {
                    (it as? ViewGroup)?.children?.lastOrNull()?.requestFocus()
                }
                return true
            }
            when (childViewList) {
                is GridLayout -> {
                    val childs = childViewList.children
                    val size = childViewList.childCount
                    // Column units of the keys before the current one; it grows after the
                    // comparison, so at the match it leaves out the current key.
                    var index = 0f

                    childs.forEachIndexed { i, innerView ->
                        if (innerView.id == view?.id) {
                            // The first key of a container has already wrapped above unless the
                            // type is SEARCH, so this case serves SEARCH; the result of keyRowLeft
                            // is ignored and the press consumed.
                            if (i - 1 < 0) {
                                iKeyboardKeyDownListener?.keyRowLeft()
                                return true
                            }
                            // Example with columns 10 and one-unit keys: the eleventh key has 10
                            // units before it, 10 % 10 = 0, so it starts a row and goes to
                            // keyRowLeft.
                            val sumColumns = (index).toInt() % columns
                            if (sumColumns == 0) {
                                return iKeyboardKeyDownListener?.keyRowLeft() ?: false
                            }
                            findNextButton(i, childs, size, false)?.let {
                                it.requestFocus()
                                return true
                            }
                        }

                        (innerView.tag as? KeyItemInfo)?.let {
                            index = index.plus(it.type.value)
                        }
                    }
                }

                is LinearLayout -> {
                    childViewList.children.let { innerChildViewList ->
                        innerChildViewList.forEachIndexed { index, innerView ->
                            if (innerView.id == view?.id) {
                                if (index - 1 >= 0) {
                                    innerChildViewList.elementAtOrNull(index - 1)?.let {
                                        it.nextFocusLeftId = it.id
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Row keys and grid keys with no enabled key to the left return false, leaving the move to
        // default focus search.
        return false
    }

    /**
     * Down press on TEXT_EMAIL and PAYMENT without a key-down listener. In a grid it focuses the
     * key below by column units, or hands focus out from the bottom row; in rows it follows
     * keyDownStr.
     */
    private fun checkDownView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        parent.children.forEach { childViewList ->
            if (childViewList is GridLayout) {
                var index = 0f
                val childs = childViewList.children

                val size = childs.count()
                var indexFalse = 0f
                var maxIndex = 0f
                for (i in 0 until size) {
                    // dataList[i] is read as the data of grid child i, which holds when the grid's
                    // keys are the first entries of dataList.
                    dataList[i].let { data ->
                        (data as? KeyItemInfo)?.let {
                            // indexFalse keeps the units before key i, while index adds key i
                            // itself.
                            indexFalse = index
                            index = index.plus(it.type.value)
                        }
                    }
                    val currentView = childs.elementAtOrNull(i)
                    if (currentView != null && currentView.id == view?.id) {
                        val maxColumns = (index + columns)
                        val maxRows = columns * rows
                        // A key in the grid's last row hands focus below the keyboard. Example:
                        // columns 10 and rows 6 allow 60 units, and a key ending at 55 gives 65 >
                        // 60.
                        if (maxColumns > maxRows) {
                            return iKeyboardListener?.bottomFocus() ?: false
                        }
                        // The target is the first later key whose running total reaches the
                        // current key's start plus columns plus one. Example with one-unit keys
                        // and columns 10: the third key has indexFalse 2 and index 3, so the
                        // target starts at 13, and child 12, ending at 13, directly below it gets
                        // focus.
                        indexFalse += (columns + 1)
                        maxIndex = index + columns

                        if (i + 1 < childs.count()) {
                            for (a in i + 1 until childs.count()) {
                                if (dataList.getOrNull(a) != null) {
                                    with(dataList[a]) {
                                        (this as? KeyItemInfo)?.let {
                                            index = index.plus(it.type.value)
                                            // Any later key whose total passes indexFalse matches,
                                            // and a key flagged isMail matches wherever it is.
                                            if ((index in indexFalse..maxIndex) || index > indexFalse || it.isMail) {
                                                childs.elementAtOrNull(a)?.let { nextView ->
                                                    nextView.requestFocus()
                                                    previousView = nextView
                                                    return true
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (childViewList is LinearLayout) {
                var index = 0f
                val childs = childViewList.children

                val size = childs.count()
                for (i in 0 until size) {

                    childs.elementAtOrNull(i)?.let { currentView ->
                        dataList[i].let { data ->
                            (data as? KeyItemInfo)?.let {
                                index = index.plus(it.type.value)
                            }
                        }
                        val item = convertKeyItem(view)
                        val keyDownStr = item?.keyDownStr
                        // A key with keyDownStr focuses the button in the last container whose
                        // text equals it. The check runs at the first child of the first row
                        // reached, whichever container holds the focused key, and consumes the
                        // press even with no match.
                        if (keyDownStr.isNullOrEmpty() == false) {
                            val button = this@CustomKeyboard.children.lastOrNull()
                                ?.let { (it as? ViewGroup)?.children }
                                ?.firstOrNull { childView ->
                                    convertButton(childView)?.text == convertKeyItem(view)?.keyDownStr
                                }
                            button?.requestFocus()
                            return true
                        }
                        if (currentView.id == view?.id) {
                            val maxColumns = (index + columns)
                            val maxRows = columns * rows
                            // A row key whose running total plus columns passes columns * rows
                            // hands focus below the keyboard.
                            if (maxColumns > maxRows) {
                                return iKeyboardListener?.bottomFocus() ?: false
                            }
                            if (i - 1 >= 0) {
                                childs.elementAtOrNull(i - 1)?.let {
                                    it.nextFocusLeftId = it.id
                                }
                            }
                        }
                    }

                }
            }
        }

        return false
    }

    /**
     * Down press with a key-down listener on a non-NUMBER keyboard. Only a grid key in the last
     * grid row is handled, through bottomFocus and the same unit test as checkDownView; everything
     * else returns false for default focus search.
     */
    private fun handleDownView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        parent.children.forEach { childViewList ->
            if (childViewList is GridLayout) {
                var index = 0f
                val childs = childViewList.children

                val size = childs.count()
                for (i in 0 until size) {
                    dataList[i].let { data ->
                        (data as? KeyItemInfo)?.let {
                            index = index.plus(it.type.value)
                        }
                    }
                    childs.elementAtOrNull(i)?.let {
                        if (it.id == view?.id) {
                            val maxColumns = (index + columns)
                            val maxRows = columns * rows
                            if (maxColumns > maxRows) {
                                return iKeyboardListener?.bottomFocus() ?: false
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Up press for every keyboard type. keyUpStr jumps to the key in the first container that
     * matches it by id or lower-cased text; a key in the top row hands focus above the keyboard
     * through topFocus; anything else returns false for default focus search.
     */
    private fun checkUpView(view: View?): Boolean {
        val parent = this@CustomKeyboard

        parent.children.forEach { childViewList ->
            if (childViewList is GridLayout) {
                var index = 0f
                val childs = childViewList.children
                val size = childs.count()
                val item = convertKeyItem(view)
                val keyUpStr = item?.keyUpStr
                // Checked before the focused key is located, so it applies as soon as the first
                // grid is reached; the press is consumed even when nothing matches.
                if (keyUpStr.isNullOrEmpty() == false) {
                    val button = this@CustomKeyboard.children.firstOrNull()
                        ?.let { (it as? ViewGroup)?.children }
                        ?.firstOrNull { childView ->
                            convertKeyItem(childView)?.id == convertKeyItem(view)?.keyUpStr ||
                                    convertKeyItem(childView)?.text?.lowercase() ==
                                    convertKeyItem(view)?.keyUpStr
                        }
                    button?.requestFocus()
                    return true
                }
                for (i in 0 until size) {
                    val item = dataList[i]
                    (item as? KeyItemInfo)?.let {
                        index = index.plus(it.type.value)
                    }
                    childs.elementAtOrNull(i)?.let {
                        if (it.id == view?.id) {
                            val maxColumns = (index)
                            // A unit total of at most columns means the first grid row: with
                            // columns 10, keys ending at units 1 to 10 go to topFocus.
                            if (maxColumns <= columns) {
                                return iKeyboardListener?.topFocus() ?: false
                            }
                        }
                    }
                }
            } else if (childViewList is LinearLayout) {
                var index = 0f
                val childs = childViewList.children
                // The container's position among this layout's children is used as a dataList
                // index, and the units are summed only when that entry is a list.
                val indexOf = parent.indexOfChild(childViewList)
                val item = dataList[indexOf]
                if (item is ArrayList<*> && childs != null) {
                    for (i in 0 until childs.count()) {
                        if (i <= childs.count() && i >= 0) {
                            item.getOrNull(i).let { itemInfo ->
                                (itemInfo as? KeyItemInfo)?.let {
                                    index = index.plus(it.type.value)
                                }
                            }
                        }

                        childs.elementAtOrNull(i)?.let {
                            if (it.id == view?.id) {
                                val maxColumns = (index)
                                // A row key whose running total stays within columns goes to
                                // topFocus.
                                if (maxColumns <= columns) {
                                    return iKeyboardListener?.topFocus() ?: false
                                }
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Focus key 5 of the number keyboard
     */
    fun requestDefaultTypeNumber() {
        // Searches the containers in order for the first Button whose text is "5"; focus stays
        // where it is if there is none.
        this@CustomKeyboard.children.forEach { childViewList ->
            if (childViewList is ViewGroup) {
                childViewList.children.forEach { innerChildViewList ->
                    if ((innerChildViewList as? Button)?.text == "5") {
                        innerChildViewList.requestFocus()
                        return
                    }
                }
            }
        }
    }

    /**
     * request focus a view has customKeyboard tag in current custom keyboard view
     */
    fun requestCustomKeyboardFocus() {
        // While drawing, the remembered view has been removed, so the key is found again by
        // KeyItemInfo id; with nothing remembered, the first key of the first container gets
        // focus.
        if (isDrawViewAgain) {
            this@CustomKeyboard.children.forEach { childViewList ->
                if (childViewList is ViewGroup) {
                    childViewList.children.forEach { innerChildViewList ->
                        if (currentKeyFocus == null) {
                            innerChildViewList.requestFocus()
                            return
                        } else {
                            val currentKeyFocusTag = currentKeyFocus?.tag
                            val innerChildViewTag = innerChildViewList.tag
                            if (currentKeyFocusTag is KeyItemInfo && innerChildViewTag is KeyItemInfo && innerChildViewTag.id?.equals(currentKeyFocusTag.id) == true) {
                                innerChildViewList.requestFocus()
                                return
                            }
                        }
                    }
                }
            }
        } else {
            // Outside drawing the remembered view itself is focused; with none, the first key of
            // the first container is.
            currentKeyFocus?.let {
                it.requestFocus()
            } ?: run {
                this@CustomKeyboard.children.forEach { childViewList ->
                    if (childViewList is ViewGroup) {
                        childViewList.children.forEach { innerChildViewList ->
                            if (currentKeyFocus == null) {
                                innerChildViewList.requestFocus()
                                return
                            } else {
                                val currentKeyFocusTag = currentKeyFocus?.tag
                                val innerChildViewTag = innerChildViewList.tag
                                if (currentKeyFocusTag is KeyItemInfo && innerChildViewTag is KeyItemInfo && innerChildViewTag.id?.equals(currentKeyFocusTag.id) == true) {
                                    innerChildViewList.requestFocus()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * request focus previous focus of view has customKeyboard tag
     */
    fun requestPreviousCustomKeyboardFocus() {
        // Does nothing when no key is remembered or no key with its id is present.
        this@CustomKeyboard.children.forEach { childViewList ->
            if (childViewList is ViewGroup) {
                childViewList.children.forEach { innerChildViewList ->
                    val currentKeyFocusTag = currentKeyFocus?.tag
                    val innerChildViewTag = innerChildViewList.tag
                    if (currentKeyFocusTag is KeyItemInfo && innerChildViewTag is KeyItemInfo && innerChildViewTag.id?.equals(currentKeyFocusTag.id) == true) {
                        innerChildViewList.requestFocus()
                        return
                    }
                }
            }
        }
    }

    /**
     * request default focus view has customKeyboard tag in current custom keyboard view
     */
    fun requestDefaultCustomKeyboardFocus() {
        this@CustomKeyboard.children.forEach { childViewList ->
            if (childViewList is ViewGroup) {
                childViewList.children.forEachIndexed { index, innerView ->
                    val innerViewTag = innerView.tag
                    // A set tag is matched with exact case, and if no key has it focus stays;
                    // without a tag, the first key of the first container is focused.
                    if (tagButtonFocus.isNullOrEmpty() == false) {
                        if (innerViewTag is KeyItemInfo) {
                            if (innerViewTag.id.equals(tagButtonFocus)) {
                                innerView.requestFocus()
                                return
                            }
                        }
                    } else if (index == 0) {
                        innerView.requestFocus()
                        return
                    }
                }
            }
        }
    }

    /**
     * The tag stays stored, so it also picks the first focus of later draws.
     */
    fun requestSpecificKeyView(tagButtonFocus: String?) {
        setTagButtonFocus(tagButtonFocus)
        requestDefaultCustomKeyboardFocus()
    }

    /**
     * Called for each key as it is drawn. The tagged key matches ignoring case; otherwise NUMBER
     * takes the "5" key, the special-character types the "=" key and all other types the "o" key.
     * The draw keeps the first non-null result, so whichever of the tagged key and the type's
     * default key is drawn first gets focus.
     */
    private fun requestFirstFocus(innerView: View): View? {
        tagButtonFocus.let {
            if (it.isNullOrEmpty() == false) {
                val tag = innerView.tag
                if (tag is KeyItemInfo) {
                    if (it.equals(tag.id, true)) {
                        return innerView
                    }
                }
            }
        }
        // Views without a KeyItemInfo tag are never chosen.
        val innerViewTag = (innerView.tag as? KeyItemInfo) ?: return null
        when (keyboardType) {
            KeyboardType.NUMBER -> {
                if ("id_%s".format("5").equals(innerViewTag.id, true)) {
                    return innerView
                }
            }

            KeyboardType.SPECIAL_CHARACTER,
            KeyboardType.EMAIL_SPECIAL_CHARACTER,
            KeyboardType.REPORT_SPECIAL_CHARACTER,
            KeyboardType.PAYMENT_SPECIAL_CHARACTER -> {
                if ("id_%s".format("=").equals(innerViewTag.id, true)) {
                    return innerView
                }
            }

            else -> {
                if ("id_%s".format("o").equals(innerViewTag.id, true)) {
                    return innerView
                }
            }
        }
        return null
    }
}
