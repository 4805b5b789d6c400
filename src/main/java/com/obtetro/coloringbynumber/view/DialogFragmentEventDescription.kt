/*
 * Full-screen dialog that shows an event rules page in a WebView, with a Lottie loader until the
 * page finishes. Views are found in onViewCreated and kept in fields so the WebView clients can
 * reach them. Links other than the rules page go to an external viewer.
 */
package com.obtetro.coloringbynumber.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.obtetro.coloringbynumber.R

class DialogFragmentEventDescription : DialogFragment(R.layout.dialog_fragment_event_description) {

    private var lottie: LottieAnimationView? = null
    private var webView: WebView? = null

    /**
     * The dialog is sized to fill the screen and told not to cancel on outside taps before
     * super.onStart shows it.
     */
    override fun onStart() {
        val window = this.dialog?.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.setCanceledOnTouchOutside(false)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View
        val backImg = view.findViewById<ImageView>(R.id.backView)
        val loadProgressbar = view.findViewById<LottieAnimationView?>(R.id.lottie)
        val webView = view.findViewById<WebView>(R.id.webView)

        // These are stored so settingWebViewContent and the clients it creates can use them, so
        // they must be set before that call.
        this.lottie = loadProgressbar
        this.webView = webView

        settingWebViewContent()
        backImg.setOnClickListener {
            dismiss()
        }
    }

    private fun settingWebViewContent() {
        webView?.settings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        // The last call wins, so the page is drawn over the img_back_web image.
        webView?.setBackgroundColor(0x00000000)
        webView?.background?.alpha = 0
        webView?.setBackgroundResource(R.mipmap.img_back_web)
        webView?.isLongClickable = true

        webView?.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from navigating on its own; the rules address is
            // loaded here, and each other link is passed to an external ACTION_VIEW intent.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url == eventDescription) {
                    if (view != null) {
                        view.loadUrl(url)
                    }
                    return true
                }
                // Any other URL, even one that differs only in query or scheme, opens through
                // ACTION_VIEW and never loads in this WebView.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Only the final value of 100 swaps the loader for the page, and intermediate
                // progress is ignored.
                if (newProgress == 100) {
                    lottie?.cancelAnimation()
                    lottie?.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                }
            }
        }

        webView?.loadUrl(eventDescription)
    }

    /**
     * This is set when the fragment is constructed, so it is ready before onViewCreated loads it,
     * even though it is declared after its use.
     */
    private val eventDescription: String = "http://events.example/activity/rules.html"

}
