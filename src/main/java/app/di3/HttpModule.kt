package app.di3

import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit over the game server: the Koin property HOSTNAME, or the `cards.server` system property
 * when set.
 */
val httpModule = module {
    single {
        Retrofit.Builder()
            .baseUrl(System.getProperty(SERVER_PROPERTY) ?: getProperty<String>("HOSTNAME"))
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
    }
}
