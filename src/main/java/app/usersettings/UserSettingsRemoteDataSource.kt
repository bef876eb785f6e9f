/*
 * Sends a settings update to the server and converts the reply to a User. The awaited response is
 * an Either: an error is re-wrapped unchanged on the left. On success, the payload's data field is
 * mapped through PrivateUserMapper.
 */
package app.usersettings

import network.NetworkError
import app.ext.awaitNetworkResponse
import app.user.mapper.PrivateUserMapper
import ro.cynetor.cards.auth.repository.network.dto.SendUserSettingsDTO
import ro.cynetor.cards.user.User
import ro.cynetor.cards.utils.Either

class UserSettingsRemoteDataSource(
    private val updateUserSettingsAPIService: UserSettingsApi,
    private val remoteUserMapper: PrivateUserMapper
) {

    suspend fun updateUserSettings(dto: SendUserSettingsDTO, authToken: String, ): Either<NetworkError, User> {
        val response = awaitNetworkResponse(updateUserSettingsAPIService.updateUserSettings(dto, authToken))
        return when (response) {
            is Either.Left -> Either.Left(response.value)
            is Either.Right -> {
                val user = remoteUserMapper.toUser(response.value.data)
                Either.Right(user)
            }
        }
    }
}
