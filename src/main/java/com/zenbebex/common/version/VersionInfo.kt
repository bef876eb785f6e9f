/*
 * Names three states of version information: up to date, update available, or no information.
 */
package com.zenbebex.common.version

import androidx.annotation.Keep

@Keep
enum class VersionInfo {
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    NO_INFO
}
