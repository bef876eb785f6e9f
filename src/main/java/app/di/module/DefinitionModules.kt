/*
 * Flattens module include trees into one ordered set, and raises the error for a definition key
 * that is already taken.
 */
package app.di.module

import app.di.instance.InstanceFactory
import org.koin.core.error.DefinitionOverrideException

/**
 * Collects the given modules and all modules they include, each only once.
 */
fun flattenModules(modules: List<DefinitionModule>): Set<DefinitionModule> {
    val resultModules = mutableSetOf<DefinitionModule>()
    val queue = ArrayDeque(modules.reversed())

    while (queue.isNotEmpty()) {
        val mod = queue.removeLast()
        // A module already in the set is skipped, which also ends include cycles; for [A, B] where
        // A includes [C, D], the set comes out as A, D, C, B.
        if (!resultModules.add(mod)) continue
        for (child in mod.includes)
            if (!resultModules.contains(child))
                queue.add(child)
    }

    return resultModules
}

fun throwDefinitionOverride(factory: InstanceFactory, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
}
