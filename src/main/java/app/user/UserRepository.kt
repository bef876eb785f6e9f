/*
 * Single entry point for user data that forwards network calls to the remote source and local
 * storage calls to the local source, with no caching or syncing between them. editUser and
 * uploadProfilePicture do not update the stored user, so a caller that needs the stored copy
 * changed calls saveLocalUser or updateLocalUser itself.
 */
package app.user

import network.NetworkError
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.EditUserRequest
import ro.cynetor.cards.user.edit.UploadProfilePictureRequest
import ro.cynetor.cards.utils.Either

class UserRepository(
    private val userLocalDataSource: LocalUserRepository,
    private val userRemoteDataSource: RemoteUserRepository,
) {
    suspend fun getUserById(userId: Int): Either<NetworkError, Player> {
        return userRemoteDataSource.getUser(userId)
    }

    suspend fun editUser(selectedUser: EditUserRequest): Either<NetworkError, User> {
        return userRemoteDataSource.editUser(selectedUser)
    }

    suspend fun uploadProfilePicture(request: UploadProfilePictureRequest): Either<NetworkError, String> {
        return userRemoteDataSource.uploadProfilePicture(request)
    }

    /**
     * Passes the local source's nullable result through unchanged.
     */
    suspend fun getLocalUser(): User? {
        return userLocalDataSource.getCurrentUser()
    }

    suspend fun saveLocalUser(user: User) {
        userLocalDataSource.saveUser(user)
    }

    suspend fun updateLocalUser(user: User) {
        userLocalDataSource.updateUser(user)
    }

    suspend fun clearLocalUser() {
        userLocalDataSource.deleteUser()
    }
}
