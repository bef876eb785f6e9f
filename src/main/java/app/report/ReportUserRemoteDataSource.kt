/*
 * Sends a ReportUser through ReportUserApiService and turns the awaited response into an Either,
 * keeping a NetworkError on failure or the server's message string on success.
 */
package app.report

import network.NetworkError
import app.ext.awaitNetworkResponse
import ro.cynetor.cards.report.ReportUser
import ro.cynetor.cards.utils.Either

class ReportUserRemoteDataSource(private val reportUserAPIService: ReportUserApiService) {

    suspend fun reportUser(token: String, reportUser: ReportUser): Either<NetworkError, String> {
        // The Left case is rebuilt with the same error, and the Right case unwraps data.message.
        return when (val result = reportUserAPIService.reportUser(token, reportUser).awaitNetworkResponse()) {
            is Either.Left -> Either.Left(result.value)
            is Either.Right -> Either.Right(result.value.data.message)
        }
    }

}
