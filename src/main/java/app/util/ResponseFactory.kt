/*
 * Creates GameResponse objects through a fluent builder that holds a code, data and message and
 * copies them into a new response on build.
 */
package app.util

import game.GameResponse

object ResponseFactory {

    /**
     * Mutable and shared through the object, and read on every createWithDefaultCode call, so
     * changing it affects all later calls.
     */
    var defaultCode = 1

    fun create(code: Int, data: String, message: String?): GameResponse {
        return ResponseBuilder().setCode(code)
                .setData(data)
                .setMessage(message)
                .build()
    }

    fun createWithDefaultCode(data: String): GameResponse {
        return create(defaultCode, data, null)
    }

    /**
     * If a setter is never called, its field keeps its default: code 0, data null, message null.
     */
    class ResponseBuilder {

        private var code: Int = 0
        private var data: String? = null
        private var message: String? = null

        fun setCode(code: Int): ResponseBuilder {
            this.code = code
            return this
        }

        fun setData(data: String): ResponseBuilder {
            this.data = data
            return this
        }

        fun setMessage(message: String?): ResponseBuilder {
            this.message = message
            return this
        }

        /**
         * Each call creates a new GameResponse, so one builder can produce several independent
         * responses.
         */
        fun build(): GameResponse {
            val response = GameResponse()
            response.setCode(code)
            response.setData(data)
            response.setMessage(message)
            return response
        }
    }
}
