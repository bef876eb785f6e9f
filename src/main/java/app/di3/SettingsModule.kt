/*
 * Registers Koin definitions for the leaderboard, player profile, location country and default
 * player profile ViewModels, plus the CountryRepository they can draw on.
 */
package app.di3

import app.leaderboard.viewmodel.LeaderboardViewModel
import android.content.Intent
import app.location2.DefaultPlayerProfileViewModel
import app.location2.LocationCountryViewModel
import app.location2.PlayerProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import repository.CountryRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object SettingsModule {
    val module: Module = module {
        viewModel {
            LeaderboardViewModel(
                generalLeaderboardRepository = get(), cachedGeneralLeaderboard = get(),
                userRepository = get(), failureFactory = get(), moshi = get(),
            )
        }
        // The Intent is nullable, so callers may pass null through parametersOf; the other five
        // arguments come from the graph.
        viewModel { (intent: Intent?) -> PlayerProfileViewModel(intent, get(), get(), get(), get(), get()) }
        viewModel { LocationCountryViewModel(countryRepository = get()) }
        // A factory builds a new CountryRepository for every request, so LocationCountryViewModel
        // never shares one instance with other consumers.
        factory { CountryRepository(get()) }
        viewModel { DefaultPlayerProfileViewModel() }
    }
}
