/*
 * Binds LogRepository to a disk data source with nothing added.
 */
package app.di6

import app.log.DiskLogDataSource
import app.log.LogRepository

internal class DiskLogRepository(diskLogDataSource: DiskLogDataSource) : LogRepository(diskLogDataSource)
