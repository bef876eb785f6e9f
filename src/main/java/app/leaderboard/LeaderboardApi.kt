/*
 * Declares Retrofit endpoints for the general leaderboard: a page of players, one user's position
 * and a zone's total player count. Each returns an unexecuted Call that wraps a NetworkResponse.
 */
package app.leaderboard

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.LongResponse
import ro.cynetor.cards.players.PlayerDTO

interface LeaderboardApi {

    @GET("/api/1/leaderboard/general")
    fun getPlayers(
        @Query("zone_id") zoneId: Int?,
        @Query("page") page: Int?
    ): Call<NetworkResponse<List<PlayerDTO>>>


    @GET("/api/1/leaderboard/general-user-position/{id}")
    fun getUserPosition(@Path("id") userId: Int): Call<NetworkResponse<LongResponse>>

    @GET("/api/1/leaderboard/general-total-players/{zone_id}")
    fun getTotalPlayerCount(@Path("zone_id") zoneId: Int): Call<NetworkResponse<LongResponse>>

}
