/*
 * Builds a Koin Module and applies the given declarations.
 */
package app.setup

import org.koin.core.module.Module

fun createModule(createAtStart: Boolean = false, moduleDeclaration: Module.() -> Unit): Module {
    return Module(createAtStart).apply(moduleDeclaration)
}
