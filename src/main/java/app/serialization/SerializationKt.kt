/*
 * Wraps c and d on b_2 so that a null result falls back to vc.c_2.a or vc.c_2.b, each given e().
 */
package app.serialization

import app.serialization.a_2
import app.serialization.i_2
import uc.c_2
import uc.f_2
import vc.b_2

public fun <T : Any> b_2<T>.decodeOrThrow(decoder: c_2, objectName: String?): a_2<T> = c(decoder, objectName)
    ?: vc.c_2.a(objectName, e())

public fun <T : Any> b_2<T>.encodeOrThrow(encoder: f_2, value: T): i_2<T> = d(encoder, value)
    ?: vc.c_2.b(value::class, e())
