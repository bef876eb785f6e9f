/*
 * Hands the repository to its base; a loaded user triggers nothing.
 */
package app.profile2

import ro.cynetor.cards.user.User
import app.user.UserRepository

class BasicAccountViewModel(
    userRepository: UserRepository,
) : BaseUserViewModel(userRepository) {

    override fun onUserLoaded(user: User?) = Unit

}
