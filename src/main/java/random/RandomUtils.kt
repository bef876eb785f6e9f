package random

import kotlin.random.Random

/**
 * Random numbers between two bounds, both inclusive.
 */
object RandomUtils {
    val instance: RandomUtils
        get() = this

    fun randomInt(from: Int, to: Int): Int = Random.nextInt(from, to + 1)

    fun randomLong(from: Long, to: Long): Long = Random.nextLong(from, to + 1)
}
