/*
 * Retrofit endpoint declaration for syncing an opponent; the response body wraps a private user
 * record.
 */
package app.prirafen

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ro.cynetor.cards.prirafen.OpponentSyncDTO
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.dto.PrivateUserDTO

interface OpponentSyncAPIService {

    /**
     * The token string is sent unchanged as the Authorization header.
     */
    @POST("/api/1/opponent-player/sync")
    fun syncOpponent(@Body opponentSyncDTO: OpponentSyncDTO, @Header("Authorization") bearerToken: String): Call<NetworkResponse<PrivateUserDTO>>
}
