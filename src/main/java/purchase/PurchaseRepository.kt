/*
 * Repository layer that forwards validate and restore calls unchanged to PurchaseRemoteDataSource
 * and returns its Either, so callers get either a NetworkError or the updated User.
 */
package purchase

import network.NetworkError
import ro.cynetor.cards.purchase.PurchaseRequest
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class PurchaseRepository(private val purchaseRemoteDataSource: PurchaseRemoteDataSource) {

    suspend fun validatePurchase(request: PurchaseRequest, token: String): Either<NetworkError, User> {
        return purchaseRemoteDataSource.validatePurchase(request, token)
    }

    suspend fun restorePurchase(token: String): Either<NetworkError, User> {
        return purchaseRemoteDataSource.restorePurchase(token)
    }
}
