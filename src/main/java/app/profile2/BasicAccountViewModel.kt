package app.profile2

import ro.cynetor.cards.user.User
import app.user.UserRepository2

class BasicAccountViewModel(
    userRepository: UserRepository2,
) : BaseUserViewModel(userRepository) {

    /**
     * The loaded user is ignored; nothing here depends on it.
     */
    override fun onUserLoaded(user: User?) = Unit

}
