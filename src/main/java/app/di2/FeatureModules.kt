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
 * The statistics screens' view models (BasicAccountViewModel is in app.di3's ViewModelModule).
 */
val statsModule = module {
}

/**
 * The profile-picture decoding and choosing (image.decoder, imaging).
 */
val imageModule = module {
}

/**
 * Parsing of server error bodies (ErrorResponseParser; Moshi is in app.di3's httpClientModule).
 */
val parserModule = module {
}

/**
 * The view models of the about, contact, country/location picker and player-profile screens.
 */
val screenModule = module {
}

/**
 * The view models of the sign-in / register route (ActivityAuth).
 */
val routeModule = module {
}
