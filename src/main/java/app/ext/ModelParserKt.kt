/*
 * Turns an error response body's text and HTTP status into an HttpError through the shared
 * ErrorResponseParser.
 */
package app.ext

import app.util.ErrorResponseParser
import network.NetworkError
import okhttp3.ResponseBody

fun ResponseBody.parseWithStatus(code: Int): NetworkError.HttpError =
  ErrorResponseParser.getInstance().parseError(this.string(), code)
