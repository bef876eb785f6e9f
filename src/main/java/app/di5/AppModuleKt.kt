/*
 * Registers a Koin module with a factory that builds a new AppMigrator from the Android
 * application each time one is requested.
 */
package app.di5

import app.migration.AppMigrator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val appModule: Module = module { createModule() }

fun Module.createModule() {
    factory { params -> createRepository(this, params) }
}

fun createRepository(scope: Scope, parameters: ParametersHolder): AppMigrator = AppMigrator(
    scope.androidApplication()
)
