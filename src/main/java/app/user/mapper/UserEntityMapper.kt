/*
 * Converts between the stored UserEntity and the domain User; the entity holds only flat fields,
 * so the reverse direction needs the rest supplied.
 */
package app.user.mapper

import ro.cynetor.cards.cynetec.OpponentResult
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.user.repository.UserEntity
import ro.cynetor.cards.usersettings.UserSettings

class UserEntityMapper {

     /**
      * Settings, location, rank and opponent results are not in the entity and must be loaded by
      * the caller; every other field is copied across.
      */
     fun toUser(
        userEntity: UserEntity,
        userSettings: UserSettings,
        location: Location,
        userRank: UserRank,
        opponentPlayerResults: List<OpponentResult>
    ) =
        User(
            userEntity.id,
            userEntity.email,
            userEntity.token,
            userEntity.nickname,
            userEntity.firstName,
            userEntity.lastName,
            userEntity.description,
            location,
            userEntity.profilePicture,
            userSettings,
            userEntity.xp,
            userRank,
            userEntity.zoneId,
            userEntity.wonGames,
            userEntity.lostGames,
            opponentPlayerResults
        )

     /**
      * Location is reduced to its id and rank to its enum ordinal, so reordering the UserRank
      * constants changes which rank a stored number means; settings and opponent results are
      * dropped.
      */
     fun toUserEntity(user: User) =
        UserEntity(
            user.id,
            user.email,
            user.token,
            user.nickname,
            user.firstName,
            user.lastName,
            user.description,
            user.location.id,
            user.profilePicture,
            user.xp,
            user.userRank.ordinal,
            user.zoneId,
            user.wonGames,
            user.lostGames
        )
     

}
