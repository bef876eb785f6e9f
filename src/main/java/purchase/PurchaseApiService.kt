/*
 * Retrofit declaration of two POST endpoints, one that validates a single purchase and one that
 * restores purchases. Each sends the token in the Authorization header and returns a
 * NetworkResponse wrapping a PrivateUserDTO.
 */
package purchase

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.dto.PrivateUserDTO
import ro.cynetor.cards.purchase.PurchaseRequest

interface PurchaseApiService {

    @POST("/api/1/purchase/validate")
    fun validatePurchase(
        @Body purchaseRequest: PurchaseRequest,
        @Header("Authorization") token: String
    ): Call<NetworkResponse<PrivateUserDTO>>

    @POST("/api/1/purchase/restore")
    fun restorePurchases(@Header("Authorization") token: String): Call<NetworkResponse<PrivateUserDTO>>
}
