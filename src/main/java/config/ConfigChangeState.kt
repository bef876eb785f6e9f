/*
 * Pairs a landscape flag with an optional Configuration, which is null unless the second
 * constructor supplies it.
 */
package config

import android.content.res.Configuration

class ConfigChangeState(val landscape: Boolean) {
    var newConfig: Configuration? = null

    constructor(landscape: Boolean, newConfig: Configuration) : this(landscape) {
        this.newConfig = newConfig
    }
}
