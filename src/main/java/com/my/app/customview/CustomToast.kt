/*
 * Builds Android toasts whose view is inflated from a layout resource instead of the default text
 * view. Each companion overload creates a plain Toast, sets gravity and duration, inflates a
 * layout and looks up the LinearLayout with id toast_type. When that view sits in a
 * RelativeLayout, it is pinned to a parent edge. The message then goes into toast_text. The two
 * overloads that use customtoast_layout also restyle the text and pick the left or right icon by
 * an integer type code, while the third accepts any layout.
 */
package com.my.app.customview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.my.app.R

/**
 * Instances add nothing to Toast, and every factory below returns a plain Toast rather than a
 * CustomToast.
 */
class CustomToast(context: Context?) : Toast(context) {
    companion object {

        /**
         * Codes passed as the type argument; CONFUSING (4) has no branch in either makeText, and
         * ERROR (3) is handled only by the first.
         */
        var SUCCESS = 1
        var WARNING = 2
        var ERROR = 3
        var CONFUSING = 4
        var PAYMENT = 5
        var NOTIFY = 6

        /**
         * makeText passes its duration argument straight to Toast.duration and never reads these.
         */
        var SHORT = 4000
        var LONG = 7000

        /**
         * Bottom-start toast whose backgroundColor is an already resolved color int, not a
         * resource id. Types 1, 2 and 5 dereference context with !!, so a null context throws for
         * them.
         */
        fun makeText(context: Context?, message: String?, duration: Int, type: Int, androidicon: Boolean, backgroundColor: Int): Toast {
            val toast = Toast(context)
            toast.setGravity(Gravity.START or Gravity.BOTTOM, 0, 0)
            toast.duration = duration
            val inflater = LayoutInflater.from(context)
            val layout: View = inflater.inflate(R.layout.customtoast_layout, null, false)
            val customMessageTxt: MyTextViewRegular = layout.findViewById<View>(com.my.app.R.id.toast_text) as MyTextViewRegular
            val customIconRight: ImageView = layout.findViewById<View>(R.id.ic_right) as ImageView
            val customIconLeft: ImageView = layout.findViewById<View>(R.id.ic_left) as ImageView
            val linearLayout: LinearLayout = layout.findViewById(R.id.toast_type)
            linearLayout.setBackgroundColor(backgroundColor)
            val params = linearLayout.layoutParams
            // Rules exist only on RelativeLayout params, so any other parent type skips the edge
            // alignment instead of failing a cast.
            val lps = if (params is RelativeLayout.LayoutParams) {
                params as RelativeLayout.LayoutParams
            } else {
                null
            }
            lps?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            customMessageTxt.text = message // set text
            // types are matched by their default values (1 success, 2 warning, 3 error, 5 payment)
            when (type) {
                1 -> {
                    customMessageTxt.setTextColor(context!!.resources.getColor(R.color.black)) // set color toast
                    customIconLeft.visibility = View.GONE
                    customIconRight.visibility = View.VISIBLE
                }
                2 -> {
                    customMessageTxt.setTextColor(context!!.resources.getColor(R.color.black))
                    customIconLeft.visibility = View.GONE
                    customIconRight.visibility = View.VISIBLE
                }
                3 -> {
                    // Only the text color changes; both icons keep their inflated visibility.
                    customMessageTxt.setTextColor(Color.RED)
                }
                5 -> {
                    // minimumWidth is in pixels, so 500 is not scaled for screen density.
                    linearLayout.minimumWidth = 500
                    customMessageTxt.setTextColor(context!!.resources.getColor(R.color.whilte))
                    customIconLeft.visibility = View.VISIBLE
                    customIconRight.visibility = View.GONE
                }
            }
            toast.view = layout
            return toast
        }


        /**
         * Top-end toast. Here backgroundColor and textColor are color resource ids resolved
         * through ContextCompat, and a null context leaves both colors untouched instead of
         * throwing.
         */
        fun makeText(context: Context?, message: String?, duration: Int, type: Int, backgroundColor: Int?, textColor: Int?): Toast {
            val toast = Toast(context)
            toast.setGravity(Gravity.END or Gravity.TOP, 0, 0)
            toast.duration = duration
            val inflater = LayoutInflater.from(context)
            val layout: View = inflater.inflate(R.layout.customtoast_layout, null, false)
            val customMessageTxt: MyTextViewRegular = layout.findViewById<View>(com.my.app.R.id.toast_text) as MyTextViewRegular
            val customIconRight: ImageView = layout.findViewById<View>(R.id.ic_right) as ImageView
            val customIconLeft: ImageView = layout.findViewById<View>(R.id.ic_left) as ImageView
            val linearLayout: LinearLayout = layout.findViewById(R.id.toast_type)
            val params = linearLayout.layoutParams
            val lps = if (params is RelativeLayout.LayoutParams) {
                params as RelativeLayout.LayoutParams
            } else {
                null
            }
            lps?.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            lps?.addRule(RelativeLayout.ALIGN_PARENT_END)
            // The start margin is dp_15 converted to pixels; only a null context falls back to a
            // fixed 50 px.
            lps?.marginStart = context?.resources?.getDimensionPixelSize(R.dimen.dp_15) ?: 50

            lps?.width = WindowManager.LayoutParams.WRAP_CONTENT
            // colors are resource ids, falling back to white background and black text
            context?.let {
                linearLayout.setBackgroundColor(ContextCompat.getColor(it, backgroundColor ?: R.color.whilte))
                customMessageTxt.setTextColor(ContextCompat.getColor(it, textColor ?: R.color.black))
            }
            customMessageTxt.text = message // set text
            // types are matched by their default values (1 success, 2 warning, 5 payment, 6 notify)
            when (type) {
                // Any other type, including 3, keeps the inflated icon visibility and width.
                1, 2 -> {
                    customIconLeft.visibility = View.GONE
                    customIconRight.visibility = View.VISIBLE
                }

                5 -> {
                    linearLayout.minimumWidth = 500
                    customIconLeft.visibility = View.VISIBLE
                    customIconRight.visibility = View.GONE
                }

                6 -> {
                    linearLayout.minimumWidth = 700
                    customIconLeft.visibility = View.VISIBLE
                    customIconRight.visibility = View.GONE
                }
            }
            toast.view = layout
            return toast
        }

        /**
         * Works with any layoutRes. The toast_type view is dereferenced right away, so the layout
         * needs a LinearLayout with that id, but toast_text is optional and the message is dropped
         * when it is absent.
         */
        fun makeText(context: Context?, message: String?, duration: Int, layoutRes: Int): Toast {
            val toast = Toast(context)
            toast.setGravity(Gravity.START or Gravity.BOTTOM, 0, 0)
            toast.duration = duration
            val inflater = LayoutInflater.from(context)
            val layout: View = inflater.inflate(layoutRes, null, false)
            val linearLayout: LinearLayout = layout.findViewById(R.id.toast_type)
            val params = linearLayout.layoutParams
            val lps = if (params is RelativeLayout.LayoutParams) {
                params as RelativeLayout.LayoutParams
            } else {
                null
            }
            lps?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            val txtContent: TextView? = layout.findViewById(R.id.toast_text)
            txtContent?.text = message

            toast.view = layout
            return toast
        }
    }
}
