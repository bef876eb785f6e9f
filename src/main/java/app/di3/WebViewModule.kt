/*
 * Registers WebViewModel, whose only constructor argument is a non-null Intent that the caller
 * must pass through parametersOf when requesting it.
 */
package app.di3

import android.content.Intent
import ro.cynetor.cards.screens.webview.WebViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object WebViewModule {
    val module: Module = module {
        viewModel { (intent: Intent) ->
            WebViewModel(
                intent,
            )
        }
    }
}
