package koin

import qe.a_2
import app.bootstrap.b_2

/**
 * Holds only the static entry point; never instantiated.
 */
abstract class KoinBootstrap {
    companion object {
        /**
         * Lets Java callers use KoinBootstrap.createKoin directly.
         */
        @JvmStatic
        fun createKoin(appDeclaration: KoinBootstrapDeclaration): b_2 {
            return a_2.a.a().start(appDeclaration)
        }
    }
}
