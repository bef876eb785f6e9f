/*
 * Loads into the web view whatever URL the view model emits, with the screen's Intent handed to
 * the view model through Koin parameters.
 */
package ro.cynetor.cards.screens.webview

import android.os.Bundle
import app.binding.WebViewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.screens.base.BaseActivity

/**
 * Shows the terms of service or the privacy policy page named by the KEY_WEB_VIEW extra.
 */
class ActivityWebView : BaseActivity<WebViewBinding, WebViewModel>() {

    override val viewModel: WebViewModel by viewModel { parametersOf(intent) }

    override fun inflateBinding(): WebViewBinding = WebViewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which assigns binding; the null title keeps the activity's
        // current one.
        setupToolbar(binding.vTbToolbar, null)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.loadUrlLiveEvent.observe(this) { binding.vWvWebView.loadUrl(it) }
    }
}
