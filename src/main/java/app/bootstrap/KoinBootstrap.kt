/*
 * Wraps a DependencyContainer and loads modules and properties into it. Callers get an instance
 * from newInstance, may add properties with withProperties, then call start with a module list,
 * and call close to close the container. Every module load passes the stored override flag and
 * sets createOnStart to false.
 */
package app.bootstrap

import app.logging.Level
import app.time.TimeFormat
import kotlin.time.TimeSource

/**
 * Owns a dependency container and loads modules and properties into it.
 */
class KoinBootstrap private constructor() {

    val container = DependencyContainer()

    /**
     * Passed to each registerModules call, and nothing in this class changes it.
     */
    private var allowOverride = true

    fun close() {
        container.close()
    }

    fun loadModules(modules: List<DependencyModule>) {
        container.registerModules(modules, allowOverride = allowOverride, createOnStart = false)
    }

    fun start(modules: List<DependencyModule>): KoinBootstrap {
        // Timing and the definition count are gathered only when the logger level is at or below
        // INFO. Otherwise the modules load without being measured.
        if (container.logger.level <= Level.INFO) {
            val startTime = TimeSource.Monotonic.markNow()
            loadModules(modules)
            val stopTime = startTime.elapsedNow()
            val definitions = container.registry.count()
            container.logger.log(Level.INFO, "Started $definitions definitions in ${TimeFormat.format(stopTime)} ms")
        } else {
            loadModules(modules)
        }
        return this
    }

    fun withProperties(values: Map<String, Any>): KoinBootstrap {
        // Returns this, so property setup can be chained before or after start.
        container.properties.putAll(values)
        return this
    }

    companion object {
        fun newInstance(): KoinBootstrap {
            return KoinBootstrap()
        }
    }
}
