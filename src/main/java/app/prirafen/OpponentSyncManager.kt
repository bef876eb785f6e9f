/*
 * Sends recent local score logs to the server in batches and removes each batch from local storage
 * once the server accepts it. fetchPlayedGames loads logs from the last seven days, and
 * buildOpponentSync sorts them into a payload with one list per opponent. uploadAllPlayedGames
 * sends that payload with the token. On success it deletes the sent logs, saves the returned user,
 * and calls itself again. The loop ends when no logs remain or the sync returns Left.
 */
package app.prirafen

import app.ext.logInfo
import auth.TokenProvider
import app.logout.SessionManager
import data.scorelog.ScoreLogRepository
import ro.cynetor.cards.prirafen.OpponentSyncDTO
import ro.cynetor.cards.prirafen.PlayedGameDTO
import ro.cynetor.cards.prirafen.players.AndrewPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.JohnPlayedGamesDTO
import ro.cynetor.cards.prirafen.players.LindaPlayedGamesDTO
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.scorelog.ScoreLog
import ro.cynetor.cards.utils.Either

class OpponentSyncManager(
    private val opponentSyncRepository: OpponentSyncRepository,
    private val tokenProvider: TokenProvider,
    private val scoreLogRepository: ScoreLogRepository,
    private val authConfigHandler: SessionManager
) {

    companion object {
        private val TAG: String = OpponentSyncManager::class.java.simpleName

    }

    private fun buildOpponentSync(scoreLogs: List<ScoreLog>): OpponentSyncDTO? {
        val johnScores = filterByOpponent(OpponentPlayer.JOHN, scoreLogs)
        val lindaScores = filterByOpponent(OpponentPlayer.LINDA, scoreLogs)
        val andrewScores = filterByOpponent(OpponentPlayer.ANDREW, scoreLogs)
        // Returns null when no log belongs to JOHN, LINDA or ANDREW. The caller then treats this
        // as nothing to sync.
        if (johnScores.isEmpty() && lindaScores.isEmpty() && andrewScores.isEmpty()) return null
        val john = JohnPlayedGamesDTO(johnScores.ifEmpty { emptyList() })
        val linda = LindaPlayedGamesDTO(lindaScores.ifEmpty { emptyList() })
        val andrew = AndrewPlayedGamesDTO(andrewScores.ifEmpty { emptyList() })
        return OpponentSyncDTO(john, linda, andrew)
    }

    // Uploads one batch of recent games, then repeats until nothing is left to sync
    suspend fun uploadAllPlayedGames(token: String): Either<*, *>? {
        val fetchGameSyncs = fetchPlayedGames() ?: return null
        val either = opponentSyncRepository.syncGame(fetchGameSyncs, token)
        val user = when (either) {
            is Either.Left -> {
                // A Left only logs the failure and ends the loop, so the batch stays stored
                // locally.
                logInfo(TAG, "Can't doSync() failure -> ${either.value}")
                null
            }

            is Either.Right -> {
                either.value
            }
        }
        val loggedInUser = user ?: return null
        // The sent logs must be deleted before the recursive call. Otherwise the next fetch would
        // load the same batch again and the recursion would not end.
        syncPlayedGames(fetchGameSyncs)
        authConfigHandler.saveUserData(loggedInUser)
        // Each further batch adds one recursive call. The return value is that of the last call,
        // which is null once nothing is left to send.
        return uploadAllPlayedGames(token)
    }

    private fun filterByOpponent(
        opponentPlayer: OpponentPlayer,
        input: List<ScoreLog>
    ): List<PlayedGameDTO> {
        return input.filter {
            it.opponentPlayer == opponentPlayer
        }.map {
            PlayedGameDTO(it.uuid, it.createdAt, it.isWon)
        }
    }

    private suspend fun fetchPlayedGames(): OpponentSyncDTO? {
        // The arguments are a cutoff seven days before now and the value 100. A null or empty
        // result stops the sync.
        val scoreLogs = scoreLogRepository.loadScoreLogs(weekAgoMillis(), 100)
        if (scoreLogs.isNullOrEmpty()) return null
        return buildOpponentSync(scoreLogs)
    }

    private fun weekAgoMillis(): Long {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in Int before it is subtracted from
        // the Long.
        return System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000
    }

    private suspend fun syncPlayedGames(opponentSyncDTO: OpponentSyncDTO) {
        saveScoreLogs(opponentSyncDTO.johnPlayedGames.playedGames)
        saveScoreLogs(opponentSyncDTO.lindaPlayedGames.playedGames)
        saveScoreLogs(opponentSyncDTO.andrewPlayedGames.playedGames)
    }

    private suspend fun saveScoreLogs(data: List<PlayedGameDTO>) {
        val scoreLogs = data.map {
            // Only the uuid comes from the sent game; the other constructor arguments are fixed
            // values.
            ScoreLog(it.uuid, 0, 0, OpponentPlayer.JOHN, false) // it -> dummy data for removed score logs
        }
        if (scoreLogs.isNotEmpty()) {
            scoreLogRepository.deleteAll(scoreLogs)
        }
    }

    suspend fun syncCurrentUser() {
        // Without a token nothing is uploaded. The result of the upload is discarded.
        val token = tokenProvider.getToken() ?: return
        uploadAllPlayedGames(token)
    }

}
