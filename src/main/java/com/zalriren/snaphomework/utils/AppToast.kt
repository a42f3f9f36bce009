/*
 * Shows a custom centered toast built from the custom_toast layout, with the message taken from a
 * string resource or plain text. Error toasts keep the layout's own card colour, and passing
 * isError false switches to an alternate background. showLong differs in casting the context to
 * Activity and skipping the toast when that activity is destroyed or finishing.
 */
package com.zalriren.snaphomework.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import com.zalriren.snaphomework.R

class AppToast {
    companion object {
        @JvmStatic
        fun showShort(mContext: Context, @StringRes messageRes: Int,isError:Boolean=true) {
            // Inflating through the application context avoids tying the toast view to the
            // caller's activity.
            val inflater = LayoutInflater.from(mContext.applicationContext)
            // A null parent is used because the toast, not a view hierarchy, owns this layout.
            val layout = inflater.inflate(R.layout.custom_toast, null, false) as CardView
            if (!isError){
                // Only non-error toasts get this colour; error toasts keep the default card
                // background.
                layout.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
            }
            layout.findViewById<TextView>(R.id.tvMsg)!!.setText(messageRes)
            val toast = Toast(mContext)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = layout
            // All three methods set LENGTH_LONG, so the method name does not decide the duration.
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }

        @JvmStatic
        fun showShort(mContext: Context, msg: String,isError: Boolean=true) {
            val inflater = LayoutInflater.from(mContext.applicationContext)
            val layout = inflater.inflate(R.layout.custom_toast, null, false) as CardView
            if (!isError){
                layout.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
            }
            layout.findViewById<TextView>(R.id.tvMsg)!!.text = msg
            val toast = Toast(mContext)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = layout
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }

        fun showLong(mContext: Context, @StringRes messageRes: Int,isError:Boolean=true) {
            // A context that is not an Activity makes this cast throw ClassCastException.
            val mActivity = mContext as Activity
            // Skipping a finishing or destroyed activity avoids showing a toast for a screen that
            // is going away.
            if (!mActivity.isDestroyed && !mActivity.isFinishing) {
                val inflater = LayoutInflater.from(mContext)
                val layout = inflater.inflate(R.layout.custom_toast, null, false) as CardView
                if (!isError){
                    layout.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                }
                layout.findViewById<TextView>(R.id.tvMsg)!!.setText(messageRes)
                val toast = Toast(mContext)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = layout
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
    }
}
