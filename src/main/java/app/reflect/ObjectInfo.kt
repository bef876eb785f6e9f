/*
 * Builds a class-name-at-hash-code label for any object, and a Koin type qualifier from an
 * object's class.
 */
package app.reflect

import app.names.cachedName
import org.koin.core.qualifier.TypeQualifier as KClassQualifier

fun Any.describeObject(): String {
    return "${this::class.cachedName()}@${hashCode()}"
}

fun Any.kotlinClassOf(): KClassQualifier {
    return KClassQualifier(this::class)
}
