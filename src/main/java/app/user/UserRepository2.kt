package app.user

import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.edit.EditUserRequest
import ro.cynetor.cards.user.edit.UploadProfilePictureRequest

/**
 * Fetching by id, editing and uploading always go to the remote source. The local methods only
 * read, save, update or clear the stored user, and no remote call writes to it here.
 */
class UserRepository2(
    private val userLocalDataSource: LocalUserDataSource,
    private val userRemoteDataSource: RemoteUserDataSource,
) {
    suspend fun getUserById(userId: Int): User {
        return userRemoteDataSource.getUser(userId)
    }

    suspend fun editUser(selectedUser: EditUserRequest): User {
        return userRemoteDataSource.editUser(selectedUser)
    }

    suspend fun uploadProfilePicture(request: UploadProfilePictureRequest): User {
        return userRemoteDataSource.uploadProfilePicture(request)
    }

    suspend fun getLocalUser(): User? {
        return userLocalDataSource.getLocalUser()
    }

    suspend fun saveLocalUser(user: User) {
        userLocalDataSource.saveLocalUser(user)
    }

    suspend fun updateLocalUser(user: User) {
        userLocalDataSource.updateLocalUser(user)
    }

    suspend fun clearLocalUser() {
        userLocalDataSource.clearLocalUser()
    }
}
