package app.di3

import account.AccountViewModel
import android.content.Intent
import app.game.result.UserViewModel
import app.premium.PlanViewModel
// [excluded] import app.home.HomeViewModel
import app.feedback.ContactViewModel
import app.rank.RankViewModel
import app.players.adapter.MelbeRaViewModel
// [excluded] import app.settings.SettingsViewModel
import viewmodel.EmptyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ro.cynetor.cards.game.game.GameViewModel

object GameModule {
    val module: Module = module {
        // Each get() is resolved by its parameter's type, so two parameters of one type receive
        // the same binding.
        viewModel {
            GameViewModel(
                get(), get(), get(), get(), get(), consentConnector = get(),
            )
        }
        viewModel { EmptyViewModel() }
        // The caller must pass the Intent as a parameter; the other arguments come from the graph.
        // [excluded] viewModel {
            // [excluded] (intent: Intent) ->
            // [excluded] SettingsViewModel(
                // [excluded] intent,
                // [excluded] failureFactory = get(),
                // [excluded] userRepository = get(),
                // [excluded] userSettingsRepository = get(),
                // [excluded] authConfigHandler = get(),
                // [excluded] tokenProvider = get(),
                // [excluded] localeFactory = get(),
            // [excluded] )
        // [excluded] }
        viewModel {
            AccountViewModel(
                get(),
            )
        }
        // A missing binding here surfaces only when this view model is first requested.
        viewModel {
            MelbeRaViewModel(
                melbeRaRepository = get(),
                userRepository = get(),
                cachedMelbeRa = get(),
                failureFactory = get(),
                moshi = get(),
            )
        }
        viewModel { UserViewModel(get()) }
        viewModel { RankViewModel(get()) }
        viewModel { PlanViewModel(userRepository = get(), planRepository = get()) }
        // [excluded] viewModel { HomeViewModel(userRepository = get()) }
        viewModel { ContactViewModel(get(), get()) }
    }
}
