package com.my.app.fragment.payment.paymentRequest

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY

import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.ImageUtils
import com.my.app.customview.CustomListContentView
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.utils.GeneralUtils

/**
 * One dialog fragment serves several permission and profile prompts. handleType rearranges its
 * containers, texts and images according to a type string. Config values from DialogConfigCategory
 * override each string resource when they are present.
 */
open class PaymentRequestPermissionDialog : BaseDialogFragment() {

    /**
     * Argument for the kid-content and PIN message format strings. In the kid-content branch it
     * also chooses between the TVod and standard configs.
     */
    private var extensionInfo: String? = null

    /**
     * Returns false, leaving the view untouched, only for an unrecognised type; every handled
     * branch falls through to the final return true. Because it calls requireView() and
     * requireContext(), it must run only while the fragment is attached and its view exists, or it
     * throws IllegalStateException.
     */
    private fun handleType(type: String, dialogConfigs: DialogConfigCategory?): Boolean {
        when (type) {
            "KID_NOT_ACCESS_FEATURE",
            "KID_NOT_ACCESS_CONTENT" -> {

                val context = requireContext()
                // The tracking event fires on every entry to this branch, before any view is
                // touched, and for both kid types.
                SegmentManager(
                    context
                ).trackingMultiProfile(
                    null,
                    "dialog_cannot_access_content_load"
                )

                val kidNotAccessFeatureDialog: DialogConfigCategoryInfo? = when (type) {
                    "KID_NOT_ACCESS_FEATURE" -> {
                        dialogConfigs?.multiProfileKidNotAccessFeatureDialog
                    }

                    else -> {
                        // Only the content case looks at extensionInfo. The exact value "0x"
                        // selects the TVod config and, if that config has no message, the TVod
                        // fallback string.
                        when (extensionInfo) {
                            "0x" -> {
                                dialogConfigs?.multiProfileKidNotAccessTVodDialog
                            }

                            else -> {
                                dialogConfigs?.multiProfileKidNotAccessDialog
                            }
                        }
                    }
                }

                // Single-button layout: the bottom and control containers are hidden and only
                // btn_neutral is shown in the centre. The same set of visibility changes is
                // repeated in the other single-button branches.
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(kidNotAccessFeatureDialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(
                        kidNotAccessFeatureDialog?.buttonClose ?: resources.getString(
                            R.string.close
                        )
                    )

                // let is called without ?., so the block always runs. A missing config, or a
                // missing title in it, reaches the else branch and uses the string resource. An
                // empty but non-null title is still rendered as HTML and shows as blank.
                kidNotAccessFeatureDialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    } else {
                        // Both kid types share this branch, so the type is checked again to pick
                        // the right fallback title.
                        requireView().findViewById<TextView?>(R.id.txt_center_title)?.setText(
                            if (type == "KID_NOT_ACCESS_FEATURE")
                                activity?.getString(R.string.kid_not_access_feature_title)
                            else
                                activity?.getString(R.string.kid_not_access_title)
                        )
                    }
                }

                // Null or empty extensionInfo falls back to "VIP". A non-empty value passes
                // through unchanged, so the "0x" check further down matches the same cases as the
                // config choice above.
                val extensionInfoShow = if (extensionInfo.isNullOrEmpty()) {
                    "VIP"
                } else {
                    extensionInfo
                }

                // The config message is a format string that gets one argument. Example: "%s only"
                // with extensionInfo null becomes "VIP only". A second placeholder in the message
                // has no argument, so String.format throws MissingFormatArgumentException.
                // Formatting runs before HTML parsing, so the substituted value may carry markup.
                kidNotAccessFeatureDialog?.message.let {
                    if (it != null) {
                        val msg = String.format(it, extensionInfoShow)
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(
                                if (type == "KID_NOT_ACCESS_FEATURE") {
                                    activity?.getString(R.string.kid_not_access_feature_message)
                                } else {
                                    when (extensionInfoShow) {
                                        "0x" -> {
                                            activity?.getString(R.string.kid_not_access_tvod_message)
                                        }

                                        else -> {
                                            activity?.getString(
                                                R.string.kid_not_access_message,
                                                extensionInfoShow
                                            )
                                        }
                                    }
                                }
                            )
                    }
                }

                initController()
            }

            "PROFILE_DELETED" -> {
                val dialog = dialogConfigs?.profileDeletedDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.back_home))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.profile_deleted_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.profile_deleted_decs))
                    }
                }

                initController()
            }


            "DELETE_PROFILE" -> {
                val dialog = dialogConfigs?.deleteProfileDialog

                // Two-button layout: the control container and btn_neutral are left as they are.
                // The config's buttonClose text goes on btn_positive and its button text on
                // btn_negative, the reverse of what the names suggest.
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_positive)
                    ?.setText(
                        dialog?.buttonClose ?: resources.getString(
                            R.string.ur_button_cancel
                        )
                    )

                requireView().findViewById<Button>(R.id.btn_negative)
                    ?.setText(dialog?.button ?: resources.getString(R.string.delete_btn))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.delete_profile_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.delete_profile_message))
                    }
                }

                initController()
            }

            "EXIT_KID" -> {
                // Same two-button layout as DELETE_PROFILE. Exiting is on btn_positive and
                // continuing is on btn_negative.
                val dialog = dialogConfigs?.multiProfileExitKidDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_positive)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.btn_exit))

                requireView().findViewById<Button>(R.id.btn_negative)
                    ?.setText(dialog?.button ?: resources.getString(R.string.continue_use))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.exit_kid_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.exit_kid_message))
                    }
                }

                initController()
            }

            "CONTENT_NOT_FOR_KID" -> {
                val context = requireContext()
                SegmentManager(context).trackingMultiProfile(
                    null,
                    "dialog_not_spend_for_kid_load"
                )

                val dialog = dialogConfigs?.multiProfileNotForKidDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.back_home))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.content_not_for_kid_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.content_not_for_kid_message))
                    }
                }

                initController()

            }

            "CONTENT_RESTRICTION" -> {
                // This branch reads nothing from dialogConfigs. Every text comes from resources,
                // and the image goes into viewLargeEndIcon instead of the background.
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<TextView?>(R.id.txt_center_title)
                    ?.setText(getString(R.string.content_restriction))

                requireView().findViewById<TextView?>(R.id.txt_center_message)
                    ?.setText(HtmlCompat.fromHtml(getString(R.string.permission_denied), FROM_HTML_MODE_LEGACY))

                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(getString(R.string.back_home))

                requireView().findViewById<AppCompatImageView>(R.id.viewLargeEndIcon)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<AppCompatImageView>(R.id.viewLargeEndIcon)?.run {
                    ImageUtils.loadView(this, R.drawable.bg_content_restriction)
                }

                initController()

            }

            "80" -> {
                // initCentralView receives the config together with resource fallbacks for each
                // text and the background drawable.
                val dialog = dialogConfigs?.kPlusValidationPermissionDialog

                initCentralView(
                    dialog,
                    activity?.getString(R.string.k_plus_permission_title),
                    activity?.getString(R.string.k_plus_permission_message),
                    activity?.getString(R.string.k_plus_permission_extra),
                    activity?.getString(R.string.vieon_hotline),
                    activity?.getString(R.string.retry),
                    activity?.getString(R.string.ignore),
                    R.drawable.bg_kplus_validation
                )

                // back_view_main is hidden after initCentralView has run.
                requireView().findViewById<View?>(R.id.back_view_main)?.setVisibility(View.GONE)

                initController()
            }

            "81" -> {
                val ggAccountNotExist = dialogConfigs?.ggAccountNotExistDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                val image = ggAccountNotExist?.image

                // A config image is loaded only while an activity is attached and GeneralUtils
                // accepts it as a Glide context. Otherwise the background is left as it was. The
                // sad-cat drawable is used only when the config has no image at all.
                if (image != null) {
                    if (activity !== null && GeneralUtils.isValidGlideContext(requireActivity())) {
                        Glide.with(this).load(image)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.img_background).setImageResource(R.drawable.bg_sad_cat)
                }


                // Unlike the other branches, this one treats empty strings the same as null. An
                // empty title, message or button from config falls back to the string resource.
                val title = if (ggAccountNotExist?.title.isNullOrEmpty())
                    activity?.getString(R.string.gg_account_not_exist_title)
                else
                    ggAccountNotExist?.title
                title?.let {
                    requireView().findViewById<TextView>(R.id.txt_center_title)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                val message = if (ggAccountNotExist?.message.isNullOrEmpty())
                    activity?.getString(R.string.gg_account_not_exist_message)
                else
                    ggAccountNotExist?.message
                message?.let {
                    requireView().findViewById<TextView>(R.id.txt_center_message)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                val button = if (ggAccountNotExist?.button.isNullOrEmpty())
                    activity?.getString(R.string.btn_login)
                else
                    ggAccountNotExist?.button
                // The button label is parsed as HTML too, so markup in the config string is
                // rendered.
                button?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                initController()
            }

            "INCORRECT_PIN_EXCESSIVE" -> {
                // This branch uses the top container instead of the centre one and the top buttons
                // with initTopController. The centre container is explicitly hidden so the two
                // layouts never show together.
                val dialog = dialogConfigs?.pinIncorrectExcessiveDialog
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_top_container)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<View?>(R.id.back_view_main)?.setVisibility(View.GONE)
                // The background is set to plain black here; no config image is used.
                requireView().findViewById<ImageView?>(R.id.img_background)
                    ?.setImageResource(
                        android.R.color.black
                    )

                setCenterTopView()

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_top_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_top_title)
                            ?.setText(activity?.getString(R.string.input_pin_wrong_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        // extensionInfo goes in as it is here, without the "VIP" default used by
                        // the kid branches.
                        val msg = String.format(
                            it, extensionInfo
                        )
                        requireView().findViewById<TextView?>(R.id.txt_top_message)
                            ?.setText(HtmlCompat.fromHtml(msg, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_top_message)
                            ?.setText(
                                activity?.getString(
                                    R.string.input_pin_wrong_message, extensionInfo
                                )
                            )
                    }
                }

                // The extra description list is hidden because this prompt shows only title,
                // message and two buttons.
                requireView().findViewById<CustomListContentView?>(R.id.list_more_desc)
                    ?.setVisibility(View.GONE)

                requireView().findViewById<Button?>(R.id.btn_top_setup)
                    ?.setText(dialog?.button ?: resources.getString(R.string.setup_pin_again_title))

                requireView().findViewById<Button?>(R.id.btn_top_cancel)?.setVisibility(View.VISIBLE)
                requireView().findViewById<Button?>(R.id.btn_top_cancel)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.comeback_soon))

                initTopController()

            }

            else -> return false
        }

        return true
    }


}
