/*
 * Fetches the plan catalog over the network and returns an Either. A NetworkError from
 * awaitNetworkResponse is passed through unchanged on the Left. On success, the response's data
 * list is mapped to Plan objects on the Right.
 */
package app.plan.data

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.plan.mapper.PlanRemoteMapper
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.utils.Either

class PlanRemoteDataSource(
    private val planApiService: PlanApiService,
    private val planRemoteMapper: PlanRemoteMapper
) {
    suspend fun fetchPlans(): Either<NetworkError, List<Plan>> {
        val call = planApiService.fetchAllPlans()
        return when (val result = call.awaitNetworkResponse()) {
            is Either.Left -> {
                Either.Left(result.value)
            }

            is Either.Right -> {
                val planCatalog = planRemoteMapper.toPlans(result.value.data)
                Either.Right(planCatalog)
            }
        }
    }
}
