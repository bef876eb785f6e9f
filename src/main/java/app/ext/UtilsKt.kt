/*
 * Small helpers grouped here: a PackageManager lookup that picks its overload by API level, and
 * logging shortcuts that all end in Logger.instance.log. They also cover EventBus registration
 * that is skipped when already registered, and null guards that run a block only when every
 * argument is non-null. The logging and EventBus helpers accept any receiver object.
 */
package app.ext

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.di6.LogSources
import app.log.LogType
import app.log.Logger
import org.greenrobot.eventbus.EventBus

/**
 * From TIRAMISU (API 33) on, the int-flag overload is deprecated, so the flag is wrapped as a long
 * in PackageInfoFlags.
 */
public fun Context.getPackageInfoCompat(packageName: String, flag: Int): PackageInfo =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, flag)
    } else {
        packageManager.getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(flag.toLong())
        )
    }

/**
 * Uses LogSources.defaultSource as the log type with no tag.
 */
public fun Any?.logMessage(message: String): Unit =
    logMessageWithTag(message, null)

public fun Any?.logMessageWithTag(message: String, tag: String?): Unit =
    logWithTypeAndTag(LogSources.defaultSource, message, tag)

@JvmName("logWithTypeOn")
public fun Any?.logWithType(logType: LogType, message: String): Unit =
    logWithTypeAndTag(logType, message, null)

/**
 * The same, with the source passed first instead of as the receiver.
 */
public fun logWithType(source: Any?, logType: LogType, message: String): Unit =
    source.logWithType(logType, message)

/**
 * The receiver is never passed to the logger; only type, message and tag reach it, so a null
 * receiver is allowed.
 */
public fun Any?.logWithTypeAndTag(logType: LogType, message: String, tag: String?): Unit =
    Logger.instance.log(logType, message, tag)

/**
 * Guarded because EventBus throws when the same subscriber registers twice; unregisterEventBus has
 * no such check.
 */
public fun Any.registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

public fun Any.unregisterEventBus(): Unit = EventBus.getDefault().unregister(this)

/**
 * Returns null both when an argument is null and when block itself returns null, so the result
 * alone cannot tell these cases apart.
 */
public inline fun <A : Any, B : Any, R> ifBothNonNull(
    first: A?,
    second: B?,
    block: (first: A, second: B) -> R
): R? {
    return if (first != null && second != null) block(first, second) else null
}

@JvmName("ifBothNonNullOn")
public inline fun <A : Any, B : Any, R> A?.ifBothNonNull(
    second: B?,
    block: (first: A, second: B) -> R
): R? = ifBothNonNull(this, second, block)

public inline fun <A : Any, B : Any, C : Any, R> ifAllNonNull(
    first: A?,
    second: B?,
    third: C?,
    block: (first: A, second: B, third: C) -> R
): R? {
    return if (first != null && second != null && third != null) {
        block(first, second, third)
    } else null
}

@JvmName("ifAllNonNullOn")
public inline fun <A : Any, B : Any, C : Any, R> A?.ifAllNonNull(
    second: B?,
    third: C?,
    block: (first: A, second: B, third: C) -> R
): R? = ifAllNonNull(this, second, third, block)
