package app.di2

import analytics.AnalyticsTracker
import app.lifecycle.ApplicationStateHandler
import app.lifecycle.StateEventSubscriber
import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val servicesModule = module {
    single<ConnectivityManager> {
        val application = androidApplication()
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    // App observes the process lifecycle with one handler, whose events one subscriber acts on.
    single { ApplicationStateHandler() }
    single { StateEventSubscriber() }

    // One shared tracker for every request of AnalyticsTracker.
    single<AnalyticsTracker> {
        val application = androidApplication()
        AnalyticsTracker(FirebaseAnalytics.getInstance(application))
    }
}
