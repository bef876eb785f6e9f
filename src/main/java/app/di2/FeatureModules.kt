package app.di2

import language.LanguageManager
import locale.LocaleStringProvider
import org.koin.dsl.module

/**
 * Strings in the app's chosen locale.
 */
val localeModule = module {
    single { LanguageManager.instance }
    factory { LocaleStringProvider() }
}

/**
 * ModuleRegistry's stats, image, parser, screen and route groups, which hold no definitions: the
 * view models of those screens are declared in app.di3's modules, and the image decoding and the
 * error parser are not resolved from Koin.
 */
val statsModule = module {
}

val imageModule = module {
}

val parserModule = module {
}

val screenModule = module {
}

val routeModule = module {
}
