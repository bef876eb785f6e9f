/*
 * Groups the app's Koin modules into named lists and joins them in allModules for startup. Every
 * property is a getter, so each read builds a new list around the same top-level module objects.
 * hostnameMap likewise returns a fresh mutable map on each read, so edits to it are not kept.
 */
package app.di2

import app.consent.consentModule
import app.di3.GameModule.module as gameModule
import app.di3.httpClientModule
import app.di3.httpModule
import app.di3.httpServiceModule
import app.di3.IntentModule.module as intentModule
import app.di3.paymentModule
import app.di3.SettingsModule.module as settingsModule
import app.di3.storageModule
import app.di3.ViewModelModule.module as viewModelModule
import app.di3.WebViewModule.module as webViewModule
import app.di4.AppModule.module as appModule
import app.di6.appModule as loggingModule
import app.sync.syncModule
import app.util.serviceModule
import org.koin.core.module.Module

abstract class ModuleRegistry {
    companion object {
        val statsModules: List<Module>
            get() = listOf(statsModule)

        val imageModules: List<Module>
            get() = listOf(imageModule)

        /**
         * Besides HTTP modules, this group also carries the intent, game, web view, view model and
         * settings modules.
         */
        val httpModules: List<Module>
            get() = listOf(
                httpModule,
                intentModule,
                httpClientModule,
                gameModule,
                httpServiceModule,
                webViewModule,
                viewModelModule,
                settingsModule
            )

        val storageModules: List<Module>
            get() = listOf(storageModule)

        val syncModules: List<Module>
            get() = listOf(syncModule)

        val loggingModules: List<Module>
            get() = listOf(loggingModule)

        val localeModules: List<Module>
            get() = listOf(localeModule)

        /**
         * Holds servicesModule, which defines the connectivity manager, the lifecycle handler and
         * subscriber, and the analytics tracker.
         */
        val uiModules: List<Module>
            get() = listOf(servicesModule)

        val cacheModules: List<Module>
            get() = listOf(miscModule)

        val sessionModules: List<Module>
            get() = listOf(dataModule)

        /**
         * Unlike the other groups this is a function, but it too returns a new one-element list on
         * each call.
         */
        fun getSocketModules(): List<Module> {
            return listOf(serviceModule)
        }

        val paymentModules: List<Module>
            get() = listOf(paymentModule)

        /**
         * Maps the HOSTNAME key to the server base URL.
         */
        val hostnameMap: HashMap<String, String>
            get() = hashMapOf(
                "HOSTNAME" to "https://server.cardtable.example"
            )

        val parserModules: List<Module>
            get() = listOf(parserModule)

        val screenModules: List<Module>
            get() = listOf(screenModule)

        val routeModules: List<Module>
            get() = listOf(routeModule)

        val configModules: List<Module>
            get() = listOf(
                app.di5.appModule,
                appModule
            )

        val allModules: List<Module>
            get() {
                // Modules go in the order added below, so when two modules define the same type,
                // Koin's override setting decides the outcome and moving a group can change which
                // definition is used.
                val list = ArrayList<Module>()
                list.addAll(configModules)
                list.addAll(httpModules)
                list.addAll(statsModules)
                list.addAll(routeModules)
                list.addAll(imageModules)
                list.addAll(uiModules)
                list.addAll(localeModules)
                list.addAll(screenModules)
                list.addAll(cacheModules)
                list.addAll(parserModules)
                list.addAll(loggingModules)
                list.addAll(sessionModules)
                list.addAll(paymentModules)
                list.addAll(storageModules)
                list.addAll(getSocketModules())
                list.addAll(syncModules)
                // consentModule is a single module, so it is added directly rather than through a
                // list.
                list.add(consentModule)
                return list
            }
    }
}
