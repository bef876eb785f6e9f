/*
 * Holds a logged response's code, data and message and prints them as "code|data|message", so a
 * null field shows as "null"; its message field is separate from GameLog's private one.
 */
package game

/**
 * A logged response (code, data, message), built by app.util.ResponseFactory.
 */
class GameResponse : GameLog() {
    private var code: Int = 0
    private var data: String? = null
    private var message: String? = null

    fun setCode(code: Int) {
        this.code = code
    }

    fun setData(data: String?) {
        this.data = data
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    override fun text(): String = "$code|$data|$message"
}
