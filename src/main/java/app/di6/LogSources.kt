/*
 * Shared log source instances. One is a plain LogSourceBase default, and two are NamedLogSource
 * instances labelled "Billing" and "Lifecycle".
 */
package app.di6

import app.log.LogSourceBase
import app.log.NamedLogSource

abstract class LogSources {

    companion object {

        /**
         * Companion values are created once, when the companion is first used, and callers share
         * them.
         */
        val defaultSource = DefaultLogSource()
        val billingSource = BillingLogSource()
        val lifecycleSource = LifecycleLogSource()
    }

    class DefaultLogSource : LogSourceBase()

    class BillingLogSource : NamedLogSource {

        override val name: String = "Billing"
    }

    class LifecycleLogSource : NamedLogSource {

        override val name: String = "Lifecycle"
    }
}
