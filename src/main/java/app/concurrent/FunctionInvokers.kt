/*
 * Extension functions shaped like property-delegate getters that ignore both arguments and return
 * the receiver's invoke() result.
 */
package app.concurrent

import kotlin.reflect.KProperty

fun ThunkFunction.invokeThunk(@Suppress("UNUSED_PARAMETER") coroutineScope: Any?, @Suppress("UNUSED_PARAMETER") p: KProperty<*>) = invoke()

fun ArgFunction.invokeWithArg(@Suppress("UNUSED_PARAMETER") coroutineScope: Any?, @Suppress("UNUSED_PARAMETER") p: KProperty<*>) = invoke()
