/*
 * Registers SplashViewModel. The caller must pass it a non-null Intent through parametersOf, and
 * its six other arguments are resolved by type from the Koin graph.
 */
package app.di3

import android.content.Intent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import startup.SplashViewModel

object IntentModule {
    val module: Module = module {
        viewModel { (intent: Intent) ->
            SplashViewModel(
                intent, get(), get(), get(), get(), get(), get()
            )
        }
    }
}
