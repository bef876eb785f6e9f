/*
 * Builds Player objects from two network shapes, leaving the fields the source lacks null or
 * fixed.
 */
package app.player.mapper

import ro.cynetor.cards.leaderboards.hot.HotPlayerDTO
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.PlayerDTO

class PlayerMapper {

    /**
     * The hot leaderboard entry carries no xp, description, location or cyneTec, so xp is 0 and
     * the rest are null; its won and lost counts fill wonGames and lostGames.
     */
    fun fromHotPlayerDTO(hotPlayerDTO: HotPlayerDTO): Player {
        return Player(
            id = hotPlayerDTO.userId,
            xp = 0,
            nickname = hotPlayerDTO.nickname,
            firstName = hotPlayerDTO.firstName,
            lastName = hotPlayerDTO.lastName,
            description = null,
            profilePicture = hotPlayerDTO.profilePicture,
            userRank = hotPlayerDTO.userRank,
            location = null,
            wonGames = hotPlayerDTO.wonCount,
            lostGames = hotPlayerDTO.lostCount,
            cyneTec = null
        )
    }

    /**
     * cyneTec is not passed here, so it takes Player's default value; description and location are
     * still null.
     */
    fun fromPlayerDTO(playerDTO: PlayerDTO): Player {
        return Player(
            id = playerDTO.id,
            xp = playerDTO.xp,
            nickname = playerDTO.nickname,
            firstName = playerDTO.firstName,
            lastName = playerDTO.lastName,
            description = null,
            profilePicture = playerDTO.profilePicture,
            userRank = playerDTO.userRank,
            location = null,
            wonGames = playerDTO.wonGames,
            lostGames = playerDTO.lostGames,
        )
    }

}
