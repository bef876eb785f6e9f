/*
 * Defines Koin ViewModel definitions for the game, settings, account, leaderboard, user, rank,
 * plan, home and contact screens. Each ViewModel is built on request, and every get() fills a
 * constructor argument by resolving its declared type from the Koin graph. A missing binding
 * therefore fails only when that ViewModel is first requested, not when the module is declared.
 */
package app.di3

import account.AccountViewModel
import android.content.Intent
import app.game.result.UserViewModel
import app.premium.PlanViewModel
import app.home.HomeViewModel
import app.feedback.ContactViewModel
import app.rank.RankViewModel
import app.players.adapter.HotLeaderboardViewModel
import app.settings.SettingsViewModel
import viewmodel.EmptyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ro.cynetor.cards.game.game.GameViewModel

object GameModule {
    val module: Module = module {
        viewModel {
            // The five positional get() calls fill the first five constructor parameters in order,
            // each resolved by that parameter's type.
            GameViewModel(
                get(), get(), get(), get(), get(), consentConnector = get(),
            )
        }
        viewModel { EmptyViewModel() }
        // Only this definition takes a runtime parameter: the caller must pass a non-null Intent
        // with parametersOf, or resolution fails.
        viewModel {
            (intent: Intent) ->
            SettingsViewModel(
                intent,
                failureFactory = get(),
                userRepository = get(),
                userSettingsRepository = get(),
                authConfigHandler = get(),
                tokenProvider = get(),
                localeFactory = get(),
            )
        }
        viewModel {
            AccountViewModel(
                get(),
            )
        }
        viewModel {
            HotLeaderboardViewModel(
                hotLeaderboardRepository = get(),
                userRepository = get(),
                cachedHotLeaderboard = get(),
                failureFactory = get(),
                moshi = get(),
            )
        }
        viewModel { UserViewModel(get()) }
        viewModel { RankViewModel(get()) }
        viewModel { PlanViewModel(userRepository = get(), planRepository = get()) }
        viewModel { HomeViewModel(userRepository = get()) }
        viewModel { ContactViewModel(get(), get()) }
    }
}
