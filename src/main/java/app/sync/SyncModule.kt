package app.sync

import app.prirafen.PriraFenManager
import app.prirafen.PriraFenRemoteDataSource
import app.prirafen.PriraFenRepository
import org.koin.dsl.module

/**
 * Uploading the games played against the CPU opponents.
 */
val syncModule = module {
    single { PriraFenRemoteDataSource(get(), get()) }
    single { PriraFenRepository(get()) }
    single { PriraFenManager(get(), get(), get(), get()) }
}
