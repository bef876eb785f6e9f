/*
 * Holds exactly one of two values, Left or Right; either() applies the matching function, so
 * callers handle both cases to get one result type.
 */
package ro.cynetor.cards.utils

import androidx.annotation.Keep

@Keep
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L): Either<L, Nothing>() {
        val value: L get() = a
    }
    data class Right<out R>(val b: R): Either<Nothing, R>() {
        val value: R get() = b
    }

    fun isLeft() = this is Left<L>
    fun isRight() = this is Right<R>

    fun <L> left(a: L) = Left(a)
    fun <R> right(b: R) = Right(b)

    fun <T> either(fnL: (L) -> T, fnR: (R) -> T): T =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }

    override fun toString(): String {
        // Right prints as success and Left as error, so Right is the success side by this
        // convention.
        return if (isRight()) "Succes: ${(this as Right<R>).b}"
        else "Error: ${(this as Left<L>).a}"
    }
}
