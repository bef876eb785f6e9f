package app.util

import app.feedback.Vibration
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * This module enables the service dependency to be obtained through Koin.
 */
val serviceModule = module {
    // factory builds a new Vibration for every injection request.
    factory { Vibration(androidApplication()) }
}
