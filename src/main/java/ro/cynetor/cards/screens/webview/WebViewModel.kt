/*
 * Builds full page URLs and posts each one through a single-shot live event. A page named in the
 * launching intent is loaded during construction.
 */
package ro.cynetor.cards.screens.webview

import android.content.Intent
import app.di3.SERVER_PROPERTY
import app.fragment.SettingsViewModel
import app.ext.getStringOrDefault
import app.util.SingleLiveEvent

class WebViewModel(
    private val intent: Intent? = null,
    val loadUrlLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    ): SettingsViewModel() {

    init {
        loadUrlFromIntent()
    }

    private fun loadUrlFromIntent() =
        intent?.getStringOrDefault("KEY_WEB_VIEW")?.let {
            loadUrl(WebViewLink.fromName(it).url)
        }

    fun loadUrl(path: String){
        // The host comes from a system property, with a fixed fallback. The path is appended as
        // is, and WebViewLink paths already start with a slash.
        loadUrlLiveEvent.postValue(System.getProperty(SERVER_PROPERTY, "https://app.cardroom.example") + path)
    }
}
