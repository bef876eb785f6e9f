package app.reflect

import app.names.ClassNameCache
import values2.KClassQualifier

fun Any.describeObject(): String {
    // Suffix is this object's own hashCode(), so a class that overrides it changes the suffix.
    return "${ClassNameCache.cachedName(this::class)}@${hashCode()}"
}

fun Any.kotlinClassOf(): KClassQualifier {
    return KClassQualifier(this::class)
}
