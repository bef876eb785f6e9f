/*
 * Resolves a component's DependencyContainer: an AuthListener supplies its own container, and any
 * other component falls back to KoinManager.get().
 */
package app.scope2

import android.content.ComponentCallbacks
import app.bootstrap.DependencyContainer
import app.reflect.AuthListener
import koin.KoinManager

val ComponentCallbacks.componentKoin: DependencyContainer
    get() {
        return when (this) {
            is AuthListener -> container
            else -> KoinManager.get()
        }
    }
