/*
 * Keeps one process-wide application and its a_2 value, returned by get, which throws until one is
 * stored. start, under a lock on this object, takes b_2.c.a(), records it through startWith,
 * applies the declaration to it, then calls its a(). Once koin is set, a later start throws
 * KoinApplicationAlreadyStartedException before the declaration runs.
 */
package koin

import org.koin.core.error.KoinApplicationAlreadyStartedException
import app.bootstrap.a_2
import app.bootstrap.b_2

object KoinManager: KoinStarter {

    private var koin: a_2? = null
    private var koinApplication: b_2? = null

    override fun get(): a_2 = koin ?: throw IllegalStateException("KoinApplication has not been started")

    override fun start(
        appDeclaration: KoinBootstrapDeclaration
    ): b_2 =
        synchronized(this) {
            b_2.c.a().also { koinApplication ->
                startWith(koinApplication)
                appDeclaration(koinApplication)
                koinApplication.a()
            }
        }

    fun startWith(application: b_2) {
        if (koin != null) {
            throw KoinApplicationAlreadyStartedException("A Koin Application has already been started")
        }
        koinApplication = application
        koin = application.b()
    }
}
