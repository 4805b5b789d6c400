/*
 * Shows a centred toast built from the toast_layout view, with the message placed in its
 * toast_tips text view and the application instance used as context.
 */
package com.obtetro.coloringbynumber.tools

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.R

object ToastUtils {

    fun showToast(message: String) {
        val context = App._instance
        try {
            val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View = inflater.inflate(R.layout.toast_layout, null)
            val toast = Toast(context)
            toast.view = view
            val tvContent = view.findViewById<TextView>(R.id.toast_tips)
            tvContent.text = message
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
