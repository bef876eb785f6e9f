package app.setup

import app.di.module.a_2

/**
 * Applies the declaration block to a new module; createAtStart defaults to false.
 */
fun createModule(createAtStart: Boolean = false, moduleDeclaration: a_2.() -> Unit): a_2 {
    return a_2(createAtStart).apply(moduleDeclaration)
}
