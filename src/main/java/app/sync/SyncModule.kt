package app.sync

import app.prirafen.OpponentSyncManager
import app.prirafen.OpponentSyncRemoteDataSource
import app.prirafen.OpponentSyncRepository
import org.koin.dsl.module

/**
 * Uploading the games played against the CPU opponents.
 */
val syncModule = module {
    single { OpponentSyncRemoteDataSource(get(), get()) }
    single { OpponentSyncRepository(get()) }
    single { OpponentSyncManager(get(), get(), get(), get()) }
}
