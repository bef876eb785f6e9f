/*
 * Wraps the user HTTP endpoints: each method builds a call, awaits it with awaitNetworkResponse
 * and turns the Either result into domain values. A failure is passed on as the same NetworkError,
 * and a success has its payload taken from the response data and mapped. getUser also looks up the
 * user's region through the location repository before mapping, so it depends on that repository
 * as well as on the network.
 */
package app.user

import app.ext.awaitNetworkResponse
import app.location3.LocationRepository
import app.user.mapper.PrivateUserMapper
import network.NetworkError
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.EditUserRequest
import ro.cynetor.cards.user.edit.UploadProfilePictureRequest
import ro.cynetor.cards.utils.Either

class RemoteUserRepository(
    private val userApiService: UserApiService,
    private val remoteUserMapper: PrivateUserMapper,
    private val locationRepository: LocationRepository,
) {

    suspend fun editUser(request: EditUserRequest): Either<NetworkError, User> {
        val result = userApiService.editUser(
            editUserRequest = request,
            authorization = request.token
        ).awaitNetworkResponse()

        // A Left is re-wrapped rather than returned as is, because its Right type changes from the
        // response wrapper to User.
        return when (result) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> {
                val user = remoteUserMapper.toUser(result.value.data)
                Either.Right(user)
            }
        }
    }

    suspend fun getUser(userId: Int): Either<NetworkError, Player> {
        val result = userApiService.getUser(id = userId).awaitNetworkResponse()

        return when (result) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> {
                // The region id in the payload selects the location that is handed to the mapper.
                val locationId = result.value.data.regionDTO.id
                val location = locationRepository.getLocation(locationId)
                val user = remoteUserMapper.toPlayer(result.value.data, location = location)
                Either.Right(user)
            }
        }
    }

    suspend fun uploadProfilePicture(request: UploadProfilePictureRequest): Either<NetworkError, String> {
        val result = userApiService.uploadProfilePicture(
            file = request.file,
            authorization = request.token
        ).awaitNetworkResponse()

        return when (result) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.image)
        }
    }
}
