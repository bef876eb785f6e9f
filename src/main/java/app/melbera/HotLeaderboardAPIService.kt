/*
 * Retrofit interface for the leaderboard endpoints that return hot players, the total player count
 * and the user's position. Each call is filtered by period and opponent player, and optionally by
 * zone. Each method returns a Call wrapping a NetworkResponse, which callers then await.
 */
package app.melbera

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ro.cynetor.cards.leaderboards.hot.HotPlayerDTO
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.network.LongResponse

interface HotLeaderboardAPIService {

    /**
     * Zone is a required path segment here, unlike the optional query parameter in getHotPlayers.
     */
    @GET("/api/1/leaderboard/hot-total-players/{period}/{opponent_player}/{zone_id}")
    fun getTotalPlayers(
        @Path("period") period: Period,
        @Path("opponent_player") opponent: OpponentPlayer,
        @Path("zone_id") zoneId: Int
    ): Call<NetworkResponse<LongResponse>>

    @GET("/api/1/leaderboard/hot-user-position/{period}/{opponent_player}/{user_id}/{zone_id}")
    fun getUserPosition(
        @Path("period") period: Period,
        @Path("opponent_player") opponent: OpponentPlayer,
        @Path("user_id") userId: Int,
        @Path("zone_id") zoneId: Int
    ): Call<NetworkResponse<LongResponse>>

    /**
     * Retrofit leaves out a null query parameter, so passing a null zoneId sends the request with
     * no zone filter.
     */
    @GET("/api/1/leaderboard/hot/{period}/{opponent_player}")
    fun getHotPlayers(
        @Path("period") period: Period,
        @Path("opponent_player") opponent: OpponentPlayer,
        @Query("zone_id") zoneId: Int?
    ): Call<NetworkResponse<List<HotPlayerDTO>>>
}
