/*
 * Maps each in-app web page to its path relative to the server.
 */
package ro.cynetor.cards.screens.webview

import androidx.annotation.Keep

@Keep
enum class WebViewLink(val url:String) {
    TERMS("/public/tos-pp/terms-of-service"),
    PRIVACY("/public/tos-pp/privacy-policy");

    companion object {
        /**
         * Matching is exact and case-sensitive, and an unknown name throws NoSuchElementException.
         */
        fun fromName(name: String): WebViewLink = values().first { it.name == name }

        fun nameOf(webViewLink: WebViewLink): String = webViewLink.name
    }
}
