/*
 * Converts the private and public user DTOs into domain User and Player objects. toUser passes
 * subscription, permission, locale and opponent-result conversion to the injected helpers, then
 * assembles the settings and the user. toPlayer only converts opponent results and takes its
 * location from the caller. Both constructors are called by position, so the argument order must
 * follow theirs.
 */
package app.user.mapper

import app.locale2.SupportedLocales
import app.cynetec.mapper.OpponentResultDtoMapper
import app.permission.mapper.PermissionRemoteMapper
import app.subscription.mapper.SubscriptionRemoteMapper
import ro.cynetor.cards.network.dto.PrivateUserDTO
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.screens.region.location.Location
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.repository.PublicUserDTO
import ro.cynetor.cards.usersettings.UserSettings

/**
 * Each helper has a default instance, so the mapper can be built with no arguments or with
 * replacements passed in.
 */
class PrivateUserMapper(
    private val subscriptionRemoteMapper: SubscriptionRemoteMapper = SubscriptionRemoteMapper(),
    private val opponentResultRemoteMapper: OpponentResultDtoMapper = OpponentResultDtoMapper(),
    private val localeFactory: SupportedLocales = SupportedLocales(),
    private val permissionRemoteMapper: PermissionRemoteMapper = PermissionRemoteMapper(),
) {

    fun toUser(privateUserDTO: PrivateUserDTO): User {

        // Only the region id is taken; the other two Location fields are set to null and false.
        val location = Location(privateUserDTO.region.id, null, false)
        val subscription = subscriptionRemoteMapper.toSubscription(privateUserDTO.userSettingsDTO.subscription)
        val localeDTO = privateUserDTO.userSettingsDTO.localeDTO
        val permission = permissionRemoteMapper.toPermission(privateUserDTO.userSettingsDTO.permissionsDTO)
        val locale = localeFactory.findByLanguageAndCountry(localeDTO.languageCode, localeDTO.countryCode)
        // The first argument is the constant 1, not a value from the DTO; the push setting comes
        // straight from the settings DTO.
        val userSettings = UserSettings(1, subscription, locale, permission, privateUserDTO.userSettingsDTO.pushEnabled)
        val opponentPlayerResults = privateUserDTO.opponentPlayerResults.map { opponentResult ->
            opponentResultRemoteMapper.dtoToResult(opponentResult)
        }

        return User(
            privateUserDTO.id,
            privateUserDTO.email,
            privateUserDTO.token,
            privateUserDTO.nickname,
            privateUserDTO.firstName,
            privateUserDTO.lastName,
            privateUserDTO.description,
            location,
            privateUserDTO.profilePicture,
            userSettings,
            privateUserDTO.xp,
            privateUserDTO.userRank,
            privateUserDTO.zoneId,
            privateUserDTO.wonGames,
            privateUserDTO.lostGames,
            opponentPlayerResults
        )
    }

    /**
     * The public DTO carries no location, so the caller must supply one; the opponent results are
     * converted the same way as in toUser.
     */
    fun toPlayer(publicUserDTO: PublicUserDTO, location: Location): Player {
        val opponentPlayerResults = publicUserDTO.opponentPlayerResults.map { opponentResult ->
            opponentResultRemoteMapper.dtoToResult(opponentResult)
        }

        return Player(
            publicUserDTO.id,
            publicUserDTO.xp,
            publicUserDTO.nickname,
            publicUserDTO.firstName,
            publicUserDTO.lastName,
            publicUserDTO.description,
            publicUserDTO.profilePicture,
            publicUserDTO.userRank,
            location,
            publicUserDTO.wonGames,
            publicUserDTO.lostGames,
            opponentPlayerResults
        )
    }
     

}
