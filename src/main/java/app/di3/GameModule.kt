package app.di3

// [excluded] import account.AccountViewModel
import android.content.Intent
// [excluded] import app.game.result.UserViewModel
import app.premium.PlanViewModel
// [excluded] import app.home.HomeViewModel
import app.feedback.ContactViewModel
// [excluded] import app.rank.RankViewModel
// [excluded] import app.players.adapter.MelbeRaViewModel
// [excluded] import app.settings.SettingsViewModel
import viewmodel.EmptyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
// [excluded] import ro.cynetor.cards.game.game.GameViewModel

object GameModule {
    val module: Module = module {
        // Each get() is resolved by its parameter's type, so two parameters of one type receive
        // the same binding.
        // [excluded] viewModel {
            // [excluded] GameViewModel(
                // [excluded] get(), get(), get(), get(), get(), consentConnector = get(),
            // [excluded] )
        // [excluded] }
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
        // [excluded] viewModel {
            // [excluded] AccountViewModel(
                // [excluded] get(),
            // [excluded] )
        // [excluded] }
        // A missing binding here surfaces only when this view model is first requested.
        // [excluded] viewModel {
            // [excluded] MelbeRaViewModel(
                // [excluded] melbeRaRepository = get(),
                // [excluded] userRepository = get(),
                // [excluded] cachedMelbeRa = get(),
                // [excluded] failureFactory = get(),
                // [excluded] moshi = get(),
            // [excluded] )
        // [excluded] }
        // [excluded] viewModel { UserViewModel(get()) }
        // [excluded] viewModel { RankViewModel(get()) }
        viewModel { PlanViewModel(userRepository = get(), planRepository = get()) }
        // [excluded] viewModel { HomeViewModel(userRepository = get()) }
        viewModel { ContactViewModel(get(), get()) }
    }
}
