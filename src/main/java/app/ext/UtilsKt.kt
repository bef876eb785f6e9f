package app.ext

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.di6.LogSources
import app.log.LogType
import app.log.Logger
import pd.c_2

/**
 * From TIRAMISU on, the flag must be wrapped in PackageInfoFlags; older versions only accept the
 * int overload.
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
 * Logs to LogSources.defaultSource with no tag.
 */
public fun Any?.logMessage(message: String): Unit =
    logMessageWithTag(message, null)

public fun Any?.logMessageWithTag(message: String, tag: String?): Unit =
    logWithTypeAndTag(LogSources.defaultSource, message, tag)

public fun Any?.logWithType(logType: LogType, message: String): Unit =
    logWithTypeAndTag(logType, message, null)

public fun Any?.logWithTypeAndTag(logType: LogType, message: String, tag: String?): Unit =
    Logger.getInstance().log(logType, message, tag)

public fun Any.registerEventBus() {
    if (!c_2.c().j(this)) {
        c_2.c().p(this)
    }
}

public fun Any.unregisterEventBus(): Unit = c_2.c().r(this)

/**
 * Returns null when either argument is null, and block then never runs.
 */
public inline fun ifBothNonNull(
    first: Any?,
    second: Any?,
    block: (first: Any, second: Any) -> Any?
): Any? {
    return if (first != null && second != null) block(first, second) else null
}

/**
 * Returns null when any of the three arguments is null, and block then never runs.
 */
public inline fun ifAllNonNull(
    first: Any?,
    second: Any?,
    third: Any?,
    block: (first: Any, second: Any, third: Any) -> Any?
): Any? {
    return if (first != null && second != null && third != null) {
        block(first, second, third)
    } else null
}
