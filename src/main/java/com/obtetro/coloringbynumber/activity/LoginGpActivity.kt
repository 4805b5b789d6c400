/*
 * Shows a login screen: onCreate sets the layout and then calls initView, which underlines the
 * legal text and registers the activity as click listener for the close button and both login
 * buttons, and onClick dispatches by view id.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.color.by.number.paint.ly.pixel.art.R

class LoginGpActivity: AppCompatActivity(), View.OnClickListener {

    /**
     * The same span object is set on both builders below.
     */
    private val UNDERLINE = UnderlineSpan()
    private val spannableString1 = SpannableStringBuilder()
    private val spannableString2 = SpannableStringBuilder()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginGpActivity::class.java))
        }
    }

    /**
     * Must run after setContentView, as onCreate does, or the findViewById lookups find no views.
     */
    private fun initView(){
        spannableString1.append("By signing up you agree to our Term of Use &")
        spannableString2.append("Privacy Policy")

        // Offset 31 skips "By signing up you agree to our " (31 chars), so only "Term of Use &" is
        // underlined; the inclusive end would also underline any text appended later.
        spannableString1.setSpan(UNDERLINE, 31, spannableString1.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString2.setSpan(UNDERLINE, 0, spannableString2.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.bottom_text1).text = spannableString1
        findViewById<TextView>(R.id.bottom_text2).text = spannableString2

        findViewById<ImageView>(R.id.login_close).setOnClickListener(this)
        findViewById<TextView>(R.id.facebook_login).setOnClickListener(this)
        findViewById<TextView>(R.id.google_login).setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gp_login)

        initView()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, so no branch runs.
        when(v?.id){
            R.id.login_close -> {
                finish()
            }
            R.id.facebook_login -> {

            }
            R.id.google_login -> {

            }
        }
    }
}
