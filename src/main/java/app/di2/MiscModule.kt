/*
 * Registers a Koin factory giving a new SupportedLocales per injection.
 */
package app.di2

import app.locale2.SupportedLocales
import org.koin.dsl.module

val miscModule = module {
    factory<SupportedLocales> {
        SupportedLocales()
    }
}
