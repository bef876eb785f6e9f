/*
 * Wraps collections read-only; sets are copied first, maps are wrapped live.
 */
package prefs

import java.util.Collections

fun <T> toUnmodifiableSet(set: Set<T>): Set<T> = Collections.unmodifiableSet(set.toSet())

fun <K, V> toUnmodifiableMap(map: Map<K, V>): Map<K, V> = Collections.unmodifiableMap(map)
