/*
 * Keeps a Koin container alongside a private map keyed and valued by Any.
 */
package app.di

import org.koin.core.Koin

class InstanceRegistry(val _koin: Koin) {

    private val instances: HashMap<Any, Any> = HashMap()

}
