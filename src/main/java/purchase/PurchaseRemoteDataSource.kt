/*
 * Calls the purchase API, awaits each call as an Either and turns a successful payload into a
 * domain User through PrivateUserMapper. A failure keeps its NetworkError untouched, and only the
 * Right branch reaches the mapper.
 */
package purchase

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.user.mapper.PrivateUserMapper
import ro.cynetor.cards.purchase.PurchaseRequest
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class PurchaseRemoteDataSource(
    private val purchaseAPIService: PurchaseApiService,
    private val userMapper: PrivateUserMapper
) {

    suspend fun validatePurchase(request: PurchaseRequest, token: String): Either<NetworkError, User> {
        // Left is rebuilt rather than returned as is, so that its success type becomes User.
        return when (val result = purchaseAPIService.validatePurchase(request, token).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> {
                val user = userMapper.toUser(result.value.data)
                Either.Right(user)
            }
        }
    }

    suspend fun restorePurchase(token: String): Either<NetworkError, User> {
        // Follows the same flow as validatePurchase, but sends only the token.
        return when (val result = purchaseAPIService.restorePurchases(token).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> {
                val user = userMapper.toUser(result.value.data)
                Either.Right(user)
            }
        }
    }
}
