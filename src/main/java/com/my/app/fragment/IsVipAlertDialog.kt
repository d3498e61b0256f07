/*
 * Shows a dialog whose title, message, image, button labels and sizing are all chosen from a short
 * type code passed in the arguments. newInstance stores the code in a Bundle, and onCreate reads
 * it back into type. onViewCreated then branches on the code's first character and, for most
 * groups, its second character to fill the views that onCreateView inflated. Clicks and
 * centre/enter presses on the two buttons report to the caller through the CallBack given to
 * setRequestCallback and then dismiss, with extra tracking for the "4a" code. A dialog-level key
 * listener decides what back does for each code and passes other keys to GeneralUtils.
 */
package com.my.app.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.user.UserPopup
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils

/**
 * Meant to be built through newInstance so that the type code lives in the arguments. A dialog
 * created any other way has a null type, which skips all per-type setup and leaves the layout's
 * own texts in place.
 */
class IsVipAlertDialog() : BaseDialogFragment() {
    /**
     * Held only in memory, not in the arguments. After the system recreates the fragment it stays
     * null until setRequestCallback is called again, and every callback?.OK() or Cancel() then
     * does nothing.
     */
    private var callback: CallBack? = null
    /**
     * Type code such as "0b" or "6". Index 0 picks the group in onViewCreated, and index 1 picks
     * the case inside groups 0 to 5. It is set once in onCreate and also read by the key listeners
     * and by isLiveStreamEnd.
     */
    private var type : String? = null
    /**
     * Can be called before or after the dialog is shown. The listeners read the field only when a
     * button or key fires, so the last callback set is the one that gets notified.
     */
    fun setRequestCallback(callback: CallBack?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same key that newInstance writes. The arguments Bundle is kept across fragment
        // recreation, so type comes back while callback does not.
        type = arguments?.getString("com.vieon.tv.args.REQUEST_DIALOG_TYPE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attaches the back-key handling from keyEventListener; if dialog is null here, no
        // listener is attached. That property is declared near the bottom, but as a property
        // initializer it is built in the constructor, so it is ready by this point.
        dialog?.setOnKeyListener(keyEventListener)
        // Passing container makes the inflater attach the layout to it when it is non-null. With a
        // null container, the inflated layout root itself is returned and becomes the dialog's
        // content.
        return inflater.inflate(R.layout.dialog_request, container)
    }

    /**
     * All per-type setup runs here because it needs requireView(). The button listeners are
     * attached after the big when, so they are in place even in branches that call dismiss
     * straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set semi-transparent background
        dialog?.window?.setBackgroundDrawableResource(R.color.black_50)

        val data = AppConfigs.getInstance().config.getString("tv_popup_messages")
        var userPopup: UserPopup? = null
        if (data != null) {
            userPopup = Gson().fromJson(data,UserPopup::class.java)
        }

        // A null type skips this whole block and leaves the layout defaults. An empty code would
        // fail on it[0]. Groups 0, 3 and 4 always read it[1], and groups 1, 2 and 5 read it for
        // paying users, so codes in those groups must be at least two characters long.
        type?.let {
            when(it[0]) {
                // not login yet
                '0' -> {
                    // Group 0 always relabels both buttons to skip and login. The second character
                    // only picks the description and, for 'h', 'j', 'l' and 'm', the image.
                    requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.not_login_yet_title)
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).text = resources.getString(R.string.btn_skip)
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.btn_login)
                    // 'a', 'e' and 'i' share one message. Any unlisted second character, for
                    // example "0z", calls Cancel and dismisses during view creation. The caller
                    // therefore receives a cancel without the user pressing anything; the other
                    // groups with an else branch behave the same way.
                    when(it[1]) {
                        // Not login yet
                        'a', 'e', 'i'  -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login)
                        }
                        'b' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_vod)
                        }
                        'c' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_live)
                        }
                        'd' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_k_plus)
                        }
                        'n' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_qnet)
                        }
                        'f' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_voucher)
                        }
                        'g' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_notify_vod)
                        }
                        'h' -> {
                            // The image is loaded only when GeneralUtils accepts the activity as a
                            // Glide context; otherwise imageView6 keeps the layout's drawable.
                            // Glide.with(this) ties the request to this fragment's lifecycle.
                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_add_my_list)
                        }
                        'j' -> {
                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_ur)
                        }
                        'k' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_add_my_channel)
                        }
                        'l' -> {
                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_notify_livestream)
                        }
                        'm' -> {
                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_notify_programme)
                        }
                        'o' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_hbo_vod)
                        }
                        'p' -> {
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_login_vip_quality)
                        }
                        else -> {
                            callback?.Cancel()
                            dismiss()
                        }
                    }
                }
                //IS VIP user login
                '1' -> {
                    requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_vip_title_logged_in)
                    // isPayment() is compared as a string, so only exactly "1" counts as paid. The
                    // unpaid path shows one fixed message whatever the second character is, hides
                    // the accept button and relabels cancel with got_it. This leaves Cancel as the
                    // only callback the user can trigger.
                    if(UserManager(activity).isPayment() != "1"){
                        //user has not paid
                        requireView().findViewById<TextView>(R.id.tv_description)?.text = activity?.getString(R.string.tv_request_vip_non_store)
                        requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text = activity?.getString(R.string.got_it)
                        // Accept is hidden, so focusing cancel lets the next centre or enter press
                        // reach the cancel key listener below.
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.requestFocus()
                    } else {
                        //user has paid
                        when(it[1]) {
                            'a' -> {
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip)
                            }
                            'b' -> {
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_vod_quality)
                            }
                            'c' -> {
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_vod_audio)
                            }
                            'd' -> {
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_live)
                            }
                            else -> {
                                callback?.Cancel()
                                dismiss()
                            }
                        }
                    }

                }
                //K user
                '2' -> {
                    requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_vip_title)
                    // Uses the same paid check and unpaid layout as group 1. Only the title
                    // differs, and it is set before the check so the unpaid path keeps it.
                    if(UserManager(activity).isPayment() != "1"){
                        //user has not paid
                        requireView().findViewById<TextView>(R.id.tv_description)?.text = activity?.getString(R.string.tv_request_vip_non_store)
                        requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text = activity?.getString(R.string.got_it)
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.requestFocus()
                    } else {
                        //user has paid
                        when(it[1]) {
                            'a' -> {
                                // Case "2a" overwrites the group title set just above with its own
                                // logged-in title, while "2b" keeps the group title.
                                requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_k_title_logged_in)
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_k_plus)
                            }
                            'b' -> {
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_qnet)
                            }
                            else -> {
                                callback?.Cancel()
                                dismiss()
                            }
                        }
                    }
                }
                '3' -> {
                    // Only "3a" (USER_REPORT) restyles the layout here. Cases 'b' to 'f' just swap
                    // the title and description texts and leave both buttons as laid out.
                    when(it[1]) {
                        'a' -> {
                            activity?.let{
                                requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))
                                requireView().findViewById<LinearLayout>(R.id.icon_field).setBackgroundColor(ContextCompat.getColor(it,R.color.ur_item_focused_textColor))
                            }


                            // The container, icon_field and top_line all get the same
                            // user_report_result_container_width so the widened card stays
                            // aligned. Each layoutParams is assigned back because assigning
                            // layoutParams is what requests a new layout pass.
                            val paramsLayout = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout).layoutParams
                            paramsLayout.width = resources.getDimensionPixelSize(R.dimen.user_report_result_container_width)
                            requireView().findViewById<ConstraintLayout>(R.id.constraintLayout).layoutParams = paramsLayout


                            val paramsLayoutIcon = requireView().findViewById<LinearLayout>(R.id.icon_field).layoutParams
                            paramsLayoutIcon.width = resources.getDimensionPixelSize(R.dimen.user_report_result_container_width)
                            requireView().findViewById<LinearLayout>(R.id.icon_field).layoutParams = paramsLayoutIcon


                            val params = requireView().findViewById<View>(R.id.top_line).layoutParams
                            params.width = resources.getDimensionPixelSize(R.dimen.user_report_result_container_width)
                            requireView().findViewById<View>(R.id.top_line).layoutParams = params

                            // The image gets its own size pair, user_report_result_width by
                            // user_report_result_height, which groups 6, 7, 8 and 9 reuse.
                            val paramsImageView = requireView().findViewById<ImageView>(R.id.imageView6).layoutParams
                            paramsImageView.width = resources.getDimensionPixelSize(R.dimen.user_report_result_width)
                            paramsImageView.height = resources.getDimensionPixelSize(R.dimen.user_report_result_height)
                            requireView().findViewById<ImageView>(R.id.imageView6).layoutParams = paramsImageView


                            requireView().findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.user_report_result_title)
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.user_report_result_content)

                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.ic_user_report).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }

                            // Only the accept button remains, so leaving "3a" by a button always
                            // reports OK. The back key still reports Cancel.
                            requireView().findViewById<Button>(R.id.btn_cancel_dialog).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.complete)
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false
                        }

                        'b' -> {
                            requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_livestream_ended_title)
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_livestream_ended)
                        }
                        'c' -> {
                            requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_remind_coming_soon_title)
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_remind_coming_soon)
                        }
                        'd' -> {
                            // For "3d" the title is hidden instead of given a text, so only the
                            // description is shown.
                            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_account_blocked)
                        }
                        'e' -> {
                            requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_log_out_title)
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_log_out)
                        }
                        'f' -> {
                            requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_exit_title)
                            requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_exit)
                        }
                        else -> {
                            callback?.Cancel()
                            dismiss()
                        }
                    }
                }
                '4' -> {
                    // Group 4 has no else branch. A second character outside 'a' to 'e' leaves the
                    // layout as inflated and does not dismiss, unlike groups 0, 1, 2, 3 and 5.
                    when(it[1]) {
                        'a' -> {
                            // Case "4a" (USER_GUEST) hides the description, puts the trial label
                            // on cancel and login/register on accept. This is why the listeners
                            // below track a cancel on "4a" as the trial choice.
                            requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.welcome_vieon)
                            requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE
                            activity?.let {
                                requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))

                            }
                            activity?.let{
                                if (GeneralUtils.isValidGlideContext(it))
                                    Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                            }
                            requireView().findViewById<Button>(R.id.btn_cancel_dialog).text = resources.getString(R.string.trial)
                            requireView().findViewById<Button>(R.id.btn_cancel_dialog).isAllCaps = false
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.login_and_register)
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false

                        }
                        'b', 'c', 'd', 'e'-> {
                            // Cases 'b' to 'e' share the title, colour and button labels. The if
                            // chain below only picks the description and, for 'd' and 'e', the
                            // image.
                            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                            activity?.let {
                                requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))

                            }
                            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.not_login_yet_title)
                            requireView().findViewById<Button>(R.id.btn_cancel_dialog).isAllCaps = false
                            requireView().findViewById<Button>(R.id.btn_cancel_dialog).text = resources.getString(R.string.ignore)
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false
                            requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.ng_nh_p)
                            
                            if(it[1] == 'b') {
                                requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.payment_not_login_yet_content)
                            } else if(it[1] == 'c') {
                                requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.voucher_not_login_yet_content)
                            } else if(it[1] == 'd') {
                                activity?.let{
                                    if (GeneralUtils.isValidGlideContext(it))
                                        Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                                }
                                requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.setting_not_login_yet_content)
                            } else if(it[1] == 'e') {
                                activity?.let{
                                    if (GeneralUtils.isValidGlideContext(it))
                                        Glide.with(this).load(R.drawable.bg_trial).into(requireView().findViewById<ImageView>(R.id.imageView6))
                                }
                                requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.remind_not_login_yet_content)
                            }

                        }

                    }
                }
                // user pack
                '5' -> {
                    // On the unpaid path group 5 sets no title, so the layout's own title text
                    // shows. Paying users get a title for each case.
                    if(UserManager(activity).isPayment() != "1"){
                        //user has not paid
                        requireView().findViewById<TextView>(R.id.tv_description)?.text = activity?.getString(R.string.tv_request_vip_non_store)
                        requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text = activity?.getString(R.string.got_it)
                        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.requestFocus()
                    } else {
                        //user has paid
                        when(it[1]) {
                            // is HBO user
                            'a' -> {
                                requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_hbo_title_logged_in)
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_hbo)
                            }
                            'b' -> {
                                requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_all_access_title)
                                requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_all_access_message)
                            }
                            else -> {
                                callback?.Cancel()
                                dismiss()
                            }
                        }
                    }

                }
                //Exit app or logout
                '6', '7' -> {
                    // Groups 6 and 7 share all styling; only the texts chosen at the end differ.
                    // The button roles are swapped: cancel carries the agree label and accept the
                    // ignore label. Agreeing to log out or exit therefore calls Cancel, and
                    // declining calls OK.
                    activity?.let {
                        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))
                        requireView().findViewById<LinearLayout>(R.id.icon_field).setBackgroundColor(ContextCompat.getColor(it,R.color.grey_color))
                        requireView().findViewById<View>(R.id.top_line)?.setBackgroundColor(ContextCompat.getColor(it,R.color.yellow_color_1))

                    }
                    requireView().findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
                    // The Lottie view is hidden and imageView6 shown, so the static image loaded
                    // below takes its place.
                    requireView().findViewById<LottieAnimationView>(R.id.lav_content_icon).visibility = View.GONE
                    // The cast requires imageView6 to sit directly in a ConstraintLayout;
                    // otherwise it throws ClassCastException. topToTop pins the image's top to the
                    // top of icon_field.
                    val params = requireView().findViewById<ImageView>(R.id.imageView6).layoutParams as ConstraintLayout.LayoutParams
                    params.width = resources.getDimensionPixelSize(R.dimen.user_report_result_width)
                    params.height = resources.getDimensionPixelSize(R.dimen.user_report_result_height)
                    params.topToTop = R.id.icon_field
                    requireView().findViewById<ImageView>(R.id.imageView6).layoutParams = params
                    requireView().findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).isAllCaps = false
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false

                    activity?.let{
                        if (GeneralUtils.isValidGlideContext(it))
                            Glide.with(this).load(R.drawable.ic_sad_cat).into(requireView().findViewById<ImageView>(R.id.imageView6))
                    }
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).text = resources.getString(R.string.agree)
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.ignore)

                    // Type "6" (LOGOUT below) shows the logout_vieon texts, and "7" (EXIST below)
                    // shows the exit_vieon texts.
                    if(it[0] == '6') {
                        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.logout_vieon)
                        requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.logout_vieon_content)
                    } else if(it[0] == '7') {
                        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.exit_vieon)
                        requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.exit_vieon_content)
                    }
                }
                //Schedule reminder
                '8' -> {
                    // Group 8 repeats the 6/7 styling except for top_line's colour and the Lottie
                    // view, which stay as laid out. Here cancel is ignore and accept is agree, the
                    // reverse of groups 6 and 7.
                    activity?.let {
                        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))
                        requireView().findViewById<LinearLayout>(R.id.icon_field).setBackgroundColor(ContextCompat.getColor(it,R.color.grey_color))
                    }

                    val params = requireView().findViewById<ImageView>(R.id.imageView6).layoutParams as ConstraintLayout.LayoutParams
                    params.width = resources.getDimensionPixelSize(R.dimen.user_report_result_width)
                    params.height = resources.getDimensionPixelSize(R.dimen.user_report_result_height)
                    params.topToTop = R.id.icon_field
                    requireView().findViewById<ImageView>(R.id.imageView6).layoutParams = params
                    requireView().findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).isAllCaps = false
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false

                    activity?.let{
                        if (GeneralUtils.isValidGlideContext(it))
                            Glide.with(this).load(R.drawable.ic_schedule).into(requireView().findViewById<ImageView>(R.id.imageView6))
                    }
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).text = resources.getString(R.string.ignore)
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).text = resources.getString(R.string.agree)

                    // Uses the same texts as "3c", but with the schedule image and the resized
                    // layout.
                    requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.tv_request_remind_coming_soon_title)
                    requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.tv_request_remind_coming_soon)

                }
                // handling live stream is finished
                '9' -> {
                    // Group 9 (LIVESTREAM_FINISHED) also whitens the description and leaves only
                    // the accept button, so a button press always reports OK. The back key still
                    // reports Cancel before dismissing.
                    activity?.let {
                        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(it,R.color.whilte))
                        requireView().findViewById<TextView>(R.id.tv_description).setTextColor(ContextCompat.getColor(it,R.color.whilte))
                        requireView().findViewById<LinearLayout>(R.id.icon_field).setBackgroundColor(ContextCompat.getColor(it,R.color.grey_color))
                    }


                    val params = requireView().findViewById<ImageView>(R.id.imageView6).layoutParams as ConstraintLayout.LayoutParams
                    params.width = resources.getDimensionPixelSize(R.dimen.user_report_result_width)
                    params.height = resources.getDimensionPixelSize(R.dimen.user_report_result_height)
                    params.topToTop = R.id.icon_field
                    requireView().findViewById<ImageView>(R.id.imageView6).layoutParams = params


                    requireView().findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).isAllCaps = false
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).isAllCaps = false

                    activity?.let{
                        if (GeneralUtils.isValidGlideContext(it))
                            Glide.with(this).load(R.drawable.ic_schedule).into(requireView().findViewById<ImageView>(R.id.imageView6))
                    }

                    requireView().findViewById<Button>(R.id.btn_cancel_dialog).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_accept_dialog).text = String.format(resources.getString(R.string.back_home))

                    requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.live_stream_title_is_finished)
                    requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.live_stream_content_is_finished)

                }
                else -> {
                    // Any first character outside '0' to '9' lands here. It shows a fixed VIP
                    // message with accept hidden, so only cancel or back remain, and both report
                    // Cancel.
                    requireView().findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_request_vip_title)

                    requireView().findViewById<TextView>(R.id.tv_description).text = resources.getString(R.string.tv_request_vip_non_store)
                    requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility = View.GONE
                }
            }

        }


        // A touch or click on accept reports OK and dismisses. Unlike the key path below, it sends
        // no tracking for "4a".
        requireView().findViewById<Button>(R.id.btn_accept_dialog).setOnClickListener{
            callback?.OK()
            dismiss()
        }

        // Only ACTION_DOWN of centre, enter or numpad enter is handled. Returning true keeps that
        // down event from reaching the button's own key handling. Every other key or action
        // returns false and is processed as usual, including focus moves between the buttons.
        requireView().findViewById<Button>(R.id.btn_accept_dialog).setOnKeyListener{ _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    callback?.OK()

                    // For "4a" the accept key is also tracked through SegmentManager, with the
                    // current page taken from MainActivity's menu adapter. If the activity is not
                    // a MainActivity or has no adapter, the as?/?. chain passes null as the page.
                    if("4a".equals(type, ignoreCase = true)) {
                        activity?.let {
                            SegmentManager(it).trackingSelectedAccountButton((activity as? MainActivity)?.mMenuAdapter?.getCurrentPage(it, false), "Dùng thử", null, "registration button selected")
                        }

                    }
                    dismiss()
                    return@setOnKeyListener true
                }

            }
            false
        }

        // The click and key paths for cancel do the same work in the same order: Cancel first,
        // then the "4a" trial tracking, then dismiss.
        requireView().findViewById<Button>(R.id.btn_cancel_dialog).setOnClickListener{
            callback?.Cancel()
            if("4a".equals(type, ignoreCase = true)) {
                activity?.let {
                    SegmentManager(it).trackingEvent("trial button selected")
                }

            }
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btn_cancel_dialog).setOnKeyListener{ _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    callback?.Cancel()
                    if("4a".equals(type, ignoreCase = true)) {
                        activity?.let {
                            SegmentManager(it).trackingEvent("trial button selected")
                        }

                    }
                    dismiss()
                    return@setOnKeyListener true
                }

            }
            false
        }
    }
    /**
     * Overwrites the accept label after setup, replacing whatever the type branch chose. It uses
     * requireView(), so it may only be called between onViewCreated and the destruction of the
     * view; outside that window it throws IllegalStateException.
     */
    fun setCountdownContent(content: String){
        requireView().findViewById<Button>(R.id.btn_accept_dialog)?.text = content
    }
    /**
     * Compares the whole code, so only exactly "9" counts. For example, "9x" still gets the
     * group-9 layout in onViewCreated, since only it[0] is checked there, but returns false here.
     * A null type also gives false.
     */
    fun isLiveStreamEnd() = LIVESTREAM_FINISHED == type

    /**
     * Not every code handled in onViewCreated has a constant here. The listeners compare against
     * the literals "4a", "6" and "7" rather than USER_GUEST, LOGOUT and EXIST, so changing a
     * constant's value affects only the callers that use that constant.
     */
    companion object {
        //user not logged in (guest user)
        const val USER_GUEST = "4a"
        const val HBO_PAYMENT_REQUEST = "5a"
        const val ALL_ACCESS_REQUEST = "5b"
        //not HBO package && not login yet
        const val HBO_LOGIN_REQUEST = "0o"
        //not VIP package && not login yet
        const val QUALITY_LOGIN_REQUEST = "0p"
        const val PAYMENT_WITHOUT_ACCOUNT = "4b"
        const val VOUCHER_WITHOUT_ACCOUNT = "4c"
        const val SETTING_WITHOUT_ACCOUNT = "4d"
        const val REMIND_WITHOUT_ACCOUNT = "4e"
        const val EXIST = "7"
        const val LOGOUT = "6"
        const val SCHEDULE = "8"
        const val USER_REPORT = "3a"
        const val LIVESTREAM_FINISHED = "9"

        /**
         * The code goes into arguments rather than a constructor parameter so it is restored when
         * the fragment is recreated. setStyle is applied here, before the dialog is created, so
         * the style is in place when the dialog window is built.
         */
        fun newInstance(type: String) = IsVipAlertDialog().apply {
            setStyle(STYLE_NORMAL, R.style.AppTheme)
            this.arguments = Bundle().apply {
                putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            }
        }
    }

    /**
     * OK comes from the accept button. Cancel comes from the cancel button, most back presses and
     * the fallback branches that dismiss on an unknown code. Which one means confirm depends on
     * the type, since groups 6 and 7 put the agree label on cancel.
     */
    interface CallBack {
        fun OK()
        fun Cancel()
    }
    /**
     * Dialog-level handler: any key it returns true for is not passed on to the dialog's views, so
     * it sees keys before the buttons' own listeners do.
     */
    private val keyEventListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // On back, Cancel is not sent for "4a", "6" or "7". Any other code, including
                    // a null type, gets Cancel before the dismiss below.
                    if (!"4a".equals(type, ignoreCase = true) && !"6".equals(type, ignoreCase = true) && !"7".equals(type, ignoreCase = true)) {
                        callback?.Cancel()
                    }
                    // For "4a" the dialog stays open and back is still consumed, so back cannot
                    // close the guest prompt; every other code dismisses.
                    if("4a".equals(type, ignoreCase = true)) {
                        Log.e("isVip", "KEYCODE_BACK")
                    } else {
                        dismiss()
                    }
                    return@OnKeyListener true
                }
                else -> {
                    // Non-back keys on ACTION_DOWN are consumed whenever
                    // GeneralUtils.isThrowKeyCode returns true. Those keys then never reach the
                    // buttons or their key listeners.
                    return@OnKeyListener GeneralUtils.isThrowKeyCode(keyCode, event)
                }
            }
        }
        // ACTION_UP and any other action are never consumed here, whatever the key.
        false
    }
}
