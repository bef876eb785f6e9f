package context

import android.content.Context

/**
 * Holds the application context from App.onCreate on, for code that has no context of its own.
 */
class ContextHolder {
    companion object {
        val instance = ContextHolder()
    }

    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
