/*
 * Checks that the web screen keeps the page the user navigated to after a pause, stop and restart
 * cycle, instead of reloading its starting url.
 */
package com.galdenix.android.activity

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The house ad's web page (GaldeNixController.showWeb opens it on the creative's url). */
@RunWith(RobolectricTestRunner::class)
class TDWebViewActivityTest {

    @Test
    fun thePageTheUserWentToStaysWhenTheScreenComesBackFromTheBackground() {
        // The url is passed to the screen in the "key_url" extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), TDWebViewActivity::class.java)
            .putExtra("key_url", "https://example.com/offer")
        val screen = Robolectric.buildActivity(TDWebViewActivity::class.java, intent).setup()
        // Finds the web view as the root view of the fragment tagged with WebFragment's class
        // name.
        val webView = screen.get().supportFragmentManager.findFragmentByTag(WebFragment::class.java.name)!!.view as WebView
        assertEquals("https://example.com/offer", shadowOf(webView).lastLoadedUrl)

        webView.loadUrl("https://example.com/offer/details") // a link the user follows
        // Takes the screen through the background and back again.
        screen.pause().stop().restart().start().resume()

        // A reload of the starting url would make it the last loaded url and fail this check.
        assertEquals("https://example.com/offer/details", shadowOf(webView).lastLoadedUrl)
    }
}
