/*
 * Pairs an optional list of plans with an optional Configuration; both default to null.
 */
package ro.cynetor.cards.config

import androidx.annotation.Keep
import ro.cynetor.cards.plans.Plan

@Keep
data class ConfigurationData(
    val plans: List<Plan>? = null,
    val configurationData: Configuration? = null
)
