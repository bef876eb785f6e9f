/*
 * Declares the Retrofit GET call that downloads every plan, wrapped in a NetworkResponse.
 */
package app.plan.data

import retrofit2.Call
import retrofit2.http.GET
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.plans.PlanDTO

interface PlanApiService {
    @GET("/api/1/plan/all")
    fun fetchAllPlans(): Call<NetworkResponse<List<PlanDTO>>>
}
