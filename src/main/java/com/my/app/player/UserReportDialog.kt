/*
 * A dialog that lets the user pick report reasons from a two-column grid, optionally type extra
 * text, and send a report ticket through UserAPI together with the playback details passed in at
 * creation. newInstance stores those details in the argument Bundle, and onCreate copies them into
 * fields. onViewCreated wires the views, fetches the report options asynchronously and builds the
 * custom keyboard once the view4 anchor has been laid out. Typed text lives in stringBuilder:
 * hardware keys and on-screen keys both edit it, and setText then rewrites the whole EditText,
 * whose watcher re-checks the send button. Outcomes reach the caller only through dialogCallback,
 * so it must be set before the user acts or they are dropped.
 */
package com.my.app.player

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.leanback.widget.VerticalGridView

import com.my.app.R
import com.my.app.api.UserAPI
import com.my.app.customview.NoImeEditText
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.player.ReportOption
import com.my.app.model.player.ReportTicket
import com.my.app.player.adapter.UROptionAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserReportDialog : BaseDialogFragment(), View.OnClickListener,
    UROptionAdapter.OnItemEventListener, IKeyboardListener {

    companion object {

        /**
         * Bundle keys for the creation arguments; onCreate reads them back with these same
         * constants, so they must stay distinct from one another.
         */
        private const val ARG_CONTENT_ID = "com.vieon.tv.args.ARG_CONTENT_ID"
        private const val ARG_VIDEO_PROFILE = "com.vieon.tvarg.ARG_VIDEO_PROFILE"
        private const val ARG_AUDIO_PROFILE = "com.vieon.tvarg.ARG_AUDIO_PROFILE"
        private const val ARG_SUBTITLE_PROFILE = "com.vieon.tvarg.ARG_SUBTITLE_PROFILE"
        private const val ARG_TIME_SEEKER = "com.vieon.tvarg.ARG_TIME_SEEKER"
        private const val ARG_ENTITY_TYPE = "com.vieon.tvarg.ARG_ENTITY_TYPE"

        /**
         * Only timeSeeker and entityType have no default. The arguments go into a Bundle rather
         * than fields so they survive the fragment being recreated.
         */
        fun newInstance(
            contentID: String = "",
            videoProfile: String = "auto",
            audioProfile: String = "default",
            subtitle: String = "off",
            timeSeeker: Int,
            entityType: Int
        ): UserReportDialog {
            val args = Bundle()
            args.putString(ARG_CONTENT_ID, contentID)
            args.putString(ARG_VIDEO_PROFILE, videoProfile)
            args.putString(ARG_AUDIO_PROFILE, audioProfile)
            args.putString(ARG_SUBTITLE_PROFILE, subtitle)
            args.putInt(ARG_TIME_SEEKER, timeSeeker)
            args.putInt(ARG_ENTITY_TYPE, entityType)

            val fragment = UserReportDialog()
            fragment.setStyle(STYLE_NO_FRAME, R.style.AppTheme)
            fragment.arguments = args
            return fragment

        }
    }

    var optionAdapter: UROptionAdapter? = null
    var dialogCallback: DialogCallback? = null
    private var isCapsLock = false
    private var isSpecialKeyboard = false
    private var reportOptionsDisposable: Disposable? = null
    /**
     * Handles key-down events only. BACK first closes the on-screen keyboard if it is showing and
     * otherwise cancels the dialog. Digit, letter, punctuation and numpad keys append their label,
     * and delete keys remove the last character.
     */
    private val keyEventListener = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (requireView().findViewById<CustomKeyboard>(R.id.v_keyboard).visibility == View.VISIBLE) {
                    hideKeyboard()
                    return@OnKeyListener true
                } else {
                    dialogCallback?.reportCancel("cancel")
                    dismiss()
                    return@OnKeyListener true
                }
            } else if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 ||
                keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_DIVIDE ||
                keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY ||
                keyCode in KeyEvent.KEYCODE_NUMPAD_DOT..KeyEvent.KEYCODE_NUMPAD_COMMA ||
                keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD ||
                keyCode == KeyEvent.KEYCODE_AT || keyCode == KeyEvent.KEYCODE_POUND ||
                keyCode == KeyEvent.KEYCODE_PLUS
            ) {
                // The display label is lowercased, so hardware typing never produces capitals
                // whatever the caps-lock state. For example, KEYCODE_A gives label 'A' and appends
                // "a".
                stringBuilder.append(event.displayLabel.toString().lowercase())
                setText()
                return@OnKeyListener true
            } else if (keyCode == KeyEvent.KEYCODE_CLEAR || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                handleClearEvent()
                return@OnKeyListener true
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                handleSpaceEvent()
                return@OnKeyListener true
            }
        }
        // Returning false lets D-pad and other unhandled keys reach the focused view for normal
        // navigation.
        false
    }


    /**
     * Fallback sizes used until keyboardFull measures the real keyboard view and reads the
     * dimension resources.
     */
    internal var keyboardWidth: Float = 450f
    internal var keyboardHeight: Float = 90f
    internal var space: Float = 10f
    /**
     * Holds the authoritative text. setText overwrites the EditText from it, so text placed in the
     * field by any other route is replaced on the next key.
     */
    private var stringBuilder = StringBuilder()
    var contentID: String = ""
    var videoProfile: String = ""
    var audioProfile: String = ""
    var subtitle: String = ""
    /**
     * Stays -1 only when there are no arguments; a missing key in a present Bundle makes getInt
     * return 0.
     */
    var timeSeeker: Int = -1
    var entityType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments every field keeps its empty or -1 default.
        arguments?.let {
            contentID = it.getString(ARG_CONTENT_ID) ?: ""
            videoProfile = it.getString(ARG_VIDEO_PROFILE) ?: ""
            audioProfile = it.getString(ARG_AUDIO_PROFILE) ?: ""
            subtitle = it.getString(ARG_SUBTITLE_PROFILE) ?: ""
            timeSeeker = it.getInt(ARG_TIME_SEEKER)
            entityType = it.getInt(ARG_ENTITY_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The DialogFragment's dialog already exists at this point, so the key listener can be
        // attached before the view is returned.
        dialog?.setOnKeyListener(keyEventListener)
        return inflater.inflate(R.layout.dialog_user_report, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The listener removes itself on the first layout pass, so this route builds the keyboard
        // once; showKeyboard rebuilds it again each time it opens.
        requireView().findViewById<View>(R.id.view4)?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                requireView().findViewById<View>(R.id.view4)?.removeOnLayoutChangeListener(this)
                keyboardFull()
            }
        })
        // initView must run first so optionAdapter exists when the fetched options arrive;
        // otherwise the safe call in initData skips the update and the grid stays empty.
        initView()
        initData()
    }

    private fun initView() {
        requireView().findViewById<Button>(R.id.btn_ur_send).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_ur_cancel).setOnClickListener(this)

        // Nothing is selected and the text is empty at this point, so send starts disabled.
        checkEnableSubmitButton()

        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).setOnEditorActionListener { _, _, _ ->
            showKeyboard()
            true
        }

        // DPAD_UP returns focus to the option grid, and ENTER or centre opens the on-screen
        // keyboard instead of a system IME.
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    requireView().findViewById<VerticalGridView>(R.id.gridOption).requestFocus()
                    return@setOnKeyListener true
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    showKeyboard()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Hint has three states: the field is focused, focus has moved into the on-screen keyboard
        // (no hint), or focus is elsewhere.
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setReportHint(true)
            } else {
                if (requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.hasFocus() == true) {
                    setReportHint(null)
                } else {
                    setReportHint(false)
                }
            }
        }
        // Removing before adding keeps a single registration if initView runs again, so each text
        // change triggers one check.
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).removeTextChangedListener(textWatcher)
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).addTextChangedListener(textWatcher)

        // The adapter starts with the current, usually empty, reportItem list and is refilled when
        // initData's request returns.
        optionAdapter = UROptionAdapter(requireContext(), reportItem, this)
        requireView().findViewById<VerticalGridView>(R.id.gridOption).setNumColumns(2)
        requireView().findViewById<VerticalGridView>(R.id.gridOption).adapter = optionAdapter
    }


    /**
     * Requests a re-layout of the grid's currently selected item view, if one is bound; it does
     * not move focus.
     */
    private fun requestOptionAdapterFocus() {
        requireView().findViewById<VerticalGridView>(R.id.gridOption)?.let {
            val vh = it.findViewHolderForLayoutPosition(it.selectedPosition)
            vh?.itemView?.requestLayout()
        }
    }

    /**
     * Changes the hint only while the field is empty: true shows the suggestion text, false shows
     * the not-required text and null clears it.
     */
    private fun setReportHint(hasFocus: Boolean?) {
        if (hasFocus == true) {
            val charSequence = requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.text?.toString()
            if (charSequence.isNullOrEmpty()) {
                requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.setHint(R.string.user_report_suggest)
            }
        } else if (hasFocus == false) {
            val charSequence = requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.text?.toString()
            if (charSequence.isNullOrEmpty()) {
                requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.setHint(R.string.ur_text_not_required)
            }

        } else {
            val charSequence = requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.text?.toString()
            if (charSequence.isNullOrEmpty()) {
                requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.hint = ""
            }
        }

    }

    /**
     * Fetches options on the IO scheduler and delivers them on the main thread. Errors are
     * ignored, leaving the grid unchanged. With no context no request is made.
     */
    private fun initData() {
        context?.let {
            reportOptionsDisposable = UserAPI.getUserApi(it).getReportOptions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

                // The result replaces reportItem with a new mutable copy and pushes it into the
                // adapter, then focus goes to the grid so the D-pad starts there.
                reportItem = it.toMutableList()
                optionAdapter?.setReportItem(reportItem)
                optionAdapter?.notifyDataSetChanged()
                requireView().findViewById<VerticalGridView>(R.id.gridOption).requestFocus()

            }, {

            })
        }

    }

    override fun onDestroyView() {
        // Disposing before the view is torn down stops a late result from calling requireView,
        // which would throw once the view is gone.
        reportOptionsDisposable?.dispose()
        super.onDestroyView()
    }

    var reportItem: MutableList<ReportOption> = mutableListOf()
    /**
     * Ids of the selected options in click order; onItemClick toggles entries, and the list is
     * sent as part of ReportTicket.
     */
    var listSelectedOption = mutableListOf<String>()
    /**
     * Marks the first option selected and records its id; an empty list leaves everything
     * unchanged.
     */
    private fun chooseFirstItem() {
        reportItem.iterator().run {
            if (hasNext()) {
                val option = next()
                option.isSelected = true
                listSelectedOption.add(option.id)
            }
        }

    }


    /**
     * Branches are chosen by comparing the clicked id with the ids of the send and cancel buttons
     * looked up in the view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            requireView().findViewById<Button>(R.id.btn_ur_send).id -> {
                context?.let {
                    // Builds the ticket from the selected ids, the current field text, the three
                    // profiles, the SDK level as a string (for example "30"), timeSeeker and
                    // entityType.
                    UserAPI.getUserApi(it)
                        .sendReport(
                            contentID,
                            ReportTicket(
                                listSelectedOption,
                                requireView().findViewById<NoImeEditText>(R.id.ed_more_info).text.toString(),
                                videoProfile,
                                audioProfile,
                                subtitle,
                                Build.VERSION.SDK_INT.toString(),
                                timeSeeker,
                                entityType
                            )
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // On a response the dialog dismisses first and then notifies the
                            // callback.
                            dismiss()
                            if (it.success) {
                                dialogCallback?.reportSuccess("success")
                            } else {
                                dialogCallback?.reportSuccess("success")
                            }

                        }, {
                            dialogCallback?.reportSuccess("success")
                            // On error the callback runs before the dismiss.
                            dismiss()
                        })
                }
            }

            // Same outcome as BACK with the keyboard hidden: the callback receives "cancel" and
            // the dialog closes.
            requireView().findViewById<Button>(R.id.btn_ur_cancel).id -> {
                dialogCallback?.reportCancel("cancel")
                dismiss()
            }
        }
    }

    /**
     * Toggles the id: the first click on an option adds it and a second click removes it. The send
     * button is then recomputed; position is not used.
     */
    override fun onItemClick(position: Int, id: String) {
        if (listSelectedOption.contains(id)) {
            listSelectedOption.remove(id)
        } else {
            listSelectedOption.add(id)
        }
        checkEnableSubmitButton()
    }

    /**
     * Only afterTextChanged acts. It also fires for every programmatic setText from stringBuilder,
     * so keyboard input updates the button too.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkEnableSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Send is enabled when at least one option id is selected or the text is non-empty. With no
     * selection and text "" it is disabled; one selected id alone enables it.
     */
    private fun checkEnableSubmitButton() {
        requireView().findViewById<Button>(R.id.btn_ur_send)?.isEnabled =
            listSelectedOption.isNullOrEmpty().not() || requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.text?.toString()
                .isNullOrEmpty().not()
    }


    /**
     * Deferring to the pre-draw pass means the keyboard view has a measured width. The Int width
     * is converted to Float, so 600 px becomes 600f, and 450f is used if the view is missing. The
     * dialog registers itself as the key listener before the key data is set and drawn.
     */
    private fun keyboardFull() {
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.doOnPreDraw {
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.setIKeyboardListener(this@UserReportDialog)
            space = resources.getDimension(R.dimen.dp_4)
            keyboardWidth = requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.width?.times(1f) ?: 450f
            keyboardHeight = resources.getDimension(R.dimen.voucher_keyboard_number_height)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.initKeyboard(
                keyboardHeight,
                keyboardWidth,
                space,
                10
            )
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.setDataList(KeyboardType.REPORT)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.drawKeyboardView()
        }
    }


    /**
     * Opens the on-screen keyboard: it focuses the field, clears the hint, swaps the buttons for
     * the keyboard and resets caps and special mode so the base layout is rebuilt.
     */
    private fun showKeyboard() {
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).requestFocus()
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).hint = ""
        requireView().findViewById<ConstraintLayout>(R.id.csl_keyboard).visibility = View.VISIBLE
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_ur_cancel).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_ur_send).visibility = View.GONE
        requireView().findViewById<View?>(R.id.v_space)?.visibility = View.VISIBLE
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.isCapsLock = false
        isCapsLock = false
        isSpecialKeyboard = false
        keyboardFull()
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info)
            .setBackgroundResource(R.drawable.ed_user_report_focused)
        // After 100 ms, once the visibility changes have laid out, the scroll view moves down by
        // the field's y plus its height. For example, y 300 and height 80 scroll by 380 px.
        Handler().postDelayed(
            {
                requireView().findViewById<ScrollView?>(R.id.scr_scroll)?.smoothScrollBy(
                    0,
                    (requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.y ?: 0f).toInt() +
                        (requireView().findViewById<NoImeEditText?>(R.id.ed_more_info)?.height ?: 0)
                )
            },
            100
        )
    }

    /**
     * Reverses showKeyboard. Focus goes to send when it is enabled and otherwise to cancel, so it
     * lands on a button that can act.
     */
    private fun hideKeyboard() {
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.resetCurrentFocus()
        requireView().findViewById<View?>(R.id.v_space)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.csl_keyboard)?.visibility = View.GONE
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_ur_cancel).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_ur_send).visibility = View.VISIBLE
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info).setBackgroundResource(R.drawable.ed_user_report_handle)

        if (requireView().findViewById<Button>(R.id.btn_ur_send).isEnabled) {
            requireView().findViewById<Button>(R.id.btn_ur_send).requestFocus()
        } else {
            requireView().findViewById<Button>(R.id.btn_ur_cancel).requestFocus()
        }
    }

    /**
     * Removes the last character; on empty text it does nothing but still rewrites the field.
     */
    private fun handleClearEvent() {
        if (stringBuilder.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
        setText()
    }

    /**
     * Empties the text and the field in one step, which re-checks the send button through the
     * watcher.
     */
    private fun handleClearAllEvent() {
        stringBuilder.clear()
        setText()
    }

    /**
     * Appends a space; it is shared by the hardware space key and the on-screen space key.
     */
    private fun handleSpaceEvent() {
        stringBuilder.append(" ")
        setText()
    }

    /**
     * Replaces the whole field content with the builder's text, which triggers the text watcher.
     */
    private fun setText() {
        requireView().findViewById<NoImeEditText>(R.id.ed_more_info)?.setText(stringBuilder.toString())
    }

    /**
     * Toggles between the special-character and normal layouts. Both branches rebuild with the
     * same sizes and differ only in the key data set.
     */
    private fun handleSpecialCharacterEvent() {
        isSpecialKeyboard = !isSpecialKeyboard
        if (isSpecialKeyboard) {
            keyboardHeight = resources.getDimension(R.dimen.voucher_keyboard_number_height)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.setDataList(KeyboardType.REPORT_SPECIAL_CHARACTER)
        } else {
            keyboardHeight = resources.getDimension(R.dimen.voucher_keyboard_number_height)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.setDataList(KeyboardType.REPORT)
        }
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.drawKeyboardView()
    }

    /**
     * Flips caps lock, passes it to the keyboard view and redraws the keyboard so the keys reflect
     * the new state.
     */
    private fun handleCapsLockEvent() {
        isCapsLock = !isCapsLock
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.isCapsLock = isCapsLock
        requireView().findViewById<CustomKeyboard?>(R.id.v_keyboard)?.drawKeyboardView()
        if (isCapsLock) {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_capslock_5)
            (view as? ImageButton)?.setRotation(0f)
        } else {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_uncapslock_2)
            (view as? ImageButton)?.setRotation(180f)
        }
    }

    /**
     * Keys carrying KeyItemInfo with a known control id run that action and return. Every other
     * key that is a Button with non-null text has its text appended exactly as given.
     */
    override fun onClickKey(view: View?, text: String?) {
        if (view?.tag is KeyItemInfo) {
            when (((view.tag) as KeyItemInfo).id) {
                KeyboardType.KeyId.NEXT.idFormat -> {
                    hideKeyboard()
                    return
                }
                KeyboardType.KeyId.CLEAR.idFormat -> {
                    handleClearEvent()
                    return
                }
                KeyboardType.KeyId.CLEAR_ALL.idFormat -> {
                    handleClearAllEvent()
                    return
                }
                KeyboardType.KeyId.SPACE.idFormat -> {
                    handleSpaceEvent()
                    return
                }
                KeyboardType.KeyId.CAPSLOCK.idFormat -> {
                    handleCapsLockEvent()
                    return
                }
                KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat -> {
                    handleSpecialCharacterEvent()
                    return
                }
            }
        }
        if (view is Button && text != null) {
            stringBuilder.append(text)
            setText()
        }

    }

    /**
     * Callback receiving a plain string: "cancel" from the back key and the cancel button, and
     * "success" from the send paths.
     */
    interface DialogCallback {
        fun reportCancel(any: Any?)
        fun reportSuccess(any: Any?)
    }

    /**
     * Moving focus up out of the keyboard closes it; both edge hooks return false.
     */
    override fun topFocus(): Boolean {
        hideKeyboard()
        return false
    }

    override fun bottomFocus(): Boolean {
        return false
    }
}
