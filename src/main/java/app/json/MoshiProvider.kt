package app.json

import com.squareup.moshi.Moshi

/**
 * The app's one Moshi; the @JsonClass types are read by their generated *JsonAdapter classes.
 */
object MoshiProvider {
    private val moshi: Moshi by lazy { Moshi.Builder().build() }

    fun provide(): Moshi = moshi
}
