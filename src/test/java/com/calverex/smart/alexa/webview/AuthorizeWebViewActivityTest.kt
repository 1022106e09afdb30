/*
 * Checks that the authorize web screen loads the uri it was started with and closes once an
 * AuthorizeFinishModel is posted on the ThingSdk event bus.
 */
package com.calverex.smart.alexa.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeFinishModel
import com.calverex.smart.sdk.ThingSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthorizeWebViewActivityTest {

    @Test
    fun loadsTheLinkAndClosesWhenAuthorizationFinishes() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/authorize?client=app"))
            .putExtra("Title", "Link account")
        val activity = Robolectric.buildActivity(AuthorizeWebViewActivity::class.java, intent).setup().get()
        val web = findWebView(activity.window.decorView)
        assertEquals("https://localhost/authorize?client=app", shadowOf(web).lastLoadedUrl)

        ThingSdk.getEventBus().post(AuthorizeFinishModel())
        assertTrue(activity.isFinishing)
    }

    /**
     * Searches the view tree depth first. runCatching swallows the exception thrown by a subtree
     * without a web view and moves on to the next child, while a found view returns straight out
     * of findWebView. If no web view exists anywhere, it throws.
     */
    private fun findWebView(view: android.view.View): WebView {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                runCatching { return findWebView(view.getChildAt(i)) }
            }
        }
        throw NoSuchElementException("no web view")
    }
}
