/*
 * Declares the Retrofit endpoint that posts a ReportUser body with a caller-supplied Authorization
 * header value.
 */
package app.report

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ro.cynetor.cards.models.NetworkResponse
import ro.cynetor.cards.network.StringMessage
import ro.cynetor.cards.report.ReportUser

interface ReportUserApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, dropping
     * any base path.
     */
    @POST("/api/1/report/report-user")
    fun reportUser(@Header("Authorization") token: String, @Body reportUser: ReportUser): Call<NetworkResponse<StringMessage>>

}
