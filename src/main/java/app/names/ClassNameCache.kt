/*
 * Caches each class's name from PlatformTools.getClassName in a shared map. A miss computes the
 * name and stores it.
 */
package app.names

import org.koin.mp.KoinPlatformTools as PlatformTools
import kotlin.reflect.KClass

val nameCache: MutableMap<KClass<*>, String> = PlatformTools.safeHashMap()

fun KClass<*>.cachedName(): String {
    return nameCache[this] ?: computeName()
}

fun KClass<*>.computeName(): String {
    val fqName = PlatformTools.getClassName(this)
    nameCache[this] = fqName
    return fqName
}
