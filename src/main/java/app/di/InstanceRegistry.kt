package app.di

import app.bootstrap.a_2

class InstanceRegistry(val _koin: a_2) {

    /**
     * Keys and values are both typed Any, so no type is enforced on entries.
     */
    private val instances: HashMap<Any, Any> = HashMap()

}
