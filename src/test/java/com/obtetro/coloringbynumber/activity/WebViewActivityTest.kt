/*
 * Starts WebViewActivity with a URL on the local server, checks that the web view was told to load
 * exactly that URL, then fetches the same URL directly to confirm the server answers with an HTML
 * page. Finally it taps the close button and expects the activity to be finishing. The server is a
 * class rule, so it is running before the test method starts.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.net.ApiUrls
import com.obtetro.coloringbynumber.net.LocalServerProcess
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** A banner's page (extra "url", as BannerClickHandler and PathActivity's banners pass it) opens in the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    @Test
    fun aBannerPageFromTheServerOpensAndTheCloseButtonLeaves() {
        val url = ApiUrls.getBaseUrl() + "/banner/event.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, url)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        // Robolectric's web view only records the URL it is asked to load and does not fetch it,
        // which is why the page is fetched separately with a connection below.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // What the web view is given to load: the stand-in server's page.
        val connection = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, connection.responseCode)
        assertTrue(connection.contentType.startsWith("text/html"))
        assertTrue(connection.inputStream.bufferedReader().readText().contains("Paint.ly event"))

        page.findViewById<ImageView>(R.id.btn_close).performClick()
        assertTrue(page.isFinishing)
    }
}
