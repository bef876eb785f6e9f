/*
 * Koin module for the disk log stack. The LogRepository singleton wraps a DiskLogDataSource, which
 * wraps a DiskLogFile built on the shared LogIdStore. LogFileExporter resolves to
 * DebugInfoReporter.
 */
package app.di6

import ads.AdsService
import org.koin.android.ext.koin.androidApplication
import app.log.DiskLogDataSource
import app.log.DiskLogFile
import app.log.LogFileExporter
import app.log.LogRepository
import app.log.LogIdStore
import org.koin.dsl.module
import app.user.UserRepository

val appModule = module {

    // Built once on first request, so the factory data source and file below are made once for the
    // repository.
    single<LogRepository> {

        DiskLogRepository(get<DiskLogDataSource>())
    }

    factory<DiskLogDataSource> {

        DiskLogDataSource(get<DiskLogFile>())
    }

    // Single LogIdStore, so every DiskLogFile gets the same PrefsLogIdStore.
    single<LogIdStore> {

        PrefsLogIdStore()
    }

    factory<DiskLogFile> {

        DiskLogFile(logIdRepository = get<LogIdStore>())
    }

    factory<LogFileExporter> {

        // UserRepository and AdsService have no definition in this module, so they must come from
        // another loaded module.
        DebugInfoReporter(
            application = androidApplication(),
            logRepository = get<LogRepository>(),
            userRepository = get<UserRepository>(),
            consentConnector = get<AdsService>())
    }
}
