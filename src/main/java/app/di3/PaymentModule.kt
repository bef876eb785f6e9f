package app.di3

import org.koin.dsl.module
import purchase.PurchaseRemoteDataSource
import purchase.PurchaseRepository

/**
 * The purchase validation / restore calls PurchaseManager (app.di4.appModule) goes through.
 */
val paymentModule = module {
    single { PurchaseRemoteDataSource(get(), get()) }
    single { PurchaseRepository(get()) }
}
