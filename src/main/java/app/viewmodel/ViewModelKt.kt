/*
 * Gets a view model of class vmClass from a store through a factory built from a descriptor, keyed
 * by an explicit name or a string derived from the qualifier.
 */
package app.viewmodel

import androidx.lifecycle.n0_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.r0_2
import values2.a_2
import me.b_2
import q9.d_2

/**
 * An explicit name wins over the qualifier. Qualifier value "q" with suffix "s" gives "q_s", and
 * with a null suffix just "q"; the result is null when both are absent.
 */
public fun resolveQualifier(
    qualifier: a_2?,
    name: String?,
    suffix: String?,
): String? {
    return when {
        name != null -> name
        qualifier != null -> "${qualifier.value}${suffix?.let { "_$it" } ?: ""}"
        else -> null
    }
}

public fun <T : n0_2> resolveViewModel(
    vmClass: d_2<T>,
    viewModelStore: r0_2,
    name: String? = null,
    extras: w1.a_2,
    qualifier: a_2? = null,
    scope: b_2,
    state: (() -> Any?)? = null,
): T {
    val vmDescriptor = se.b_2(vmClass, scope, qualifier, state)
    val factory = p0_2.b.a(viewModelStore, vmDescriptor, extras)
    val key = resolveQualifier(qualifier, name, qe.a_2.a.c(vmClass))
    // With no key, factory.c is called with the class alone.
    return if (key != null) factory.b(key, vmClass) else factory.c(vmClass)
}
