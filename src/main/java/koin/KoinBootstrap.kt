/*
 * Starts Koin in the default platform context from the given declaration and returns the resulting
 * KoinApplication.
 */
package koin

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration as KoinBootstrapDeclaration
import org.koin.mp.KoinPlatformTools

abstract class KoinBootstrap {
    companion object {
        @JvmStatic
        fun createKoin(appDeclaration: KoinBootstrapDeclaration): KoinApplication {
            return KoinPlatformTools.defaultContext().startKoin(appDeclaration)
        }
    }
}
