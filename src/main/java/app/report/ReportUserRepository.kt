/*
 * Forwards each report-user call unchanged to ReportUserRemoteDataSource and returns its
 * NetworkError-or-message Either.
 */
package app.report

import ro.cynetor.cards.report.ReportUser

class ReportUserRepository(private val reportUserRemoteDataSource: ReportUserRemoteDataSource) {

    suspend fun reportUser(token: String, reportUser: ReportUser) = reportUserRemoteDataSource.reportUser(token, reportUser)

}
