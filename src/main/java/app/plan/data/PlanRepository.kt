/*
 * Delegates each call unchanged: caching, counting and the default plan go to local storage, and
 * fetchPlans goes to the network. Fetched plans are written to storage only through a separate
 * cachePlans call.
 */
package app.plan.data

import network.NetworkError
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.utils.Either

class PlanRepository(
    private val planLocalDataSource: PlanLocalDataSource,
    private val planRemoteDataSource: PlanRemoteDataSource
) {
    suspend fun cachePlans(planCatalog: List<Plan>) {
        planLocalDataSource.cachePlans(planCatalog)
    }

    suspend fun getPlanCount(): Int {
        return planLocalDataSource.getPlanCount()
    }

    suspend fun getDefaultPlan(): Plan? {
        return planLocalDataSource.getDefaultPlan()
    }

    suspend fun fetchPlans(): Either<NetworkError, List<Plan>> {
        return planRemoteDataSource.fetchPlans()
    }
}
