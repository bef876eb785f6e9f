package app.di3

import app.leaderboard.viewmodel.LeaderboardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object SettingsModule {
    val module: Module = module {
        // One instance per owner, kept across configuration changes; dependencies are resolved by
        // type when it is first created.
        viewModel {
            LeaderboardViewModel(
                leaderboardCache = get(), leaderboardRepository = get(),
                userRepository = get(), configurationRepository = get(), remoteConfig = get(),
            )
        }
    }
}
