/*
 * Koin scope helpers for a Service. Getting or closing the scope throws IllegalStateException
 * unless the service implements AndroidScopeComponent. The lazy form runs the same check only when
 * it is first read.
 */
package app.service

import android.app.Service
import org.koin.android.scope.AndroidScopeComponent

fun Service.getServiceScope() : me.b_2 {
    if (this !is AndroidScopeComponent) {
        throw IllegalStateException("Service should implement AndroidScopeComponent")
    }
    val koin = ud.b_2.a(this)
    val scope = koin.k(ae.b_2.a(this))
    // The first lookup's result is returned when non-null; only otherwise is koin.c called.
    return scope ?: koin.c(ae.b_2.a(this), ae.b_2.b(this), this)
}

fun Service.closeServiceScope() {
    if (this !is AndroidScopeComponent) {
        throw IllegalStateException("Service should implement AndroidScopeComponent")
    }
    this.scope.c()
}

fun Service.lazyServiceScope(): Lazy<me.b_2> {
    return lazy { currentServiceScope() }
}

fun Service.currentServiceScope(): me.b_2 {
    return getServiceScope()
}
