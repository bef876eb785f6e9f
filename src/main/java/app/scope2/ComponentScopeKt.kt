/*
 * Picks a component's FactoryScope: a_2 instances return k(), AuthListener implementers use their
 * container's scope holder, and others use KoinManager's. a_2 is checked first, so a component of
 * both types gets k().
 */
package app.scope2

import android.content.ComponentCallbacks
import app.reflect.AuthListener
import koin.KoinManager
import koin.scope.FactoryScope
import org.koin.android.scope.a_2

val ComponentCallbacks.componentScope: FactoryScope
    get() {
        return when (this) {
            is a_2 -> k()
            is AuthListener -> container.scopeHolder.factoryScope
            else -> KoinManager.get().scopeHolder.factoryScope
        }
    }
