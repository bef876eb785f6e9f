/*
 * Registers each Retrofit API interface as a Koin singleton built from the one Retrofit in
 * httpModule, so all twelve share its base URL, OkHttp client and Moshi converter.
 */
package app.di3

import api.AuthApi
import app.config.data.ConfigurationApi
import app.leaderboard.LeaderboardApi
import app.location.UserLocationApiService
import app.location.api.LocationApi
import app.melbera.HotLeaderboardAPIService
import app.plan.data.PlanApiService
import app.prirafen.OpponentSyncAPIService
import app.report.ReportUserApiService
import app.user.UserApiService
import app.usersettings.UserSettingsApi
import org.koin.dsl.module
import purchase.PurchaseApiService
import retrofit2.Retrofit

/**
 * One instance of every Retrofit API service.
 */
val httpServiceModule = module {
    // Each single is created on its first get and reused after that; Retrofit.create returns a
    // proxy implementing the interface. Resolving any of these without httpModule loaded fails for
    // want of a Retrofit definition.
    single { get<Retrofit>().create(AuthApi::class.java) }
    single { get<Retrofit>().create(ConfigurationApi::class.java) }
    single { get<Retrofit>().create(LeaderboardApi::class.java) }
    single { get<Retrofit>().create(LocationApi::class.java) }
    single { get<Retrofit>().create(HotLeaderboardAPIService::class.java) }
    single { get<Retrofit>().create(PlanApiService::class.java) }
    single { get<Retrofit>().create(OpponentSyncAPIService::class.java) }
    single { get<Retrofit>().create(PurchaseApiService::class.java) }
    single { get<Retrofit>().create(ReportUserApiService::class.java) }
    single { get<Retrofit>().create(UserApiService::class.java) }
    single { get<Retrofit>().create(UserLocationApiService::class.java) }
    single { get<Retrofit>().create(UserSettingsApi::class.java) }
}
