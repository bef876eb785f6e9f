/*
 * Builds an HttpError from a NetworkResponse by passing the string form of its data and its status
 * to ErrorResponseParser.
 */
package app.ext

import ro.cynetor.cards.models.NetworkResponse
import app.util.ErrorResponseParser
import network.NetworkError

fun NetworkResponse<*>.toParseResult(): NetworkError.HttpError =
  ErrorResponseParser.getInstance().parseError(data.toString(), this.status)
