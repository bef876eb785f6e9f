package config

/**
 * App-wide display switches. The game screen has the left menu (its drawer), so it is shown.
 */
object AppConfig {
    fun getInstance() = this

    fun isShowLeftMenu(): Boolean = true
}
